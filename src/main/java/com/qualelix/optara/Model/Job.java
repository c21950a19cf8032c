/*
 * Holds one job listing, built either through setters or by fromJson from one JSON row. fromJson
 * fills the id, the text fields, both experience bounds, the status and the favourite text, and
 * leaves the two boolean flags false. It implements LoaderMixedJob and returns the JOB view type,
 * so it can share a list with other LoaderMixedJob items.
 */
package com.qualelix.optara.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One job row. Experience is in months. The "1"/"0" favourite text and the boolean favourite flag
 * are separate fields.
 */
public class Job implements LoaderMixedJob {

    /** A job row as the job lists answer it (GetAppliedJobStatus shape). */
    public static Job fromJson(JSONObject jb) throws JSONException {
        // Every key is read with getInt or getString, which throw JSONException when the key is
        // absent, so one missing field rejects the whole row rather than leaving a default.
        Job job = new Job();
        job.setJobId(jb.getInt("JobId"));
        job.setCompany(jb.getString("Company"));
        job.setJobTitle(jb.getString("Title"));
        job.setLocation(jb.getString("Location"));
        job.setSalary(jb.getString("Salary"));
        // Both bounds are in months, so 12 and 36 mean one to three years.
        job.setMinimumExp(jb.getInt("MinimumExperience"));
        job.setMaxExp(jb.getInt("MaximumExperince"));
        job.setStatus(jb.getInt("status_id"));
        job.setIsFavorite(jb.getString("IsFavorite"));
        return job;
    }

    private int jobId;
    private String company;
    private String jobTitle;
    private String location;
    private String salary;
    private int minimumExp;
    private int maxExp;
    private int status;
    private String isFavorite;
    /**
     * fromJson does not fill this field, so after parsing it stays false even when getIsFavorite
     * returns "1".
     */
    private boolean favourite;
    private boolean jobPostedByInstitute;

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public int getMinimumExp() {
        return minimumExp;
    }

    public void setMinimumExp(int minimumExp) {
        this.minimumExp = minimumExp;
    }

    public int getMaxExp() {
        return maxExp;
    }

    public void setMaxExp(int maxExp) {
        this.maxExp = maxExp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * "1" or "0"; reads "0" until set.
     */
    public String getIsFavorite() {
        if (isFavorite == null) {
            return "0";
        }
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public boolean isJobPostedByInstitute() {
        return jobPostedByInstitute;
    }

    public void setJobPostedByInstitute(boolean jobPostedByInstitute) {
        this.jobPostedByInstitute = jobPostedByInstitute;
    }

    @Override
    public int getItemViewType() {
        // The same constant for every Job, marking the row type within the LoaderMixedJob list.
        return LoaderMixedJob.JOB;
    }
}
