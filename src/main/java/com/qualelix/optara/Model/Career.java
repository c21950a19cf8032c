/*
 * Mutable holder for one career record: an integer key, several text fields, a relocation flag and
 * a resume string. Every String getter except getResume turns a null field into an empty string,
 * so callers can use those values without null checks. Salaries are kept as text, not numbers, so
 * any parsing, range check or comparison is left to the caller.
 */
package com.qualelix.optara.Model;

public class Career {
    private int primaryKey;
    private String industry;
    private String functional_area;
    private String first_job_role;
    private String second_job_role;
    private String job_type;
    private String job_location;
    private String min_salary;
    private String max_salary;
    /**
     * Starts false, as any unset Java boolean field does, until setWillingToRelocate changes it.
     */
    private boolean willing_to_relocate;
    private String resume;

    public int getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(int primaryKey) {
        this.primaryKey = primaryKey;
    }

    /**
     * Returns "" rather than null when the field was never set or was set to null; the getters
     * below repeat this rule, except getResume.
     */
    public String getIndustry() {
        if (industry == null) {
            return "";
        }
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getFunctionalArea() {
        if (functional_area == null) {
            return "";
        }
        return functional_area;
    }

    public void setFunctionalArea(String functional_area) {
        this.functional_area = functional_area;
    }

    public String getFirstJobRole() {
        if (first_job_role == null) {
            return "";
        }
        return first_job_role;
    }

    public void setFirstJobRole(String first_job_role) {
        this.first_job_role = first_job_role;
    }

    public String getSecondJobRole() {
        if (second_job_role == null) {
            return "";
        }
        return second_job_role;
    }

    public void setSecondJobRole(String second_job_role) {
        this.second_job_role = second_job_role;
    }

    public String getJobType() {
        if (job_type == null) {
            return "";
        }
        return job_type;
    }

    public void setJobType(String job_type) {
        this.job_type = job_type;
    }

    public String getJobLocation() {
        if (job_location == null) {
            return "";
        }
        return job_location;
    }

    public void setJobLocation(String job_location) {
        this.job_location = job_location;
    }

    /**
     * The value is text, so a string such as "abc" is stored and returned unchanged; turning it
     * into a number is up to the caller.
     */
    public String getMinSalary() {
        if (min_salary == null) {
            return "";
        }
        return min_salary;
    }

    public void setMinSalary(String min_salary) {
        this.min_salary = min_salary;
    }

    public String getMaxSalary() {
        if (max_salary == null) {
            return "";
        }
        return max_salary;
    }

    public void setMaxSalary(String max_salary) {
        this.max_salary = max_salary;
    }

    public boolean isWillingToRelocate() {
        return willing_to_relocate;
    }

    public void setWillingToRelocate(boolean willing_to_relocate) {
        this.willing_to_relocate = willing_to_relocate;
    }

    /**
     * No null fallback here, unlike the other text getters, so this returns null until setResume
     * gives a value.
     */
    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }
}
