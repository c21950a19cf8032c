/*
 * Carries the professional section: a list of BulkProject entries that starts empty, an English
 * rating, a summary, and an updated flag.
 */
package com.qualelix.optara.Model.ProfileModel;

import java.util.ArrayList;

public class Professional {
    private ArrayList<BulkProject> Project=new ArrayList<>();

    /**
     * Stored as given, with no range check. It defaults to 0 when unset.
     */
    private int english_rating;
    private String summary;
    private  boolean isupdated;


    public int getEnglishRating() {
        return english_rating;
    }

    public void setEnglishRating(int englishRating) {
        this.english_rating = englishRating;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }


    /**
     * Returns the live list, so changes to it change this object.
     */
    public ArrayList<BulkProject> getProject() {
        return Project;
    }

    public void setProject(ArrayList<BulkProject> project) {
        Project = project;
    }

    public boolean isUpdated() {
        return isupdated;
    }

    public void setUpdated(boolean updated) {
        isupdated = updated;
    }
}
