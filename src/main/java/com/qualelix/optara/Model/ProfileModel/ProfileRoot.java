/*
 * Groups the four profile sections (personal, academic, career, professional) with a token into
 * one object. Every field starts null until its setter runs, so callers must check a section
 * before using it.
 */
package com.qualelix.optara.Model.ProfileModel;

public class ProfileRoot {
    private BulkPersonal Profile;
    private BulkAcademic Academic;
    private BulkCareer   Career;
    private Professional   Professional;
    /**
     * Defaults to null. This class neither reads nor checks it.
     */
    private String Token;

    public BulkPersonal getProfile() {
        return Profile;
    }

    public void setProfile(BulkPersonal profile) {
        Profile = profile;
    }

    public BulkAcademic getAcademic() {
        return Academic;
    }

    public void setAcademic(BulkAcademic academic) {
        Academic = academic;
    }

    public BulkCareer getCareer() {
        return Career;
    }

    public void setCareer(BulkCareer career) {
        Career = career;
    }

    /**
     * The return type is written fully qualified; it is the same Professional class as the field's
     * type.
     */
    public com.qualelix.optara.Model.ProfileModel.Professional getProfessional() {
        return Professional;
    }

    public void setProfessional(com.qualelix.optara.Model.ProfileModel.Professional professional) {
        Professional = professional;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
