/*
 * Holds a candidate's academic section: a list of qualifications that starts empty, and a flag
 * that marks the section as updated.
 */
package com.qualelix.optara.Model.ProfileModel;

import java.util.ArrayList;

public class BulkAcademic {
    private ArrayList<Qualification> Qualification=new ArrayList<>();
    private  boolean isupdated;

    public ArrayList<Qualification> getQualification() {
        return Qualification;
    }

    public void setQualification(ArrayList<Qualification> qualification) {
        Qualification = qualification;
    }

    public boolean isUpdated() {
        return isupdated;
    }

    public void setUpdated(boolean updated) {
        isupdated = updated;
    }
}
