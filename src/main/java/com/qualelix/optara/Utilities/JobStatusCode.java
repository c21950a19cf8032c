/*
 * Named integer codes 1 to 10 for job application stages, from applied through interviews and
 * offers to expired, each stage with a distinct value.
 */
package com.qualelix.optara.Utilities;

public class JobStatusCode {
    public static final int APPLIED = 1;
    public static final int SCHEDULED = 2;
    public static final int NOT_ATTENDED = 3;
    public static final int POSTPONED = 4;
    public static final int CONDUCTED = 5;
    public static final int REJECTED = 6;
    public static final int OFFER_MADE = 7;
    public static final int OFFER_ACCEPTED = 8;
    public static final int OFFER_REJECTED = 9;
    public static final int EXPIRED = 10;
}
