/*
 * Holds one job listing's details and formats them for display. Most text getters pass the stored
 * value through getValidName, so null or empty becomes "Not Disclosed", while getTitle, getMessage
 * and getRecruiterRemark return raw values. The two date getters parse stored text with fixed
 * patterns and reformat it to day, short month name and two-digit year; they return "-" for null
 * or empty input and the stored text when parsing fails. The count field backs both
 * getCount/setCount and getTotalCount/setTotalCount, so the two pairs read and write the same
 * value.
 */
package com.qualelix.optara.Model;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JobDetails {
    private int MaximumExperince;
    private int MinimumExperience;
    private boolean HasAppliead;
    private boolean isFavourite;
    private int JobId;
    private int count;
    private String Title;
    private String Company;
    private String Location;
    private String Salary;
    private String skill;
    private String industry;
    private String qualification;
    private String branch;
    private String industry_name;
    private String functionalarea;
    private String description;
    private String valid_till;
    private String vacancies;
    private String recruiter_name;
    private String recruiter_mobile;
    private String recruiter_email;
    /**
     * Raw posted-on text; setPostedOn stores it unchanged and getPostedOn formats it on every
     * read.
     */
    private String con;
    private int status_id;
    private String message;
    private String RecruiterRemark;

    public String getRecruiterRemark() {
        return RecruiterRemark;
    }

    public void setRecruiterRemark(String recruiterRemark) {
        RecruiterRemark = recruiterRemark;
    }

    public int getJobId() {
        return JobId;
    }

    public void setJobId(int jobId) {
        JobId = jobId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCompany() {
        return getValidName(Company);
    }

    public void setCompany(String company) {
        Company = company;
    }

    /**
     * Fallback shared by most getters: null or "" gives "Not Disclosed". Whitespace such as " " is
     * not empty, so it is returned as is.
     */
    private String getValidName(String name) {
        if (name == null || name.isEmpty()) {
            return "Not Disclosed";
        }
        return name;
    }

    public String getLocation() {
        return getValidName(Location);
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getSalary() {
        return getValidName(Salary);
    }

    public void setSalary(String salary) {
        Salary = salary;
    }

    public int getMinimumExperience() {
        return MinimumExperience;
    }

    public void setMinimumExperience(int minimumExperience) {
        MinimumExperience = minimumExperience;
    }

    public int getMaximumExperience() {
        return MaximumExperince;
    }

    public void setMaximumExperience(int maximumExperience) {
        MaximumExperince = maximumExperience;
    }

    /**
     * Starts false until set, as an unset boolean field does; hasApplied reads it back.
     */
    public void setHasApplied(boolean hasApplied) {
        HasAppliead = hasApplied;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public boolean hasApplied() {
        return HasAppliead;
    }

    public int getTotalCount() {
        return count;
    }

    public void setTotalCount(int count) {
        this.count = count;
    }

    public String getSkill() {
        return getValidName(skill);
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getIndustry() {
        return getValidName(industry);
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getQualification() {
        return getValidName(qualification);
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getBranch() {
        return getValidName(branch);
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getIndustryName() {
        return getValidName(industry_name);
    }

    public void setIndustryName(String industry_name) {
        this.industry_name = industry_name;
    }

    public String getFunctionalArea() {
        return getValidName(functionalarea);
    }

    public void setFunctionalArea(String functionalArea) {
        this.functionalarea = functionalArea;
    }

    public String getDescription() {
        return getValidName(description);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Routed through getValidTillDate, not getValidName, so an unset value shows "-" rather than
     * "Not Disclosed".
     */
    public String getValidTill() {
        return getValidTillDate(valid_till);
    }

    public void setValidTill(String valid_till) {
        this.valid_till = valid_till;
    }

    public String getVacancies() {
        return getValidName(vacancies);
    }

    public void setVacancies(String vacancies) {
        this.vacancies = vacancies;
    }

    public String getRecruiterName() {
        return getValidName(recruiter_name);
    }

    public void setRecruiterName(String recruiter_name) {
        this.recruiter_name = recruiter_name;
    }

    public String getRecruiterMobile() {
        return getValidName(recruiter_mobile);
    }

    public void setRecruiterMobile(String recruiter_mobile) {
        this.recruiter_mobile = recruiter_mobile;
    }

    public String getRecruiterEmail() {
        return getValidName(recruiter_email);
    }

    public void setRecruiterEmail(String recruiter_email) {
        this.recruiter_email = recruiter_email;
    }

    public String getPostedOn() {
        return getPostedOnDate(con);
    }

    public void setPostedOn(String con) {
        this.con = con;
    }

    public int getStatusId() {
        return status_id;
    }

    public void setStatusId(int status_id) {
        this.status_id = status_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Expects a two-digit day, two-digit month and four-digit year separated by dashes, and
     * outputs day, abbreviated month name and two-digit year. Text that does not fit the pattern,
     * such as "abc", throws ParseException and is returned unchanged.
     */
    private String getValidTillDate(String inputDateString) {
        if (inputDateString == null || inputDateString.isEmpty()) {
            return "-";
        }
        // SimpleDateFormat is lenient by default, so out-of-range parts roll over instead of
        // failing; for example, day 32 parses as the first day of the following month.
        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        Date date;
        try {
            date = formatter.parse(inputDateString);
        } catch (ParseException e) {
            return inputDateString;
        }
        // No Locale is passed, so the month abbreviation follows the device's default locale and
        // can differ between languages.
        return new SimpleDateFormat("dd MMM yy").format(date);
    }

    private String getPostedOnDate(String inputDateString) {
        if (inputDateString == null || inputDateString.isEmpty()) {
            return "-";
        }
        // Expects month/day/year, a 12-hour time with seconds and an AM/PM marker; the output
        // pattern keeps only day, month and year, so the parsed time is dropped.
        DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        Date date;
        try {
            date = formatter.parse(inputDateString);
        } catch (ParseException e) {
            // Returns the field con instead of the parameter; getPostedOn always passes con, so
            // both hold the same text here.
            return con;
        }
        return new SimpleDateFormat("dd MMM yy").format(date);
    }
}
