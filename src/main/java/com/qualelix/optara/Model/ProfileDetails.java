/*
 * One labelled profile entry: display label, hint, current value and an int code naming which
 * detail it is, from the constants 1 to 16. The public constructor sets all four fields, and the
 * private no-argument one stops outside code from creating an empty entry. getValue writes "" into
 * the field when it finds null, so after the first read the stored value is no longer null.
 */
package com.qualelix.optara.Model;

public class ProfileDetails {
    public static final int FIRST_NAME = 1;
    public static final int LAST_NAME = 2;
    public static final int NUMBER = 3;
    public static final int EMAIL = 4;
    public static final int GENDER = 5;
    public static final int DOB = 6;
    public static final int AADHAAR = 7;
    public static final int PAN_CARD = 8;
    public static final int PASSPORT = 9;
    public static final int LANGUAGE = 10;
    public static final int MARITAL_STATUS = 11;
    public static final int STATE = 12;
    public static final int CITY = 13;
    public static final int SUB_LOCATION = 14;
    public static final int ADDRESS = 15;
    public static final int PIN_CODE = 16;

    private String label;
    private String value;
    private String hint;
    private int detailsFor;

    private ProfileDetails() {
    }

    /**
     * Parameters come in the order label, hint, value, which differs from the assignment order
     * below; each still goes to its matching field.
     */
    public ProfileDetails(String label, String hint, String value, int detailsFor) {
        this.label = label;
        this.value = value;
        this.detailsFor = detailsFor;
        this.hint = hint;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        if (value == null) {
            value = "";
        }
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getDetailsFor() {
        return detailsFor;
    }

    public void setDetailsFor(int detailsFor) {
        this.detailsFor = detailsFor;
    }
}
