/*
 * Pairs a functional area's name with its numeric id. BulkCareer holds these pairs in a list.
 */
package com.qualelix.optara.Model.ProfileModel;

public class FunctionalArea {


    private String functionalarea;
    /**
     * Defaults to 0 until setFunctionalAreaId is called.
     */
    private int functionalarea_id;

    public String getFunctionalArea() {
        return functionalarea;
    }

    public void setFunctionalArea(String functionalArea) {
        this.functionalarea = functionalArea;
    }

    public int getFunctionalAreaId() {
        return functionalarea_id;
    }

    public void setFunctionalAreaId(int functionalAreaId) {
        this.functionalarea_id = functionalAreaId;
    }
}
