/*
 * Holds the server endpoint URLs the app calls, each built by appending a path to one base
 * address, plus the key string used by the AES-GCM helper and a charset name. Every URL is a
 * static final string concatenated during class initialization, so all of them share whatever
 * DOMAIN resolved to at that moment.
 */
package com.qualelix.optara.Utilities;

public class API {

    /** The server's base URL; the system property "optara.api.domain" points it elsewhere. */
    public static final String DOMAIN = System.getProperty("optara.api.domain", "https://app.jobs-portal.example/api");

    /**
     * The AES-GCM helper turns this string into the AES key through getBytes with the platform
     * default charset, so its byte length must be 16, 24 or 32 or cipher initialization throws
     * InvalidKeyException.
     */
    public static final String AESKEY_GCM = "REPLACE_WITH_32_BYTE_AES_KEY_000";


    /**
     * DOMAIN is declared above these fields, so it is already set when they are built; changing
     * the optara.api.domain property after the class has loaded changes none of these URLs.
     */
    public static final String LOGIN = DOMAIN + "/User/GetCandidateLogin";
    public static final String FORGOT_SEND_USERNAME = DOMAIN + "/User/CandidateForgotPassword";
    public static final String FORGOT_VERIFY_OTP = DOMAIN + "/User/CandidateForgotPasswordOTPVerify";
    public static final String FORGOT_CHANGE_PASSWORD = DOMAIN + "/User/ChangePassword";

    public static final String GET_DASHBOARD_DATA = DOMAIN + "/User/GetCandidateDashBoard";
    public static final String GET_USER_MESSAGES = DOMAIN + "/User/GetUserMessages";
    public static final String GET_MESSAGE_DETAILS = DOMAIN + "/User/GetMessageDetails";

    public static final String SET_LOOKING_FOR_JOB_STATUS = DOMAIN + "/User/isCandidateLookingForJob";
    public static final String GET_NOT_LOOKING_MASTER = DOMAIN + "/User/GetNotLookingForJobsReasons";

    public static final String ADVANCED_JOB_SEARCH = DOMAIN + "/User/CandidateJobSearchMobile";
    public static final String GET_JOBS_LIST = DOMAIN + "/User/GetRecommendedJobs";
    public static final String QUICK_SEARCH = DOMAIN + "/User/QuickSearch";

    public static final String GET_JOB_SUMMARY = DOMAIN + "/User/GetCandidateJobSummary";
    public static final String GET_APPLIED_JOBS = DOMAIN + "/User/GetAppliedJobStatus";
    public static final String GET_JOB_DETAILS = DOMAIN + "/User/GetJobDetails";

    public static final String SET_FAVOURITE_JOBS = DOMAIN + "/User/CandidateFavoriteJobs";
    public static final String GET_FAVOURITE_JOBS = DOMAIN + "/User/GetFavouriteJobs";

    public static final String GET_CANDIDATE_PROFILE = DOMAIN + "/User/GetCandidateProfile";

    public static final String UPDATE_BASIC_DETAILS = DOMAIN + "/User/UpdateBasicCandidateInformation";
    public static final String UPDATE_PROFILE = DOMAIN + "/User/UpdateCandidateProfile";

    public static final String GET_STATE_CITY = DOMAIN + "/User/GetCitiesBindWithState";
    public static final String CITY_LIST = DOMAIN + "/User/GetCityList";
    public static final String SUB_LOCATION_LIST = DOMAIN + "/User/GetAreaList";
    public static final String BRANCH_LIST = DOMAIN + "/User/GetBranchList";
    public static final String GET_INDUSTRY_LIST = DOMAIN + "/User/GetIndustryList";
    public static final String GET_FUNCTIONAL_AREA_LIST = DOMAIN + "/User/GetFunctionalAreaList";
    public static final String GET_JOB_ROLE = DOMAIN + "/User/GetJobRoleList";
    public static final String GET_JOB_TYPE = DOMAIN + "/User/GetJobTypeList";
    public static final String APPLY_FOR_JOB = DOMAIN + "/User/CandidateApply";
    public static final String LANGUAGE_LIST = DOMAIN + "/User/GetLanguagesList";
    public static final String GET_SKILLS_LIST = DOMAIN + "/User/GetSkillsList";
    public static final String QUALIFICATION_LIST = DOMAIN + "/User/GetQualificationList";

    public static final String CREATE_RESUME = DOMAIN + "/User/CreateCandidateResume";
    public static final String REMOVE_RESUME = DOMAIN + "/User/DeleteCandidateResume";
    public static final String UPLOAD_PROFILE_PIC = DOMAIN + "/User/UploadProfilePic";
    public static final String UPDATE_PHONE_DETAILS = DOMAIN + "/User/UpdatePhoneDetails";
    public static final String UPLOAD_RESUME = DOMAIN + "/User/UploadCandidateResume";

    public static final String STATE_LIST = DOMAIN + "/User/GetStateList";
    public static final String GET_INSTITUTE_CODE_DETAILS = DOMAIN + "/User/GetInstituteDetails";
    /**
     * Unlike the others, this URL ends in a query parameter with no value, so callers append the
     * token directly, as in GET_Notification + token.
     */
    public static final String GET_Notification = DOMAIN + "/User/Notification?token=";
    public static final String GET_NOTIFICATION_SETTINGS = DOMAIN + "/User/NotificationSettingMenu";
    public static final String SUBMIT_NOTIFICATION_SETTINGS = DOMAIN + "/User/SubmitNotificationSetting";
    /**
     * This is the only endpoint under /UserInterface; every other path here is under /User.
     */
    public static final String GET_RECOMMENDED_VIDEOS = DOMAIN + "/UserInterface/GetRecommendedVideos";

    public static final String CHARSET = "UTF-8";


}
