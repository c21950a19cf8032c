/*
 * Names of SharedPreferences files and of keys stored in them, plus one API key constant.
 */
package com.qualelix.optara.Utilities;

public class Utils {

    /**
     * CommonMethods reads the language from this file and, on a token expiry, clears the whole
     * file while writing SP_LANGUAGE back.
     */
    public static final String OPTARA_SHARED_PREF = "optara_pref";
    public static final String NOTIFICATION_PREFERENCE = "notification_preference";
    public static final String ERROR_PREF = "error_pref";
    public static final String SP_APP_TOKEN = "app_token";
    public static final String SP_ASKED_FOR_DETAILS_CONFIRMATION = "asked_for_details_confirmation";
    public static final String SP_LAST_UPDATE_DIALOG_VERSION = "last_update_dialog_version";
    public static final String SP_SHOW_GUIDE = "show_guide";
    public static final String SP_ERROR_LOG = "error_log";

    /**
     * Holds a language code for the locale; CommonMethods falls back to "en" when it is unset.
     */
    public static final String SP_LANGUAGE = "lang";

	public static final String SP_INSTITUTE_ID = "institute_id";
    public static final String SP_INSTITUTE_NAME = "institute_name";
    public static final String SP_INSTITUTE_LOGO = "institute_logo";
    public static final String SP_USER_ID = "user_id";
    public static final String SP_SHOULD_FETCH_PROFILE = "should_fetch_profile";

    public static final String SP_PROFILE_PIC = "profile_pic";
    public static final String SP_PERSONAL_PER = "PersonalPercentage";
    public static final String SP_PROFESSIONAL_PER = "ProfilePercentage";
    public static final String SP_CAREER_PER = "CareerPercentage";
    public static final String SP_ACADEMIC_PER = "AcademicPercentage";


    public static final String SP_LOOKING_FOR_JOB = "looking_for_job";
    public static final String SP_APPLIED_COUNT = "applied_jobs_count";
    public static final String SP_FAVOURITE_COUNT = "favourite_jobs_count";
    public static final String SP_RECOMMENDED_COUNT = "recommended_jobs_count";

    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";


}
