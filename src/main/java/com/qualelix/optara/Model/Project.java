/*
 * Holds one project's id, title, description and completion year; the year is a string, so it is
 * kept as typed and not range-checked.
 */
package com.qualelix.optara.Model;

/**
 * One stored project. An id of 0 means not yet stored.
 */
public class Project {
    /**
     * A plain int, so a new Project reads 0, the not-yet-stored value, until setId is called.
     */
    private int id;
    private String title;
    private String description;
    private String completionYear;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCompletionYear() {
        return completionYear;
    }

    public void setCompletionYear(String completionYear) {
        this.completionYear = completionYear;
    }
}
