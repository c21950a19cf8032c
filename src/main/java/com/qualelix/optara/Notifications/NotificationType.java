package com.qualelix.optara.Notifications;

/**
 * Values of the "Type" push field. processDetails falls back to NOTIFICATION when the field is
 * absent or not a number. NOTIFICATION and unknown values open InstituteCodeActivity.
 */
public class NotificationType {

    /** Simple Notification */
    public static final int NOTIFICATION = 1;

    /** Institute Announcement Notification
     * data holds the message id*/
    public static final int ANNOUNCEMENT = 2;

    /** For new jobs recommended notification
     * no data needed*/
    public static final int NEW_JOBS = 3;

    /** For job search notification
     * data holds the search query */
    public static final int JOB_SEARCH = 4;

    /**For Job reminder type
     * data holds the job id*/
    public static final int JOB_STATUS_REMINDER = 5;
    /** For job status changed notification
     * Job id*/
    public static final int JOB_STATUS_CHANGED = 6;

    /** For Job details notification
     * job id*/
    public static final int JOB_DETAILS = 7;
}
