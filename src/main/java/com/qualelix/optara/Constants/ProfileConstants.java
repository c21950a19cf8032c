/*
 * Holds the four string keys that name the profile sections, shared as constants.
 */
package com.qualelix.optara.Constants;

public class ProfileConstants {
    public static final String PERSONAL = "personal";
    public static final String ACADEMIC = "academic";
    public static final String PROFESSIONAL = "professional";
    public static final String CAREER = "career";
}
