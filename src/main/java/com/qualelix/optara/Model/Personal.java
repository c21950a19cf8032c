/*
 * Holds a user's first and last name, mobile number and email as plain strings, set and read with
 * no format checks, so each value is stored exactly as given.
 */
package com.qualelix.optara.Model;

/**
 * Basic personal details; any field may be null.
 */
public class Personal {
    private String firstName;
    private String lastName;
    /**
     * Kept as text, so a leading zero or a plus sign survives.
     */
    private String mobileNumber;
    private String emailId;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }
}
