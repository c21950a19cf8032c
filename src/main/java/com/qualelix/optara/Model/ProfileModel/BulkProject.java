/*
 * Holds one project entry with a title, a description and a year, all kept as strings.
 * Professional holds these entries in a list.
 */
package com.qualelix.optara.Model.ProfileModel;

public class BulkProject {

    private String project_title;
    private String project_description;
    /**
     * The year is a string, so this class never parses or range-checks it.
     */
    private String project_year;


    public String getProjectTitle() {
        return project_title;
    }

    public void setProjectTitle(String projectTitle) {
        this.project_title = projectTitle;
    }

    public String getProjectDescription() {
        return project_description;
    }

    public void setProjectDescription(String projectDescription) {
        this.project_description = projectDescription;
    }

    public String getProjectYear() {
        return project_year;
    }

    public void setProjectYear(String projectYear) {
        this.project_year = projectYear;
    }
}
