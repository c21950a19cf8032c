/*
 * Carries the career section of a candidate profile. It holds lists of skills, functional areas,
 * industries, job locations and designations, plus scalar preferences and a resume string. Each
 * list starts empty, so its getter returns an empty list until a setter replaces it. Getters hand
 * back the live list, so adding to the returned list changes this object. Several accessors use
 * names that differ from their fields, for example getExpectedSalary reads exp_salary.
 */
package com.qualelix.optara.Model.ProfileModel;

import java.util.ArrayList;

public class BulkCareer {
    private ArrayList<Skill> Skill=new ArrayList<>();
    /**
     * Kept as text, so no numeric format is checked here.
     */
    private String exp_salary;
    /**
     * Defaults to false. The caller sets it to record that this section changed.
     */
    private boolean isupdated;
    /**
     * Stored apart from job_type_id; the setters do not keep the name and the id in step.
     */
    private String job_type;
    private ArrayList<FunctionalArea> FunctionalArea=new ArrayList<>();
    private ArrayList<Industry> Industry=new ArrayList<>();
    private ArrayList<JobLocation> JobLocation=new ArrayList<>();
    /**
     * Read and written through isRelocate and setRelocate.
     */
    private boolean IsRelocate;
    /**
     * Defaults to 0 until setJobTypeId is called.
     */
    private int job_type_id;
    /**
     * Read and written through getResume and setResume.
     */
    private String Resume;
    private ArrayList<Designation> Designation = new ArrayList<>();


    public ArrayList<Skill> getSkill() {
        return Skill;
    }

    public void setSkill(ArrayList<Skill> skill) {
        Skill = skill;
    }

    public ArrayList<FunctionalArea> getFunctionalArea() {
        return FunctionalArea;
    }

    public void setFunctionalArea(ArrayList<FunctionalArea> functionalArea) {
        FunctionalArea = functionalArea;
    }

    public ArrayList<Industry> getIndustry() {
        return Industry;
    }

    public void setIndustry(ArrayList<Industry> industry) {
        Industry = industry;
    }

    public ArrayList<JobLocation> getJobLocation() {
        return JobLocation;
    }

    public void setJobLocation(ArrayList<JobLocation> jobLocation) {
        JobLocation = jobLocation;
    }

    public boolean isRelocate() {
        return IsRelocate;
    }

    public void setRelocate(boolean relocate) {
        IsRelocate = relocate;
    }

    public int getJobTypeId() {
        return job_type_id;
    }

    public void setJobTypeId(int jobTypeId) {
        this.job_type_id = jobTypeId;
    }

    public String getJobType() {
        return job_type;
    }

    public void setJobType(String jobType) {
        this.job_type = jobType;
    }

    public String getExpectedSalary() {
        return exp_salary;
    }

    public void setExpectedSalary(String expectedSalary) {
        this.exp_salary = expectedSalary;
    }

    public boolean isUpdated() {
        return isupdated;
    }

    public void setUpdated(boolean updated) {
        isupdated = updated;
    }

    public ArrayList<Designation> getDesignation() {
        return Designation;
    }

    public void setDesignation(ArrayList<Designation> designation) {
        Designation = designation;
    }

    public String getResume() {
        return Resume;
    }

    public void setResume(String resume) {
        Resume = resume;
    }
}
