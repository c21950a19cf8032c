/*
 * Carries the personal section of a candidate profile: identity, contact details, location,
 * document numbers, languages and an updated flag. The getters for first name, last name, address,
 * area and state turn a null field into an empty string. Every other string getter returns its
 * field as is, so it can return null. Location is kept twice, once as names (area, city, state)
 * and once as ids (area_id, city_id, state_id). Nothing here keeps a name and its id in step. Int
 * fields default to 0 until set.
 */
package com.qualelix.optara.Model.ProfileModel;

import java.util.ArrayList;
import java.util.List;

public class BulkPersonal {

    /**
     * Defaults to 0 when no id has been set.
     */
    private int candidate_id;
    private String firstname;
    private String lastname;
    private String address;
    private String area;
    private int area_id;
    private int city_id;
    private int state_id;
    /**
     * This field is public, so code can write it directly. getState still turns a null value into
     * an empty string.
     */
    public String state;
    private String city;
    private String pincode;
    private String dateofbirth;
    private String gender;
    private String email;
    private String mobile;
    private String pancard;
    private String aadharno;
    private String passportno;
    private String maritalstatus;
    private String photograph;
    private  boolean isupdated;
    /**
     * Starts as an empty list. setLanguage can replace it with any list, including null.
     */
    private List<Language> Language=new ArrayList<>();

    public int getCandidateId() {
        return candidate_id;
    }

    public void setCandidateId(int candidate_id) {
        this.candidate_id = candidate_id;
    }

    /**
     * Returns "" instead of null, so callers can concatenate or compare it without a null check.
     * setFirstName still stores null as given.
     */
    public String getFirstName() {
        if (firstname==null)
            return "";
        return firstname;
    }

    public void setFirstName(String firstname) {
        this.firstname = firstname;
    }

    public String getLastName() {
        if (lastname==null)
            return  "";
        return lastname;
    }

    public void setLastName(String lastname) {
        this.lastname = lastname;
    }

    public String getAddress() {
        if (address==null)
            return  "";
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea() {
        if (area==null)
            return  "";
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getState() {
        if (state==null)
            return  "";
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Unlike getArea and getState, this getter returns null when no city has been set.
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Stored as a string, so leading zeros and formatting are kept and nothing is validated.
     */
    public String getPinCode() {
        return pincode;
    }

    public void setPinCode(String pinCode) {
        this.pincode = pinCode;
    }

    /**
     * The date is held as an unparsed string; this class checks no format.
     */
    public String getDateOfBirth() {
        return dateofbirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateofbirth = dateOfBirth;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPanCard() {
        return pancard;
    }

    public void setPanCard(String panCard) {
        this.pancard = panCard;
    }

    public String getAadhaarNumber() {
        return aadharno;
    }

    public void setAadhaarNumber(String aadhaarNumber) {
        this.aadharno = aadhaarNumber;
    }

    public String getPassportNumber() {
        return passportno;
    }

    public void setPassportNumber(String passportNumber) {
        this.passportno = passportNumber;
    }

    public String getMaritalStatus() {
        return maritalstatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalstatus = maritalStatus;
    }


    public int getStateId() {
        return state_id;
    }

    public void setStateId(int stateId) {
        this.state_id = stateId;
    }

    public int getCityId() {
        return city_id;
    }

    public void setCityId(int cityId) {
        this.city_id = cityId;
    }

    public int getAreaId() {
        return area_id;
    }

    public void setAreaId(int areaId) {
        this.area_id = areaId;
    }

    public String getPhotograph() {
        return photograph;
    }

    public void setPhotograph(String photograph) {
        this.photograph = photograph;
    }

    public List<Language> getLanguage() {
        return Language;
    }

    public void setLanguage(List<Language> language) {
        Language = language;
    }

    /**
     * Defaults to false. Callers use it to mark that this section was edited.
     */
    public boolean isUpdated() {
        return isupdated;
    }

    public void setUpdated(boolean updated) {
        isupdated = updated;
    }
}
