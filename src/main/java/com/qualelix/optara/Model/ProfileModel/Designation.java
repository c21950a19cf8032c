package com.qualelix.optara.Model.ProfileModel;

/**
 * Job role name with its numeric id; field names are the JSON keys.
 */
public class Designation {

    private int designation_id;
    private String designation;

    public int getDesignationId() {
        return designation_id;
    }

    public void setDesignationId(int designationId) {
        this.designation_id = designationId;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }
}
