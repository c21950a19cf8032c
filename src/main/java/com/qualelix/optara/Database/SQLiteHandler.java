/*
 * Keeps one user's job profile in a local SQLite database and reads it back to display it, score
 * how complete it is, and build upload objects. onCreate creates eleven tables and seeds four
 * synchronization rows. The personal and career tables are each treated as a single row: their
 * upsert methods check whether any row exists, then insert, or update with no WHERE clause. While
 * names are saved, id and name pairs are recorded in name_id_mapping, and the upload builders
 * later turn the stored names back into ids through getIdByValueInMappingTable. Skill, job
 * location, functional area and reason lists are deleted and rewritten on each save, and most
 * methods open, use and close the database themselves.
 */
package com.qualelix.optara.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.qualelix.optara.Model.Academic;
import com.qualelix.optara.Model.Career;
import com.qualelix.optara.Model.MixedAcademic;
import com.qualelix.optara.Model.NameValue;
import com.qualelix.optara.Model.NotInterestedReasons;
import com.qualelix.optara.Model.Personal;
import com.qualelix.optara.Model.ProfileDetails;
import com.qualelix.optara.Model.ProfileModel.BulkAcademic;
import com.qualelix.optara.Model.ProfileModel.BulkCareer;
import com.qualelix.optara.Model.ProfileModel.BulkPersonal;
import com.qualelix.optara.Model.ProfileModel.BulkProject;
import com.qualelix.optara.Model.ProfileModel.Designation;
import com.qualelix.optara.Model.ProfileModel.FunctionalArea;
import com.qualelix.optara.Model.ProfileModel.Industry;
import com.qualelix.optara.Model.ProfileModel.JobLocation;
import com.qualelix.optara.Model.ProfileModel.Language;
import com.qualelix.optara.Model.ProfileModel.Professional;
import com.qualelix.optara.Model.ProfileModel.Qualification;
import com.qualelix.optara.Model.ProfileModel.Skill;
import com.qualelix.optara.Model.Project;
import com.qualelix.optara.Model.RecommendedVideos;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.CommonMethods;

import java.util.ArrayList;

/**
 * A single helper over the file optara.db. Cursor readers in this class address columns by
 * position, so the column order in each CREATE TABLE string is part of its contract with those
 * readers.
 */
public class SQLiteHandler extends SQLiteOpenHelper {


    /**
     * Table names are concatenated straight into SQL text, so each must stay a plain unquoted
     * SQLite identifier.
     */
    public static final String PERSONAL_TABLE = "personal";

    public static final String CAREER_TABLE = "career";

    /**
     * Holds id and name pairs gathered from saved profile values, such as states, cities,
     * languages, qualifications and branches. Names are stored and ids are looked up from them at
     * upload time.
     */
    private static final String MAPPING_TABLE = "name_id_mapping";

    private static final String ACADEMIC_TABLE = "academic";

    private static final String PROJECT_TABLE = "project";

    /**
     * Has no key, so after insertIntoSkills the table holds exactly the list last passed in.
     */
    private static final String SKILLS_TABLE = "user_skills";

    /**
     * Rows are keyed by the video id supplied by the caller rather than by a generated rowid.
     */
    private static final String RECOMMENDED_VIDEOS_TABLE = "recommended_videos";

    /**
     * Holds one row per profile section, named personal, academic, professional and career, with a
     * pending-upload flag.
     */
    private static final String PROFILE_SYNC_TABLE = "profile_synchronization";

    private static final String JOB_LOCATION_TABLE = "job_location";

    private static final String FUNCTIONAL_AREA_TABLE = "functional_area";

    private static final String NOT_INTERESTED_REASONS_TABLE = "not_interest_reasons";


    // *************** Personal table field names **********************
    public static final String PER_PRIMARY_ID = "id";
    /**
     * Cursor readers depend on this column order: id 0, first name 1, last name 2, mobile 3, email
     * 4, gender 5, dob 6, aadhaar 7, pan card 8, passport 9, languages 10, marital status 11,
     * state 12, city 13, sub location 14, address 15, pin code 16, english rating 17, profile
     * summary 18.
     */
    public static final String PER_FIRST_NAME = "first_name";
    public static final String PER_LAST_NAME = "last_name";
    public static final String PER_MOBILE_NUMBER = "mobile_number";
    public static final String PER_EMAIL_ID = "email_id";
    public static final String PER_GENDER = "gender";
    public static final String PER_DOB = "dob";
    public static final String PER_AADHAAR = "aadhaar";
    public static final String PER_PAN_CARD = "pan_card";
    public static final String PER_PASSPORT = "passport";
    /**
     * Stores all selected language names as one comma-joined string, not as a separate table.
     */
    public static final String PER_LANGUAGE = "languages";
    public static final String PER_MARITAL_STATUS = "maritalStatus";
    public static final String PER_STATE_NAME = "state_name";
    public static final String PER_CITY_NAME = "city_name";
    public static final String PER_SUB_LOC_NAME = "sub_location_name";
    public static final String PER_ADDRESS = "address";
    public static final String PER_PIN_CODE = "pin_code";
    /**
     * The english rating and the profile summary share the personal row but are scored and
     * uploaded as part of the professional section.
     */
    public static final String PER_ENGLISH_RATING = "english_rating";
    public static final String PER_PROFILE_SUMMERY = "profile_summery";

    // *************** Mapping table field names **********************
    private static final String MAPPING_PRIMARY_ID = "id";
    /**
     * map_id is declared TEXT, so ids bound with bindLong are stored with text affinity. Readers
     * still obtain numbers through getInt or simpleQueryForLong.
     */
    private static final String MAP_ID = "map_id";
    private static final String MAP_VALUE = "map_name";

    // *************** Academic table field names **********************
    private static final String ACADEMIC_PRIMARY_ID = "id";
    /**
     * Positions used by the academic readers are: id 0, qualification 1, qualification type 2,
     * branch 3, board 4, location 5, institute 6, passing year 7, marks 8, marks type 9.
     */
    private static final String ACADEMIC_QUALIFICATION = "qualification";
    /**
     * A lower value sorts first in getHighestQualification, and values 1 and 2 choose the expected
     * entry counts in getAcademicPercentage.
     */
    private static final String ACADEMIC_QUALIFICATION_TYPE = "qualification_type";
    private static final String ACADEMIC_BRANCH = "branch";
    private static final String ACADEMIC_BOARD = "board";
    private static final String ACADEMIC_LOCATION = "location";
    private static final String ACADEMIC_INSTITUTE_NAME = "institute_name";
    private static final String ACADEMIC_PASSING_YEAR = "passing_year";
    private static final String ACADEMIC_MARKS = "marks";
    /**
     * Written as 1 for a "P" marks type and 2 for any other non-null value. It is read back as "P"
     * for 1 and "C" otherwise.
     */
    private static final String ACADEMIC_MARKS_TYPE = "marks_type";

    // *************** Project table field names **********************
    private static final String PROJECT_PRIMARY_KEY = "id";
    /**
     * Positions are id 0, title 1, description 2, completion year 3. The year is kept as text.
     */
    private static final String PROJECT_TITLE = "title";
    private static final String PROJECT_DESCRIPTION = "description";
    private static final String PROJECT_YEAR = "completion_year";

    // *************** Career table field names **********************
    public static final String CAREER_PRIMARY_KEY = "id";
    /**
     * Positions are id 0, industry 1, functional area 2, first job role 3, second job role 4, job
     * type 5, minimum salary 6, maximum salary 7, can relocate 8, resume 9.
     */
    public static final String CAREER_INDUSTRY = "industry";
    public static final String CAREER_FUNCTIONAL_AREA = "functional_area";
    public static final String CAREER_FIRST_JOB_ROLE = "first_job_role";
    public static final String CAREER_SECOND_JOB_ROLE = "second_job_role";
    public static final String CAREER_JOB_TYPE = "job_type";
    public static final String CAREER_MIN_SALARY = "minimum_salary";
    public static final String CAREER_MAX_SALARY = "max_salary";
    /**
     * Holds text. Readers treat only a case-insensitive "Yes" as true.
     */
    public static final String CAREER_RELOCATE = "can_relocate";
    public static final String CAREER_RESUME = "resume";


    // *************** Not Interested Reason table field names **********************
    private static final String NIR_REASON_ID = "reason_id";
    private static final String NIR_REASON = "reason";
    /**
     * 1 marks the chosen reason. setNotInterestedReason leaves at most one row set to 1.
     */
    private static final String NIR_HAS_SELECTED = "has_selected";

    // *************** Skills table field names **********************
    private static final String SKILL_ID = "id";
    /**
     * Position 0 holds the id and position 1 holds the name. The label and id readers depend on
     * this.
     */
    private static final String SKILL_NAME = "name";

    // *************** Job Location table field names **********************
    private static final String JOB_LOCATION_ID = "id";
    /**
     * Same two-column layout as skills, read by position: id at 0 and name at 1.
     */
    private static final String JOB_LOCATION_NAME = "name";

    // *************** Functional Area table field names **********************
    private static final String FUNCTIONAL_AREA_ID = "functional_area_id";
    /**
     * The id is read at position 0 and the name at position 1, even though the id column has its
     * own name.
     */
    private static final String FUNCTIONAL_AREA_NAME = "name";


    // *************** Recommended Videos table field names **********************
    private static final String REC_VID_ID = "id";
    private static final String REC_VID_VIDEO_TYPE = "video_type";
    private static final String REC_VID_NAME = "name";
    private static final String REC_VID_URL = "url";
    private static final String REC_VID_THUMBNAIL = "thumbnail";
    private static final String REC_VID_PRIORITY = "priority";
    /**
     * last_video_time and seen are set on insert and by setRecommendedVideoAsSeen. The
     * server-driven update keeps them as they are.
     */
    private static final String REC_VID_LAST_VIDEO_TIME = "last_video_time";
    private static final String REC_VID_SEEN = "seen";


    //*************** Profile Synchronization table field names **********************
    private static final String SYNC_ID = "id";
    private static final String SYNC_NAME = "name";
    /**
     * 1 means the section has local changes waiting to be uploaded, and 0 means it is up to date.
     */
    private static final String SYNC_SHOULD_SYNC = "should_sync";
    /**
     * Filled from CommonMethods.getNumericTimeStamp when rows are seeded and after each successful
     * upload.
     */
    private static final String SYNC_TIMESTAMP = "sync_timestamp";



    /**
     * The id is an INTEGER PRIMARY KEY, so an insert that omits it gets a positive rowid, 1 for
     * the first row in an empty table. dob and pin_code have INTEGER affinity, so numeric-looking
     * strings bound to them are stored as integers and come back through getString as their
     * decimal text.
     */
    private String PERSONAL_TABLE_QUERY = "CREATE TABLE " + PERSONAL_TABLE + " ("
            + PER_PRIMARY_ID + " INTEGER PRIMARY KEY, "
            + PER_FIRST_NAME + " TEXT, "
            + PER_LAST_NAME + " TEXT, "
            + PER_MOBILE_NUMBER + " TEXT, "
            + PER_EMAIL_ID + " TEXT, "
            + PER_GENDER + " TEXT, "
            + PER_DOB + " INTEGER, "
            + PER_AADHAAR + " TEXT,"
            + PER_PAN_CARD + " TEXT, "
            + PER_PASSPORT + " TEXT, "
            + PER_LANGUAGE + " TEXT, "
            + PER_MARITAL_STATUS + " TEXT, "
            + PER_STATE_NAME + " TEXT, "
            + PER_CITY_NAME + " TEXT, "
            + PER_SUB_LOC_NAME + " TEXT, "
            + PER_ADDRESS + " TEXT, "
            + PER_PIN_CODE + " INTEGER, "
            + PER_ENGLISH_RATING + " TEXT, "
            + PER_PROFILE_SUMMERY + " TEXT"
            + ")";

    /**
     * No unique constraint exists, so duplicates are kept out only by the isExistInMapping check
     * in insertIgnoreMapping.
     */
    private String MAP_TABLE_QUERY = "CREATE TABLE " + MAPPING_TABLE + " ("
            + MAPPING_PRIMARY_ID + " INTEGER PRIMARY KEY, "
            + MAP_ID + " TEXT, "
            + MAP_VALUE + " TEXT)";

    private String ACADEMIC_TABLE_QUERY = "CREATE TABLE " + ACADEMIC_TABLE + " ("
            + ACADEMIC_PRIMARY_ID + " INTEGER PRIMARY KEY, "
            + ACADEMIC_QUALIFICATION + " TEXT, "
            + ACADEMIC_QUALIFICATION_TYPE + " INTEGER,"
            + ACADEMIC_BRANCH + " TEXT,"
            + ACADEMIC_BOARD + " TEXT, "
            + ACADEMIC_LOCATION + " TEXT, "
            + ACADEMIC_INSTITUTE_NAME + " TEXT, "
            + ACADEMIC_PASSING_YEAR + " INTEGER, "
            + ACADEMIC_MARKS + " REAL, "
            + ACADEMIC_MARKS_TYPE + " INTEGER)";

    /**
     * An INTEGER PRIMARY KEY without AUTOINCREMENT, so ids freed by deleteAllProject can be handed
     * out again.
     */
    private String PROJECT_TABLE_QUERY = "CREATE TABLE " + PROJECT_TABLE + " ("
            + PROJECT_PRIMARY_KEY + " INTEGER PRIMARY KEY, "
            + PROJECT_TITLE + " TEXT, "
            + PROJECT_DESCRIPTION + " TEXT, "
            + PROJECT_YEAR + " TEXT)";

    /**
     * The id is not a primary key, so uniqueness per video rests on the existence check in
     * insertUpdateRecommendedVideos.
     */
    private String RECOMMENDED_VIDEOS_QUERY = "CREATE TABLE " + RECOMMENDED_VIDEOS_TABLE + " ("
            + REC_VID_ID + " INTEGER, "
            + REC_VID_VIDEO_TYPE + " INTEGER, "
            + REC_VID_NAME + " TEXT, "
            + REC_VID_URL + " TEXT, "
            + REC_VID_THUMBNAIL + " TEXT, "
            + REC_VID_PRIORITY + " INTEGER,"
            + REC_VID_LAST_VIDEO_TIME + " INTEGER, "
            + REC_VID_SEEN + " INTEGER)";

    /**
     * The DEFAULT 'No' on can_relocate means a row created by inserting one other column still
     * holds text there. getCareerDetails calls equalsIgnoreCase on that text, and
     * getCareerPercentage counts it as filled.
     */
    private String CAREER_TABLE_QUERY = "CREATE TABLE " + CAREER_TABLE + " ("
            + CAREER_PRIMARY_KEY + " INTEGER PRIMARY KEY, "
            + CAREER_INDUSTRY + " TEXT, "
            + CAREER_FUNCTIONAL_AREA + " TEXT, "
            + CAREER_FIRST_JOB_ROLE + " TEXT, "
            + CAREER_SECOND_JOB_ROLE + " TEXT, "
            + CAREER_JOB_TYPE + " TEXT, "
            + CAREER_MIN_SALARY + " TEXT, "
            + CAREER_MAX_SALARY + " TEXT, "
            + CAREER_RELOCATE + " TEXT DEFAULT 'No', "
            + CAREER_RESUME + " TEXT)";

    private String SKILLS_TABLE_QUERY = "CREATE TABLE " + SKILLS_TABLE + " ("
            + SKILL_ID + " INTEGER, "
            + SKILL_NAME + " TEXT)";

    private String JOB_LOCATION_TABLE_QUERY = "CREATE TABLE " + JOB_LOCATION_TABLE + " ("
            + JOB_LOCATION_ID + " INTEGER, "
            + JOB_LOCATION_NAME + " TEXT);";

    /**
     * should_sync defaults to 0, though fillUpSynchronizationDetails also writes 0 explicitly.
     */
    private String PROFILE_SYNC_TABLE_QUERY = "CREATE TABLE " + PROFILE_SYNC_TABLE + " ("
            + SYNC_ID + " INTEGER PRIMARY KEY, "
            + SYNC_NAME + " TEXT, "
            + SYNC_SHOULD_SYNC + " INTEGER DEFAULT 0, "
            + SYNC_TIMESTAMP + " INTEGER" + ");";

    private String FUNCTIONAL_AREA_TABLE_QUERY = "CREATE TABLE " + FUNCTIONAL_AREA_TABLE + " ("
            + FUNCTIONAL_AREA_ID + " INTEGER, "
            + FUNCTIONAL_AREA_NAME + " TEXT)";

    /**
     * has_selected defaults to 0, and insertIntoReasonsTable overwrites it from each reason's
     * isSelected.
     */
    private String NOT_INTERESTED_REASONS_TABLE_QUERY = "CREATE TABLE " + NOT_INTERESTED_REASONS_TABLE + " ("
            + NIR_REASON_ID + " INTEGER PRIMARY KEY, "
            + NIR_REASON + " TEXT, "
            + NIR_HAS_SELECTED + " INTEGER DEFAULT 0)";


    /**
     * Used only to resolve the label and hint strings in getPersonalDetails.
     */
    private Context mContext;

    /**
     * Schema version 2. Opening a version 1 file runs onUpgrade with oldVersion 1. Raising the
     * number without adding a branch there would leave an existing install's tables unchanged.
     */
    public SQLiteHandler(Context c) {
        super(c, "optara.db", null, 2);
        mContext = c;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(PERSONAL_TABLE_QUERY);
        db.execSQL(MAP_TABLE_QUERY);
        db.execSQL(ACADEMIC_TABLE_QUERY);
        db.execSQL(PROJECT_TABLE_QUERY);
        db.execSQL(RECOMMENDED_VIDEOS_QUERY);
        db.execSQL(CAREER_TABLE_QUERY);
        db.execSQL(SKILLS_TABLE_QUERY);
        db.execSQL(JOB_LOCATION_TABLE_QUERY);
        db.execSQL(PROFILE_SYNC_TABLE_QUERY);
        db.execSQL(FUNCTIONAL_AREA_TABLE_QUERY);
        db.execSQL(NOT_INTERESTED_REASONS_TABLE_QUERY);

        fillUpSynchronizationDetails(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 lacked only the not-interested-reasons table. With any other oldVersion this
        // method changes nothing.
        if (oldVersion == 1) {
            db.execSQL(NOT_INTERESTED_REASONS_TABLE_QUERY);
        }
    }

    /**
     * SQLiteStatement.bindString rejects a null value, so null is bound as SQL NULL instead. Every
     * nullable text parameter in this class goes through here.
     */
    private void bindString(SQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Seeds the four section rows with should_sync 0 and the current timestamp. Their names are
     * the keys matched by setProfileSectionToBeUploaded and needToUploadProfileDetails, so a
     * section missing here could never be flagged. It takes db because it runs inside onCreate.
     */
    private void fillUpSynchronizationDetails(SQLiteDatabase db) {
        String personalSync = "INSERT INTO " + PROFILE_SYNC_TABLE + " (" + SYNC_NAME + ", " + SYNC_SHOULD_SYNC + ", " + SYNC_TIMESTAMP + ") VALUES ('personal',0," + CommonMethods.getNumericTimeStamp() + ");";
        String academicSync = "INSERT INTO " + PROFILE_SYNC_TABLE + " (" + SYNC_NAME + ", " + SYNC_SHOULD_SYNC + ", " + SYNC_TIMESTAMP + ") VALUES ('academic',0," + CommonMethods.getNumericTimeStamp() + ");";
        String professionalSync = "INSERT INTO " + PROFILE_SYNC_TABLE + " (" + SYNC_NAME + ", " + SYNC_SHOULD_SYNC + ", " + SYNC_TIMESTAMP + ") VALUES ('professional',0," + CommonMethods.getNumericTimeStamp() + ");";
        String careerSync = "INSERT INTO " + PROFILE_SYNC_TABLE + " (" + SYNC_NAME + ", " + SYNC_SHOULD_SYNC + ", " + SYNC_TIMESTAMP + ") VALUES ('career',0," + CommonMethods.getNumericTimeStamp() + ");";

        db.execSQL(personalSync);
        db.execSQL(academicSync);
        db.execSQL(professionalSync);
        db.execSQL(careerSync);
    }


    // Personal Table Functions

    public void insertUpdateBulkPersonalProfile(BulkPersonal profile) {
        // An id of 0 means the personal table has no row, because assigned rowids are positive.
        // Otherwise the first row's id is passed to the update.
        int primaryId = getPersonalProfilePrimaryId();
        if (primaryId == 0)
            insertIntoPersonalTable(profile);
        else
            updatePersonalTable(profile, primaryId);

        // Records a state, city or area only when its id is positive. setPersonalDetailsToUpload
        // can later map these stored names back to ids.
        if (profile.getStateId() > 0)
            insertIgnoreMapping(new NameValue(profile.getStateId(), profile.getState()));
        if (profile.getCityId() > 0)
            insertIgnoreMapping(new NameValue(profile.getCityId(), profile.getCity()));
        if (profile.getAreaId() > 0)
            insertIgnoreMapping(new NameValue(profile.getAreaId(), profile.getArea()));
    }

    /**
     * Reads the id of whichever row SELECT returns first, or 0 for an empty table.
     */
    private int getPersonalProfilePrimaryId() {
        SQLiteDatabase db = this.getReadableDatabase();
        String q = "SELECT " + PER_PRIMARY_ID + " FROM " + PERSONAL_TABLE + " LIMIT 1";

        Cursor c = db.rawQuery(q, null);

        int id = 0;
        if (c.moveToFirst())
            id = c.getInt(0);

        c.close();
        db.close();
        return id;
    }

    private void updatePersonalTable(BulkPersonal p, int id) {
        // The 16 placeholders end at pin code. English rating and profile summary are left out, so
        // a bulk personal save keeps the professional-section values already in the row.
        String updateQuery = "UPDATE " + PERSONAL_TABLE + " SET "
                + PER_FIRST_NAME + " = ?,"
                + PER_LAST_NAME + " = ?,"
                + PER_MOBILE_NUMBER + " = ?,"
                + PER_EMAIL_ID + " = ?,"
                + PER_GENDER + " = ?,"
                + PER_DOB + " = ?,"
                + PER_AADHAAR + " = ?,"
                + PER_PAN_CARD + " = ?,"
                + PER_PASSPORT + " = ?,"
                + PER_LANGUAGE + " = ?,"
                + PER_MARITAL_STATUS + " = ?,"
                + PER_STATE_NAME + " =?,"
                + PER_CITY_NAME + " =?, "
                + PER_SUB_LOC_NAME + " = ?,"
                + PER_ADDRESS + " = ?,"
                + PER_PIN_CODE + " =?"
                + " WHERE " + PER_PRIMARY_ID + " = " + id;

        SQLiteDatabase db = this.getWritableDatabase();
        SQLiteStatement st = db.compileStatement(updateQuery);

        bindString(st, 1, p.getFirstName());
        bindString(st, 2, p.getLastName());
        bindString(st, 3, p.getMobile());
        bindString(st, 4, p.getEmail());
        bindString(st, 5, p.getGender());
        bindString(st, 6, p.getDateOfBirth());
        bindString(st, 7, p.getAadhaarNumber());
        bindString(st, 8, p.getPanCard());
        bindString(st, 9, p.getPassportNumber());
        // Each language is also recorded in the mapping table, and the names are joined in order.
        // For example, English then Hindi gives "English,Hindi". A null or empty list stores NULL.
        if (p.getLanguage() != null && p.getLanguage().size() > 0) {
            String language = "";
            for (int i = 0; i < p.getLanguage().size(); i++) {
                Language l = p.getLanguage().get(i);
                insertIgnoreMapping(new NameValue(l.getLanguageId(), l.getLanguage()));
                language += p.getLanguage().get(i).getLanguage() + ",";
            }
            language = language.substring(0, language.length() - 1); // Remove trailing ','
            bindString(st, 10, language);
        } else
            bindString(st, 10, null);
        bindString(st, 11, p.getMaritalStatus());

        bindString(st, 12, p.getState());
        bindString(st, 13, p.getCity());

        bindString(st, 14, p.getArea());
        bindString(st, 15, p.getAddress());
        bindString(st, 16, p.getPinCode());

        st.executeUpdateDelete();
        st.close();
        db.close();
    }

    private void insertIntoPersonalTable(BulkPersonal p) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is omitted so SQLite assigns it. The column order matches the bind indexes below,
        // 1 to 16.
        String sql = "INSERT INTO " + PERSONAL_TABLE + " ("
                + PER_FIRST_NAME + ","
                + PER_LAST_NAME + ","
                + PER_MOBILE_NUMBER + ","
                + PER_EMAIL_ID + ","
                + PER_GENDER + ","
                + PER_DOB + ","
                + PER_AADHAAR + ","
                + PER_PAN_CARD + ","
                + PER_PASSPORT + ","
                + PER_LANGUAGE + ","
                + PER_MARITAL_STATUS + ","
                + PER_STATE_NAME + ","
                + PER_CITY_NAME + ","
                + PER_SUB_LOC_NAME + ","
                + PER_ADDRESS + ","
                + PER_PIN_CODE + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        SQLiteStatement st = db.compileStatement(sql);

        bindString(st, 1, p.getFirstName());
        bindString(st, 2, p.getLastName());
        bindString(st, 3, p.getMobile());
        bindString(st, 4, p.getEmail());
        bindString(st, 5, p.getGender());
        bindString(st, 6, p.getDateOfBirth());
        bindString(st, 7, p.getAadhaarNumber());
        bindString(st, 8, p.getPanCard());
        bindString(st, 9, p.getPassportNumber());

        if (p.getLanguage() != null && p.getLanguage().size() > 0) {
            String language = "";
            for (int i = 0; i < p.getLanguage().size(); i++) {
                Language l = p.getLanguage().get(i);
                insertIgnoreMapping(new NameValue(l.getLanguageId(), l.getLanguage()));
                language += p.getLanguage().get(i).getLanguage() + ",";
            }
            language = language.substring(0, language.length() - 1); // Remove trailing ','
            bindString(st, 10, language);
        } else
            bindString(st, 10, null);

        bindString(st, 11, p.getMaritalStatus());
        bindString(st, 12, p.getState());
        bindString(st, 13, p.getCity());
        bindString(st, 14, p.getArea());
        bindString(st, 15, p.getAddress());
        bindString(st, 16, p.getPinCode());

        st.executeInsert();
        st.close();
        db.close();
    }


    public void insertUpdateBulkAcademicProfile(ArrayList<Qualification> qualifications) {
        // The qualification name serves as the match key. If a row with that name exists, its id
        // is set and insertUpdateAcademicDetails updates it. Otherwise the key is 0 and a new row
        // is inserted, so two entries with the same name end up in one row.
        for (int i = 0; i < qualifications.size(); i++) {
            Qualification q = qualifications.get(i);
            Academic academic = new Academic();
            long primaryKey = getQualificationPrimaryKey(q.getQualification());
            if (primaryKey > 0)
                academic.setPrimaryKey(Integer.parseInt(primaryKey + ""));
            else
                academic.setPrimaryKey(0);
            academic.setQualification(q.getQualification());
            // Qualification, branch and state ids go into the mapping table so
            // setAcademicDetailsToUpload can find them again from the names.
            insertIgnoreMapping(new NameValue(q.getQualificationId(), q.getQualification()));
            academic.setQualificationType(q.getQualificationType());
            academic.setBranch(q.getBranch());
            insertIgnoreMapping(new NameValue(q.getBranchId(), q.getBranch()));
            academic.setUniversity(q.getBoard());
            academic.setLocation(q.getStateName());
            insertIgnoreMapping(new NameValue(q.getStateId(), q.getStateName()));
            academic.setInstituteName(q.getInstituteName());
            academic.setPassingYear(q.getPassingYear());
            academic.setPercentage(q.getMarks());
            // "P" in any case gives 1, and any other non-null string gives 2. With a null marks
            // type, setMarksType is never called, so the Academic keeps its own default.
            if (q.getMarksType() != null)
                academic.setMarksType(q.getMarksType().equalsIgnoreCase("P") ? 1 : 2);
            insertUpdateAcademicDetails(academic);
        }
    }

    // Get the qualification's primary key if it exists, otherwise return 0
    private long getQualificationPrimaryKey(String name) {

        // simpleQueryForLong returns the first column of the first row. It throws when no row
        // matches, and the catch turns that into 0. When several rows share the name, the one
        // SQLite returns first wins.
        String query = "SELECT " + ACADEMIC_PRIMARY_ID + " FROM '" + ACADEMIC_TABLE + "' WHERE " + ACADEMIC_QUALIFICATION + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();

        SQLiteStatement statement = db.compileStatement(query);

        bindString(statement, 1, name);

        long id;
        try {
            id = statement.simpleQueryForLong();
            Log.d("SQLiteHandler", "ID : " + id);
        } catch (Exception e) {
            id = 0;
        }
        statement.close();
        db.close();
        return id;
    }


    public String getFullName() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The || concatenation gives NULL if either name column is NULL, so the result can be
        // null. An empty table returns "".
        String query = "SELECT (" + PER_FIRST_NAME + " || ' ' || " + PER_LAST_NAME + ") AS FullName FROM " + PERSONAL_TABLE;
        Cursor c = db.rawQuery(query, null);
        String name = "";
        if (c.moveToFirst()) {
            name = c.getString(0);
        }
        c.close();
        db.close();
        return name;
    }

    public Personal getUserBasicDetails() {
        Personal pi = null;
        // Returns null when the table is empty. Otherwise only the name, mobile and email columns
        // are copied into the Personal.
        String query = "SELECT * FROM " + PERSONAL_TABLE + " LIMIT 1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(query, null);
        if (c.moveToFirst()) {
            pi = new Personal();
            pi.setFirstName(c.getString(1));
            pi.setLastName(c.getString(2));
            pi.setMobileNumber(c.getString(3));
            pi.setEmailId(c.getString(4));
        }

        c.close();
        db.close();
        return pi;
    }


    public ArrayList<ProfileDetails> getPersonalDetails() {
        // An empty personal table gives an empty list. Otherwise the list holds 16 entries built
        // with label and hint strings from mContext.
        ArrayList<ProfileDetails> pList = new ArrayList<>();
        String query = "SELECT * FROM " + PERSONAL_TABLE + " LIMIT 1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(query, null);
        if (c.moveToFirst()) {
            // Each entry's field code equals the column index it was read from, for example DOB
            // and column 6. The display order differs from the column order.
            pList.add(new ProfileDetails(mContext.getString(R.string.first_name), mContext.getString(R.string.enter_first_name), c.getString(1), ProfileDetails.FIRST_NAME));
            pList.add(new ProfileDetails(mContext.getString(R.string.last_name), mContext.getString(R.string.enter_last_name), c.getString(2), ProfileDetails.LAST_NAME));
            pList.add(new ProfileDetails(mContext.getString(R.string.mobile_number), mContext.getString(R.string.enter_mobile_number), c.getString(3), ProfileDetails.NUMBER));
            pList.add(new ProfileDetails(mContext.getString(R.string.email_id), mContext.getString(R.string.enter_email_address), c.getString(4), ProfileDetails.EMAIL));
            pList.add(new ProfileDetails(mContext.getString(R.string.date_of_birth), mContext.getString(R.string.choose_dob), c.getString(6), ProfileDetails.DOB));
            pList.add(new ProfileDetails(mContext.getString(R.string.gender), mContext.getString(R.string.select_gender), c.getString(5), ProfileDetails.GENDER));
            pList.add(new ProfileDetails(mContext.getString(R.string.address), mContext.getString(R.string.enter_address), c.getString(15), ProfileDetails.ADDRESS));
            pList.add(new ProfileDetails(mContext.getString(R.string.state), mContext.getString(R.string.choose_state), c.getString(12), ProfileDetails.STATE));
            pList.add(new ProfileDetails(mContext.getString(R.string.city), mContext.getString(R.string.choose_city), c.getString(13), ProfileDetails.CITY));
            pList.add(new ProfileDetails(mContext.getString(R.string.location), mContext.getString(R.string.select_location), c.getString(14), ProfileDetails.SUB_LOCATION));
            pList.add(new ProfileDetails(mContext.getString(R.string.pin_code), mContext.getString(R.string.enter_pin_code), c.getString(16), ProfileDetails.PIN_CODE));
            pList.add(new ProfileDetails(mContext.getString(R.string.status), mContext.getString(R.string.select_marital_status), c.getString(11), ProfileDetails.MARITAL_STATUS));
            pList.add(new ProfileDetails(mContext.getString(R.string.language), mContext.getString(R.string.select_language), c.getString(10), ProfileDetails.LANGUAGE));
            pList.add(new ProfileDetails(mContext.getString(R.string.passport), mContext.getString(R.string.enter_passport_number), c.getString(9), ProfileDetails.PASSPORT));
            pList.add(new ProfileDetails(mContext.getString(R.string.addhaar), mContext.getString(R.string.enter_aadhaar_number), c.getString(7), ProfileDetails.AADHAAR));
            pList.add(new ProfileDetails(mContext.getString(R.string.pan_card), mContext.getString(R.string.enter_pan), c.getString(8), ProfileDetails.PAN_CARD));

        }
        c.close();
        db.close();
        return pList;
    }


    public void insertUpdateFieldInPersonalTable(String field, String value) {
        // field is concatenated as a column name, so it must be one of the PER_ constants. The
        // existence test looks only at whether a row exists, so once any row is present every call
        // updates it.
        if (!isExistInPersonalTable(field))
            insertIntoPersonal(field, value);
        else
            updateFieldInPersonalTable(field, value);
    }

    private void updateFieldInPersonalTable(String field, String value) {
        // Has no WHERE clause, so the column is set on every row. It relies on the table holding a
        // single row.
        String query = "UPDATE " + PERSONAL_TABLE + " SET " + field + " = ?";

        SQLiteDatabase db = this.getWritableDatabase();

        SQLiteStatement statement = db.compileStatement(query);

        bindString(statement, 1, value);

        statement.executeUpdateDelete();
        statement.close();
        db.close();
    }

    private void insertIntoPersonal(String field, String value) {
        // Creates a new row with only this column filled and the others NULL. It runs only while
        // the table is empty.
        String query = "INSERT INTO " + PERSONAL_TABLE + " (" + field + ") VALUES(?)";
        SQLiteDatabase db = this.getWritableDatabase();

        SQLiteStatement statement = db.compileStatement(query);
        bindString(statement, 1, value);
        statement.executeInsert();
        statement.close();
        db.close();
    }

    private boolean isExistInPersonalTable(String fieldName) {
        // Despite the parameter, the result is true whenever the table has any row, whatever that
        // column holds. For example, a row with only first_name set still makes a check for dob
        // return true.
        String query = "SELECT " + fieldName + " FROM " + PERSONAL_TABLE;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(query, null);

        boolean isExist = c.getCount() > 0;

        c.close();
        db.close();
        return isExist;
    }

    public void insertIgnoreMapping(NameValue nameValue) {
        // Skips only an exact id and name pair. The same id with another name, or the same name
        // with another id, adds a second row, and name lookups then get whichever row SQLite
        // returns first.
        if (!isExistInMapping(nameValue)) {
            String query = "INSERT INTO " + MAPPING_TABLE + " (" + MAP_ID + "," + MAP_VALUE + ") VALUES (?,?)";
            SQLiteDatabase db = getWritableDatabase();
            SQLiteStatement statement = db.compileStatement(query);
            statement.bindLong(1, nameValue.getId());
            bindString(statement, 2, nameValue.getValue());
            statement.executeInsert();
            statement.close();
        }
    }

    private boolean isExistInMapping(NameValue nameValue) {

        // The value is bound as an argument so quotes in it cannot break the query.
        String query = "SELECT * FROM " + MAPPING_TABLE + " WHERE " + MAP_ID + " = " + nameValue.getId()
                + " AND " + MAP_VALUE + " = ?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(query, new String[]{nameValue.getValue()});
        boolean isExist = c.moveToFirst();
        c.close();
        return isExist;
    }

    // This function will return saved user state name id otherwise 0
    public int getSavedStateId() {
        // Joins the stored state name to mapping names, so it depends on
        // insertUpdateBulkPersonalProfile having recorded that state. If a name appears under
        // several ids, the first joined row decides. No personal row or no match gives 0.
        String query = "SELECT " + MAPPING_TABLE + "." + MAP_ID + " FROM " + PERSONAL_TABLE + " JOIN " + MAPPING_TABLE + " On " + MAPPING_TABLE + "." + MAP_VALUE + " = " + PERSONAL_TABLE + "." + PER_STATE_NAME + " LIMIT 1";
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(query, null);
        int stateId = 0;
        if (c.moveToFirst())
            stateId = c.getInt(0);
        c.close();
        db.close();
        return stateId;
    }

    // This function will return saved user city name id otherwise 0
    public int getSavedCityId() {
        // Uses the same join as getSavedStateId, on the city column instead.
        String query = "SELECT " + MAPPING_TABLE + "." + MAP_ID + " FROM " + PERSONAL_TABLE + " JOIN " + MAPPING_TABLE + " On " + MAPPING_TABLE + "." + MAP_VALUE + " = " + PERSONAL_TABLE + "." + PER_CITY_NAME + " LIMIT 1";
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(query, null);
        int cityId = 0;
        if (c.moveToFirst())
            cityId = c.getInt(0);
        c.close();
        db.close();
        return cityId;
    }

    // This function will return the ID in Mapping table by passing Value string otherwise 0.
    public int getIdByValueInMappingTable(String value) {
        // Returns 0 before querying, so callers can pass NULL or blank cursor values straight in.
        if (value == null || value.isEmpty())
            return 0;

        String query = "SELECT " + MAP_ID + " FROM '" + MAPPING_TABLE + "' WHERE " + MAP_VALUE + " = ? LIMIT 1";
        SQLiteDatabase db = getReadableDatabase();
        SQLiteStatement statement = db.compileStatement(query);

        bindString(statement, 1, value);

        long l;

        try {
            // Throws when no row has that name, and the catch returns 0. A found id is cut down to
            // int by the cast.
            l = statement.simpleQueryForLong();
            statement.close();
            db.close();
        } catch (Exception e) {
            statement.close();
            db.close();
            return 0;
        }

        return (int) l;
    }


    // Academic Table Function

    public void insertUpdateAcademicDetails(Academic academic) {
        // A positive key means the row already exists. New Academic objects carry 0, as set in
        // insertUpdateBulkAcademicProfile.
        if (academic.getPrimaryKey() > 0)
            updateAcademicDetails(academic);
        else
            insertIntoAcademic(academic);
    }

    // Update with passed Academic object.
    // This method requires a academic object. In academic object primary_key attribute should be greater than zero.
    private void updateAcademicDetails(Academic academic) {
        // Binds 10 parameters: marks as a double at 8 and the key at 10. A key that matches no row
        // changes nothing and reports no error.
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "UPDATE " + ACADEMIC_TABLE
                + " SET " + ACADEMIC_QUALIFICATION + " = ?,"
                + " " + ACADEMIC_QUALIFICATION_TYPE + " =?,"
                + " " + ACADEMIC_BRANCH + " = ?,"
                + " " + ACADEMIC_BOARD + " = ?,"
                + " " + ACADEMIC_LOCATION + " = ?,"
                + " " + ACADEMIC_INSTITUTE_NAME + " = ?,"
                + " " + ACADEMIC_PASSING_YEAR + " = ?,"
                + " " + ACADEMIC_MARKS + " = ?,"
                + " " + ACADEMIC_MARKS_TYPE + " = ?"

                + " WHERE " + ACADEMIC_PRIMARY_ID + " = ?";

        SQLiteStatement statement = db.compileStatement(query);


        bindString(statement, 1, academic.getQualification());
        statement.bindLong(2, academic.getQualificationType());
        bindString(statement, 3, academic.getBranch());
        bindString(statement, 4, academic.getUniversity());
        bindString(statement, 5, academic.getLocation());
        bindString(statement, 6, academic.getInstituteName());
        statement.bindLong(7, academic.getPassingYear());
        statement.bindDouble(8, academic.getPercentage());
        statement.bindLong(9, academic.getMarksType());
        statement.bindLong(10, academic.getPrimaryKey());

        statement.executeUpdateDelete();
        statement.close();
        db.close();
    }

    public void deleteAcademic() {
        // Removes every academic row. Because ids do not use AUTOINCREMENT, later inserts can
        // start again from 1.
        SQLiteDatabase db = getWritableDatabase();
        String query = "DELETE FROM " + ACADEMIC_TABLE;
        db.execSQL(query);
        db.close();
    }

    private void insertIntoAcademic(Academic academic) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is left out so SQLite assigns it. The nine placeholders follow the column list,
        // and marks is bound as a double.
        String query = "INSERT INTO " + ACADEMIC_TABLE + " ("
                + ACADEMIC_QUALIFICATION + "," +
                ACADEMIC_QUALIFICATION_TYPE + "," +
                ACADEMIC_BRANCH + "," +
                ACADEMIC_BOARD + "," +
                ACADEMIC_LOCATION + "," +
                ACADEMIC_INSTITUTE_NAME + "," +
                ACADEMIC_PASSING_YEAR + "," +
                ACADEMIC_MARKS + "," +
                ACADEMIC_MARKS_TYPE + ")" +
                " VALUES (?,?,?,?,?,?,?,?,?)";

        SQLiteStatement statement = db.compileStatement(query);


        bindString(statement, 1, academic.getQualification());
        statement.bindLong(2, academic.getQualificationType());
        bindString(statement, 3, academic.getBranch());
        bindString(statement, 4, academic.getUniversity());
        bindString(statement, 5, academic.getLocation());
        bindString(statement, 6, academic.getInstituteName());
        statement.bindLong(7, academic.getPassingYear());
        statement.bindDouble(8, academic.getPercentage());
        statement.bindLong(9, academic.getMarksType());

        statement.executeInsert();
        statement.close();

        db.close();
    }

    // This function will return all added academic object as a arrayList.
    public ArrayList<MixedAcademic> getAcademicList() {
        // Rows come back newest passing year first. Each is built as an Academic and added to a
        // list typed as MixedAcademic.
        ArrayList<MixedAcademic> aList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        String query = "SELECT * FROM " + ACADEMIC_TABLE + " ORDER BY " + ACADEMIC_PASSING_YEAR + " DESC";

        Cursor c = db.rawQuery(query, null);

        while (c.moveToNext()) {
            Academic a = new Academic();
            a.setPrimaryKey(c.getInt(0));
            a.setQualification(c.getString(1));
            a.setQualificationType(c.getInt(2));
            a.setBranch(c.getString(3));
            a.setUniversity(c.getString(4));
            a.setLocation(c.getString(5));
            a.setInstituteName(c.getString(6));
            a.setPassingYear(c.getInt(7));
            a.setPercentage(c.getFloat(8));
            a.setMarksType(c.getInt(9));
            aList.add(a);
        }
        c.close();
        db.close();
        return aList;
    }

    // This function will return a specific academic object if academic object's primary key is exists.
    public MixedAcademic getSpecificAcademicDetails(int primaryKey) {
        // Never returns null. When no row has the key, the caller gets a fresh Academic with no
        // fields set by this method.
        Academic academic;
        academic = new Academic();
        String query = "SELECT * FROM " + ACADEMIC_TABLE + " WHERE " + ACADEMIC_PRIMARY_ID + " = " + primaryKey;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(query, null);
        if (c.moveToFirst()) {
            academic.setPrimaryKey(primaryKey);
            academic.setQualification(c.getString(1));
            academic.setQualificationType(c.getInt(2));
            academic.setBranch(c.getString(3));
            academic.setUniversity(c.getString(4));
            academic.setLocation(c.getString(5));
            academic.setInstituteName(c.getString(6));
            academic.setPassingYear(c.getInt(7));
            academic.setPercentage(c.getFloat(8));
            academic.setMarksType(c.getInt(9));
        }
        c.close();
        db.close();
        return academic;
    }

    // This function will delete the academic details by using passed primary key.
    public void deleteAcademicDetails(int primary_key) {

        // The key is concatenated as an int. A key with no row deletes nothing.
        String q = "DELETE FROM '" + ACADEMIC_TABLE + "' WHERE " + ACADEMIC_PRIMARY_ID + " = " + primary_key;
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL(q);
        db.close();
    }

    // Professional Management Functions

    // Project Table functions

    public void insertUpdateProjectTable(Project project) {
        // A positive id means update. getProjectId can supply the id for a project known only by
        // its title.
        if (project.getId() > 0)
            updateProjectTable(project);
        else
            insertIntoProjectTable(project);
    }

    public int getProjectId(String projectTitle) {
        // Any failure, including no project with this title, gives 0. The statement is closed in
        // the finally block before the value is returned. With duplicate titles, the first row
        // returned wins.
        try {
            SQLiteDatabase db = getReadableDatabase();
            String query = "SELECT " + PROJECT_PRIMARY_KEY + " FROM " + PROJECT_TABLE + " WHERE " + PROJECT_TITLE + " = ?";
            SQLiteStatement statement = db.compileStatement(query);
            bindString(statement, 1, projectTitle);
            try {
                return (int) statement.simpleQueryForLong();
            } finally {
                statement.close();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    // Insert data to the Project table
    private void insertIntoProjectTable(Project project) {
        // The id is omitted so SQLite assigns it. All three values are text, and nulls are bound
        // as NULL.
        String query = "INSERT INTO " + PROJECT_TABLE + " (" + PROJECT_TITLE + ", " + PROJECT_DESCRIPTION + ", " + PROJECT_YEAR + ") VALUES (?,?,?)";
        SQLiteDatabase db = getWritableDatabase();
        SQLiteStatement statement = db.compileStatement(query);
        bindString(statement, 1, project.getTitle());
        bindString(statement, 2, project.getDescription());
        bindString(statement, 3, project.getCompletionYear());
        statement.executeInsert();
        statement.close();
        db.close();
    }

    // Update project table data
    private void updateProjectTable(Project project) {
        SQLiteDatabase db = getWritableDatabase();
        // Updates by id, with the id bound at index 4. An id that matches no row changes nothing.
        String query = "UPDATE " + PROJECT_TABLE + " SET " + PROJECT_TITLE + " = ?, " + PROJECT_DESCRIPTION + " = ?, " + PROJECT_YEAR + " = ? WHERE " + PROJECT_PRIMARY_KEY + " = ?";
        SQLiteStatement statement = db.compileStatement(query);
        bindString(statement, 1, project.getTitle());
        bindString(statement, 2, project.getDescription());
        bindString(statement, 3, project.getCompletionYear());
        statement.bindLong(4, project.getId());
        statement.executeUpdateDelete();
        statement.close();
        db.close();
    }

    // Get all project details
    public ArrayList<Project> getProjectList() {
        ArrayList<Project> pList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        // Has no ORDER BY, so the list follows SQLite's row order. Positions 0 to 3 map to id,
        // title, description and year.
        String query = "SELECT * FROM " + PROJECT_TABLE;

        Cursor c = db.rawQuery(query, null);

        while (c.moveToNext()) {
            Project p = new Project();
            p.setId(c.getInt(0));
            p.setTitle(c.getString(1));
            p.setDescription(c.getString(2));
            p.setCompletionYear(c.getString(3));
            pList.add(p);
        }
        c.close();
        db.close();
        return pList;
    }

    // Delete project by it's primary key
    public void deleteProject(int project_id) {

        // The id is concatenated as an int. An unknown id deletes nothing.
        String query = "DELETE FROM '" + PROJECT_TABLE + "' WHERE " + PROJECT_PRIMARY_KEY + " = " + project_id;
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL(query);
        db.close();
    }

    // Delete all project from table
    public void deleteAllProject() {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every project. getProfessionalPercentage then counts the project part as
        // missing.
        String query = "DELETE FROM " + PROJECT_TABLE;
        db.execSQL(query);
        db.close();
    }


    // Career Management Functions

    public void insertUpdateUsersDetails(String columnName, String value) {

        // Does the same as insertUpdateFieldInPersonalTable. The row check decides between insert
        // and update, and columnName is concatenated into the SQL.
        if (!isExistInPersonalTable(columnName)) {
            String query = "INSERT INTO " + PERSONAL_TABLE + "(" + columnName + ") VALUES (?)";

            SQLiteDatabase db = getWritableDatabase();
            SQLiteStatement statement = db.compileStatement(query);

            bindString(statement, 1, value);

            statement.executeInsert();
            statement.close();
            db.close();
        } else {
            String query = "UPDATE " + PERSONAL_TABLE + " SET " + columnName + " = ?";
            SQLiteDatabase db = this.getWritableDatabase();
            SQLiteStatement statement = db.compileStatement(query);
            bindString(statement, 1, value);
            statement.executeUpdateDelete();
            statement.close();
            db.close();
        }

    }

    public String getUserDetails(String columnName) {
        // An empty table gives "". When a row exists but the column is NULL, the result is null
        // rather than "".
        if (isExistInPersonalTable(columnName)) {
            String q = "SELECT " + columnName + " FROM " + PERSONAL_TABLE;

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor c = db.rawQuery(q, null);
            String details = "";

            if (c.moveToFirst())
                details = c.getString(0);
            c.close();
            db.close();

            return details;
        }

        return "";
    }


    private boolean areCareerDetailsAlreadyExist() {
        // True when the career table has any row. Its contents are not checked.
        String q = "SELECT * FROM " + CAREER_TABLE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(q, null);
        boolean isExist = c.getCount() > 0;
        c.close();
        db.close();
        return isExist;
    }


    public void insertUpdateCareerTable(String columnName, Object value) {
        // The first call creates the career row holding just this column. Later calls update that
        // column on all rows.
        if (!areCareerDetailsAlreadyExist())
            insertIntoCareerTable(columnName, value);
        else
            updateCareerTable(columnName, value);
    }

    private void updateCareerTable(String columnName, Object value) {
        String query = "UPDATE " + CAREER_TABLE + " SET " + columnName + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        SQLiteStatement statement = db.compileStatement(query);

        // An Integer is bound as a long. Any other value is cast to String, so a Long or other
        // type throws ClassCastException, while null passes the cast and is bound as NULL.
        if (value instanceof Integer)
            statement.bindLong(1, (Integer) value);
        else
            bindString(statement, 1, (String) value);

        statement.executeUpdateDelete();
        statement.close();
        db.close();
    }

    private void insertIntoCareerTable(String columnName, Object value) {
        // Inserts a one-column row. can_relocate takes its 'No' default unless it is the column
        // being set.
        String query = "INSERT INTO " + CAREER_TABLE + " (" + columnName + ") values (?)";
        SQLiteDatabase db = this.getWritableDatabase();

        SQLiteStatement statement = db.compileStatement(query);

        if (value instanceof Integer)
            statement.bindLong(1, (Integer) value);
        else
            bindString(statement, 1, (String) value);

        statement.executeInsert();
        statement.close();
        db.close();
    }


    public Career getCareerDetails() {
        // An empty table returns a new Career with nothing set. If several rows existed, each
        // would overwrite the fields and the last one read would win.
        Career career = new Career();

        String query = "SELECT * FROM " + CAREER_TABLE;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor c = db.rawQuery(query, null);

        if (c.getCount() > 0)
            while (c.moveToNext()) {
                career.setPrimaryKey(c.getInt(0));
                career.setIndustry(c.getString(1));
                career.setFunctionalArea(c.getString(2));
                career.setFirstJobRole(c.getString(3));
                career.setSecondJobRole(c.getString(4));
                career.setJobType(c.getString(5));
                career.setMinSalary(c.getString(6));
                career.setMaxSalary(c.getString(7));
                // Relies on can_relocate holding text. Only "Yes" in any case gives true.
                career.setWillingToRelocate(c.getString(8).equalsIgnoreCase("Yes"));
                career.setResume(c.getString(9));
            }

        c.close();
        db.close();
        return career;
    }

    public String getResumePath() {
        SQLiteDatabase db = getReadableDatabase();
        // Gives null when there is no career row or no resume stored.
        String query = "SELECT " + CAREER_RESUME + " FROM " + CAREER_TABLE;
        Cursor c = db.rawQuery(query, null);
        String path = null;
        if (c.moveToFirst())
            path = c.getString(0);
        c.close();
        db.close();
        return path;
    }


    // This function will be used for edit case. In this case we need to delete
    // the old data from the table and then we will insert new coming list.
    private void deleteSkillsTable() {
        // Failures are printed and swallowed, so insertIntoSkills still goes on to insert the new
        // list.
        try {
            SQLiteDatabase db = getWritableDatabase();
            String query = "DELETE FROM " + SKILLS_TABLE;
            db.execSQL(query);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertIntoSkills(ArrayList<NameValue> skillList) {
        // Clears the table first, so the stored skills become exactly the list passed in, and an
        // empty list leaves none. Each skill is written with its own handle and statement, so a
        // failure partway keeps only the rows already inserted.
        deleteSkillsTable();
        for (int i = 0; i < skillList.size(); i++) {
            NameValue skill = skillList.get(i);
            SQLiteDatabase db = getWritableDatabase();
            String query = "INSERT INTO " + SKILLS_TABLE + " (" + SKILL_ID + ", " + SKILL_NAME + ") VALUES (?, ?)";
            SQLiteStatement statement = db.compileStatement(query);
            statement.bindLong(1, skill.getId());
            bindString(statement, 2, skill.getValue());
            statement.executeInsert();
            statement.close();
            db.close();
        }
    }

    // Get the First selected skill name and if number of skill selected is more then one than
    // append additional selected skill will display as (+ 1 more) and so on.
    public String getUserSkillsLabel() {
        String label = "";
        SQLiteDatabase db = getReadableDatabase();
        String query = "SELECT * FROM " + SKILLS_TABLE;
        Cursor c = db.rawQuery(query, null);
        // For example, three skill rows whose first returned name is "Java" give "Java + 2 more",
        // and one row gives just its name. The first name is taken from an unordered query.
        int cnt = c.getCount();
        if (cnt == 0) {
            c.close();
            db.close();
            return "";
        }

        c.moveToFirst();

        label = c.getString(1);
        if (cnt > 1)
            label = label + " + " + (cnt - 1) + " more";

        c.close();
        db.close();
        return label;
    }


    // Get the selected skills IDs and it's will return arrayList of selected skills IDs
    public ArrayList<Integer> getSelectedSkillsIdsList() {
        // Collects column 0, the id, for each stored skill. An empty table gives an empty list.
        ArrayList<Integer> selectedIds = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        String query = "SELECT * FROM " + SKILLS_TABLE;

        Cursor c = db.rawQuery(query, null);

        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                selectedIds.add(c.getInt(0));
            }
        }


        c.close();
        db.close();
        return selectedIds;
    }


    public void insertIntoJobLocation(ArrayList<NameValue> jobLocations) {
        // Uses the same replace-all pattern as insertIntoSkills: delete everything, then insert
        // each location with its own handle.
        deleteJobLocation();
        for (int i = 0; i < jobLocations.size(); i++) {
            NameValue l = jobLocations.get(i);

            SQLiteDatabase db = getWritableDatabase();

            String q = "INSERT INTO " + JOB_LOCATION_TABLE + " (" + JOB_LOCATION_ID + ", " + JOB_LOCATION_NAME + ") " +
                    "VALUES (?, ?)";
            SQLiteStatement statement = db.compileStatement(q);

            statement.bindLong(1, l.getId());
            bindString(statement, 2, l.getValue());

            statement.executeInsert();
            statement.close();
            db.close();
        }
    }

    private void deleteJobLocation() {
        // Any failure is swallowed without logging, and the inserts that follow still run.
        try {
            SQLiteDatabase db = getWritableDatabase();
            String query = "DELETE FROM " + JOB_LOCATION_TABLE;
            db.execSQL(query);
            db.close();
        } catch (Exception e) {

        }
    }

    // Get the First selected job location name and if number of job location selected is more then one than
    // append additional selected job location will display as (+ 1 more) and so on.
    public String getJobLocationsLabel() {
        String label = "";
        SQLiteDatabase db = getReadableDatabase();
        String q = "SELECT * FROM " + JOB_LOCATION_TABLE;
        Cursor c = db.rawQuery(q, null);
        // Builds the label the same way as getUserSkillsLabel. For example, two locations give
        // "first name + 1 more".
        int cnt = c.getCount();
        if (cnt == 0) {
            c.close();
            db.close();
            return "";
        }

        c.moveToFirst();

        label = c.getString(1);
        if (cnt > 1)
            label = label + " + " + (cnt - 1) + " more";

        c.close();
        db.close();
        return label;
    }

    // Get the selected job locations IDs and it's will return arrayList of selected job location IDs

    public ArrayList<Integer> getSelectedJobLocationIDsList() {
        // Returns the column 0 ids of all stored job locations, in the order SQLite returns them.
        ArrayList<Integer> selectedIds = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        String query = "SELECT * FROM " + JOB_LOCATION_TABLE;

        Cursor c = db.rawQuery(query, null);

        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                selectedIds.add(c.getInt(0));
            }
        }


        c.close();
        db.close();
        return selectedIds;
    }


    // Videos Management Table functions

    public void insertUpdateRecommendedVideos(RecommendedVideos v) {
        // The video id is the match key. A known id has its server fields refreshed, and a new id
        // is inserted with its local viewing state.
        if (!isExistInRecommendedVideos(v))
            insertIntoRecommendedVideos(v);
        else
            updateRecommendedVideos(v);
    }

    // This will update the video data according to the server side.
    // In this method we will not update last viewed time and seen in local db
    private void updateRecommendedVideos(RecommendedVideos v) {
        String query = "UPDATE " + RECOMMENDED_VIDEOS_TABLE + " SET " +
                REC_VID_VIDEO_TYPE + " = ?, " +
                REC_VID_NAME + " = ?, " +
                REC_VID_URL + " =? , " +
                REC_VID_THUMBNAIL + " = ?," +
                REC_VID_PRIORITY + " = ? " +
                "WHERE " + REC_VID_ID + " = ?";

        // Binds 6 parameters, with the video id last for the WHERE clause. Priority and type are
        // bound as longs.
        SQLiteDatabase db = getWritableDatabase();
        SQLiteStatement statement = db.compileStatement(query);
        statement.bindLong(1, v.getVideoType());
        bindString(statement, 2, v.getName());
        bindString(statement, 3, v.getUrl());
        bindString(statement, 4, v.getThumbnail());
        statement.bindLong(5, v.getPriority());
        statement.bindLong(6, v.getVideoId());

        statement.executeUpdateDelete();
        statement.close();
        db.close();
    }

    private void insertIntoRecommendedVideos(RecommendedVideos v) {
        String query = "INSERT INTO " + RECOMMENDED_VIDEOS_TABLE + " (" +
                REC_VID_ID + ", " +
                REC_VID_VIDEO_TYPE + ", " +
                REC_VID_NAME + ", " +
                REC_VID_URL + ", " +
                REC_VID_THUMBNAIL + ", " +
                REC_VID_PRIORITY + ", " +
                REC_VID_LAST_VIDEO_TIME + ", " +
                REC_VID_SEEN + ")" +
                " VALUES (?,?,?,?,?,?,?,?)";
        // Binds all 8 columns. The seen boolean is stored as 1 or 0, and the last video time as a
        // long.
        SQLiteDatabase db = getWritableDatabase();
        SQLiteStatement statement = db.compileStatement(query);
        statement.bindLong(1, v.getVideoId());
        statement.bindLong(2, v.getVideoType());
        bindString(statement, 3, v.getName());
        bindString(statement, 4, v.getUrl());
        bindString(statement, 5, v.getThumbnail());
        statement.bindLong(6, v.getPriority());
        statement.bindLong(7, v.getLastVideoTime());
        statement.bindLong(8, v.isSeen() ? 1 : 0);

        statement.executeInsert();
        statement.close();
        db.close();
    }

    private boolean isExistInRecommendedVideos(RecommendedVideos v) {
        // The id is concatenated as a number. Any matching row makes the result true.
        String q = "SELECT * FROM " + RECOMMENDED_VIDEOS_TABLE + " WHERE " + REC_VID_ID + " = " + v.getVideoId();

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(q, null);

        boolean isExist = c.getCount() > 0;

        c.close();
        db.close();
        return isExist;
    }

    public ArrayList<RecommendedVideos> getRecommendedVideosList() {
        ArrayList<RecommendedVideos> vList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Highest priority first. seen is read back as true for any value above 0, and priority
        // itself is not copied into the model.
        String q = "SELECT * FROM " + RECOMMENDED_VIDEOS_TABLE + " ORDER BY " + REC_VID_PRIORITY + " DESC";

        Cursor c = db.rawQuery(q, null);

        while (c.moveToNext()) {
            RecommendedVideos video = new RecommendedVideos();
            video.setVideoId(c.getInt(0));
            video.setVideoType(c.getInt(1));
            video.setName(c.getString(2));
            video.setUrl(c.getString(3));
            video.setThumbnail(c.getString(4));
            video.setLastVideoTime(c.getLong(6));
            video.setSeen(c.getInt(7) > 0);
            vList.add(video);
        }
        c.close();
        db.close();
        return vList;
    }

    public void setRecommendedVideoAsSeen(int videoId, long lastVideoDate) {
        // Both numbers are concatenated into the SQL. An unknown video id updates no row.
        String q = "UPDATE " + RECOMMENDED_VIDEOS_TABLE + " SET " +
                REC_VID_LAST_VIDEO_TIME + " = " + lastVideoDate +
                ", " + REC_VID_SEEN + " = 1" +
                " WHERE " + REC_VID_ID + " = " + videoId;

        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(q);
        db.close();

    }


    // Profile Completion Percentage functions

    public int getTotalProfilePercentage() {
        // The average of the four section scores, each capped at 100, using integer division. For
        // example, 100, 66, 33 and 50 sum to 249, and 249 / 4 gives 62.
        return (getPersonalProfilePercentage() + getAcademicPercentage() + getProfessionalPercentage() + getCareerPercentage()) / 4;
    }

    public int getPersonalProfilePercentage() {
        int percentage = 0;
        SQLiteDatabase db = this.getReadableDatabase();

        // Only the first row is scored.
        String q = "SELECT * FROM " + PERSONAL_TABLE;

        Cursor c = db.rawQuery(q, null);

        if (c.moveToFirst()) {
            int filledColumns = 0;
            // Columns 1 to 16, first name through pin code, are checked. English rating and
            // summary are left out because the professional score covers them. For example, 10
            // filled columns give 1000 / 13 = 76, and all 16 give 123, which the cap below brings
            // down to 100.
            for (int i = 1; i < 17; i++) {
                // The isNull check runs first because getString returns null for NULL, and calling
                // isEmpty on it would throw. An empty string counts as unfilled.
                if (!c.isNull(i) && !c.getString(i).isEmpty())
                    filledColumns++;
            }
            percentage = filledColumns * 100;
            try {
                // 13 filled fields count as a complete personal profile
                percentage /= 13;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (percentage > 100) // If percentage is grater then 100 then return 100.
            percentage = 100;

        c.close();
        db.close();
        return percentage;
    }

    // This method will return the academic object which has the lowest qualification type value.
    private Academic getHighestQualification() {
        // Ascending order puts the smallest qualification type first. Ties go to whichever row
        // SQLite returns first, and an empty table gives null.
        String q = "SELECT * FROM " + ACADEMIC_TABLE + " ORDER BY " + ACADEMIC_QUALIFICATION_TYPE + " ASC LIMIT 1";

        SQLiteDatabase db = getReadableDatabase();

        Cursor c = db.rawQuery(q, null);

        Academic academic = null;

        if (c.moveToFirst()) {
            academic = new Academic();
            academic.setPrimaryKey(c.getInt(0));
            academic.setQualification(c.getString(1));
            academic.setQualificationType(c.getInt(2));
            academic.setBranch(c.getString(3));
            academic.setUniversity(c.getString(4));
            academic.setLocation(c.getString(5));
            academic.setInstituteName(c.getString(6));
            academic.setPassingYear(c.getInt(7));
            academic.setPercentage(c.getFloat(8));
            academic.setMarksType(c.getInt(9));
        }

        c.close();
        db.close();
        return academic;
    }

    public int getAcademicPercentage() {

        // With no academic rows this stays null, and the score is 0. Otherwise the expected entry
        // count is chosen from this one qualification, while the actual count below covers all
        // rows.
        Academic highestQualification = getHighestQualification();

        int correctFields = 0;
        int expectedEntries = 0;

        if (highestQualification != null) {

            SQLiteDatabase db = this.getReadableDatabase();

            String q;
            SQLiteStatement statement;

            // Qualification type 1 expects 4 academic entries.
            if (highestQualification.getQualificationType() == 1)
                expectedEntries = 4;
                // Qualification type 2 expects 3 academic entries.
            else if (highestQualification.getQualificationType() == 2)
                expectedEntries = 3;

                // For any other type the expected count depends on the mapping id of the qualification:
                // id 38 expects 1 entry, any other id expects 2. If no id is found the section counts as complete.
            else {
                // The join condition compares only the mapping name with the bound qualification
                // name, so the id comes from the first mapping row with that name.
                // simpleQueryForLong throws when no row matches, and the catch leaves
                // expectedEntries at 0.
                q = "SELECT DISTINCT " + MAPPING_TABLE + "." + MAP_ID + " FROM " + ACADEMIC_TABLE + " JOIN " + MAPPING_TABLE +
                        " ON " + MAPPING_TABLE + "." + MAP_VALUE + " = ?";
                statement = db.compileStatement(q);
                bindString(statement, 1, highestQualification.getQualification());
                try {
                    long id = statement.simpleQueryForLong();
                    if (id != 38)
                        expectedEntries = 2;
                    else
                        expectedEntries = 1;
                } catch (Exception e) {
                    expectedEntries = 0;
                }
                statement.close();
            }

            // Counts every academic row, not only those tied to the highest qualification. For
            // example, type 1 with 5 rows gives 125 before the cap.
            q = "SELECT COUNT(*) FROM " + "'" + ACADEMIC_TABLE + "'";
            Cursor c = db.rawQuery(q, null);

            if (c.moveToFirst()) {
                correctFields = c.getInt(0);
                // Row count over expected count, in integer arithmetic. For example, 2 academic
                // rows with expectedEntries 3 give 2 * 100 / 3 = 66. expectedEntries 0 means no
                // expected count was found, and the section is reported as 100.
                if (expectedEntries != 0)
                    correctFields = correctFields * 100 / expectedEntries;
                else
                    correctFields = 100;
            }
            c.close();
            db.close();
        }

        // Scores above 100 come from having more rows than expected.
        if (correctFields >= 100)
            correctFields = 100;

        return correctFields;
    }

    public int getProfessionalPercentage() {
        // You have to add 3 profile details in professional section
        // 1. Project
        // 2. English rating
        // 3. Summery

        int fillUpFields = 0;

        // For example, a filled english rating, an empty summary and at least one project give 2 *
        // 100 / 3 = 66. All three give 100, and none gives 0.
        SQLiteDatabase db = getReadableDatabase();

        String q = "SELECT " + PER_ENGLISH_RATING + ", " + PER_PROFILE_SUMMERY + " FROM " + PERSONAL_TABLE + " LIMIT 1";

        Cursor c = db.rawQuery(q, null);

        if (c.moveToFirst()) {
            // Columns 0 and 1 are the english rating and the summary from the single personal row.
            // A NULL or empty value scores nothing.
            for (int i = 0; i < 2; i++)
                if (!c.isNull(i) && !c.getString(i).isEmpty())
                    fillUpFields++;
        }

        c.close();

        q = "SELECT * FROM " + PROJECT_TABLE;
        c = db.rawQuery(q, null);

        // Any number of projects adds one point.
        if (c.getCount() > 0)
            fillUpFields++;

        c.close();

        fillUpFields *= 100;
        fillUpFields /= 3;

        if (fillUpFields > 100)
            fillUpFields = 100;

        return fillUpFields;
    }


    public int getCareerPercentage() {
        // Counts the filled career columns plus whether at least one
        // job location, skill and functional area has been selected.

        int fillUpFields = 0;

        SQLiteDatabase db = getReadableDatabase();

        String q = "SELECT * FROM " + CAREER_TABLE;

        Cursor c = db.rawQuery(q, null);

        if (c.moveToFirst()) {
            // Columns 1 to 8, industry through can_relocate, are checked, and the resume at 9 is
            // not. A row created without setting can_relocate already holds 'No' there, which
            // counts as filled.
            for (int i = 1; i < 9; i++) {
                if (!c.isNull(i) && !c.getString(i).isEmpty())
                    fillUpFields++;
            }
        }

        c.close();

        q = "SELECT * FROM " + JOB_LOCATION_TABLE;

        c = db.rawQuery(q, null);

        if (c.getCount() > 0)
            fillUpFields++;

        c.close();

        q = "SELECT * FROM " + SKILLS_TABLE;

        c = db.rawQuery(q, null);


        if (c.getCount() > 0)
            fillUpFields++;

        c.close();

        q = "SELECT * FROM " + FUNCTIONAL_AREA_TABLE;

        c = db.rawQuery(q, null);


        if (c.getCount() > 0)
            fillUpFields++;

        c.close();

        // 6 filled entries count as a complete career profile
        fillUpFields *= 100;

        try {
            // The best case is 8 career columns plus 3 lists, which is 11 points, against a
            // divisor of 6, so 6 or more points score 100 after the cap. For example, 2 columns
            // plus selected skills give 3 * 100 / 6 = 50.
            fillUpFields /= 6;
        } catch (Exception e) {
            e.printStackTrace();
        }

        db.close();

        if (fillUpFields > 100)
            fillUpFields = 100;

        return fillUpFields;
    }


    // Delete all rows from every table except the profile synchronization table.
    public void deleteDatabase() {
        SQLiteDatabase db = getWritableDatabase();
        // Only rows are removed. The schema stays, and the four synchronization rows remain so
        // later section flags still have rows to update.
        String[] tableNames = {PERSONAL_TABLE,
                CAREER_TABLE,
                MAPPING_TABLE,
                ACADEMIC_TABLE,
                PROJECT_TABLE,
                SKILLS_TABLE,
                JOB_LOCATION_TABLE,
                RECOMMENDED_VIDEOS_TABLE,
                FUNCTIONAL_AREA_TABLE,
                NOT_INTERESTED_REASONS_TABLE};

        for (String tableName : tableNames) {
            String q = "DELETE FROM " + tableName;
            db.execSQL(q);
        }
    }


    // Profile Synchronization functions


    public void setPersonalDetailsToUpload(BulkPersonal p) {
        // Fills the given BulkPersonal in place from the first personal row. With an empty table
        // the object is left untouched.
        String q = "SELECT * FROM " + PERSONAL_TABLE + " LIMIT 1";

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(q, null);

        if (c.moveToFirst()) {
            p.setFirstName(c.getString(1));
            p.setLastName(c.getString(2));
            p.setMobile(c.getString(3));
            p.setEmail(c.getString(4));

            String gender = c.getString(5);
            // Gender and marital status are cut to their first character, so "Single" is uploaded
            // as "S". NULL or empty values leave the object's fields as they were.
            if (gender != null && !gender.isEmpty())
                p.setGender(gender.substring(0, 1));

            p.setDateOfBirth(c.getString(6));
            p.setAadhaarNumber(c.getString(7));
            p.setPanCard(c.getString(8));
            p.setPassportNumber(c.getString(9));

            ArrayList<Language> languageList = new ArrayList<>();
            String storedLanguages = c.getString(10);
            // Reverses the comma join used on save. For example, "English,Hindi" becomes two
            // Language objects, each with its id looked up by name, or 0 if the name was never
            // recorded.
            if (storedLanguages != null && !storedLanguages.isEmpty()) {
                String[] languages = storedLanguages.split(",");

                for (int i = 0; i < languages.length; i++) {
                    Language language = new Language();
                    language.setLanguage(languages[i]);
                    language.setLanguageId(getIdByValueInMappingTable(languages[i]));
                    languageList.add(language);
                }
            }
            p.setLanguage(languageList);

            String marital = c.getString(11);
            if (marital != null && !marital.isEmpty())
                p.setMaritalStatus(marital.substring(0, 1));


            String present_state = c.getString(12);
            // The state, city and area ids come from the mapping table by name, and 0 is used when
            // no row matches.
            if (present_state != null && !present_state.isEmpty()) {
                p.setState(present_state);
                p.setStateId(getIdByValueInMappingTable(present_state));
            }

            String present_city = c.getString(13);
            if (present_city != null && !present_city.isEmpty()) {
                p.setCity(present_city);
                p.setCityId(getIdByValueInMappingTable(present_city));
            }

            // Set the sub location or town details name
            String area = c.getString(14);
            if (area != null && !area.isEmpty()) {
                p.setArea(area);
                p.setAreaId(getIdByValueInMappingTable(area));
            }

            p.setAddress(c.getString(15));

            p.setPinCode(c.getString(16));

        }
        c.close();
        db.close();
    }


    public void setAcademicDetailsToUpload(BulkAcademic bulkAcademic) {
        // Builds a new qualification list ordered by passing year, newest first, and replaces the
        // one on bulkAcademic.
        ArrayList<Qualification> qualificationList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        String q = "SELECT * FROM " + ACADEMIC_TABLE + " ORDER BY " + ACADEMIC_PASSING_YEAR + " DESC";

        Cursor c = db.rawQuery(q, null);

        while (c.moveToNext()) {
            Qualification qualification = new Qualification();

            qualification.setQualification(c.getString(1));
            qualification.setQualificationId(getIdByValueInMappingTable(qualification.getQualification()));
            qualification.setQualificationType(c.getInt(2));
            qualification.setBranch(c.getString(3));
            qualification.setBranchId(getIdByValueInMappingTable(qualification.getBranch()));
            qualification.setBoard(c.getString(4));
            qualification.setStateName(c.getString(5));
            qualification.setStateId(getIdByValueInMappingTable(qualification.getStateName()));
            qualification.setInstituteName(c.getString(6));
            qualification.setPassingYear(c.getInt(7));
            qualification.setMarks(c.getFloat(8));
            // Reverses the encoding used on save: 1 becomes "P" and anything else becomes "C". A
            // marks type first given as any non-"P" string is therefore uploaded as "C".
            qualification.setMarksType(c.getInt(9) == 1 ? "P" : "C");
            qualificationList.add(qualification);
        }
        bulkAcademic.setQualification(qualificationList);
        c.close();
        db.close();
    }


    public void setProfessionalDetailsToUpload(Professional professional) {
        SQLiteDatabase db = getReadableDatabase();

        ArrayList<BulkProject> projects = new ArrayList<>();
        // Projects are uploaded without their local ids, only title, description and year.
        String q = "SELECT * FROM " + PROJECT_TABLE;
        Cursor c = db.rawQuery(q, null);

        while (c.moveToNext()) {
            BulkProject project = new BulkProject();
            project.setProjectTitle(c.getString(1));
            project.setProjectDescription(c.getString(2));
            project.setProjectYear(c.getString(3));
            projects.add(project);
        }

        professional.setProject(projects);

        c.close();

        q = "SELECT " + PER_ENGLISH_RATING + ", " +
                PER_PROFILE_SUMMERY + " FROM " + PERSONAL_TABLE +
                " LIMIT 1";

        c = db.rawQuery(q, null);
        if (c.moveToFirst()) {
            String englishRating = c.getString(0);
            // The rating is stored as its name and uploaded as the mapping id for that name, or 0
            // when none is recorded. A NULL or empty rating leaves the object's rating unset.
            if (englishRating != null && !englishRating.isEmpty())
                professional.setEnglishRating(getIdByValueInMappingTable(englishRating));
            professional.setSummary(c.getString(1));
        }

        c.close();
        db.close();
    }

    public void setCareerDetailsToUpload(BulkCareer bulkCareer) {
        // Reads skills, job locations and functional areas from their own tables, then the career
        // row. The functional area column inside the career row is not used for the upload.
        SQLiteDatabase db = getReadableDatabase();

        String query = "SELECT * FROM " + SKILLS_TABLE;
        Cursor cursor = db.rawQuery(query, null);

        ArrayList<Skill> selectedSkills = new ArrayList<>();

        if (cursor.getCount() > 0)
            while (cursor.moveToNext()) {
                Skill skill = new Skill();
                skill.setSkillId(cursor.getInt(0));
                skill.setSkill(cursor.getString(1));
                selectedSkills.add(skill);
            }

        cursor.close();

        bulkCareer.setSkill(selectedSkills);

        query = "SELECT * FROM " + JOB_LOCATION_TABLE;
        cursor = db.rawQuery(query, null);

        ArrayList<JobLocation> selectedJobLocation = new ArrayList<>();

        if (cursor.getCount() > 0)
            while (cursor.moveToNext()) {
                JobLocation jobLocation = new JobLocation();
                jobLocation.setCityId(cursor.getInt(0));
                jobLocation.setCityName(cursor.getString(1));
                selectedJobLocation.add(jobLocation);
            }

        cursor.close();
        bulkCareer.setJobLocation(selectedJobLocation);

        query = "SELECT * FROM " + FUNCTIONAL_AREA_TABLE;
        cursor = db.rawQuery(query, null);

        ArrayList<FunctionalArea> selectedFunctionalArea = new ArrayList<>();

        if (cursor.getCount() > 0)
            while (cursor.moveToNext()) {
                FunctionalArea functionalArea = new FunctionalArea();
                functionalArea.setFunctionalAreaId(cursor.getInt(0));
                functionalArea.setFunctionalArea(cursor.getString(1));
                selectedFunctionalArea.add(functionalArea);
            }

        cursor.close();

        bulkCareer.setFunctionalArea(selectedFunctionalArea);

        query = "SELECT * FROM " + CAREER_TABLE;

        cursor = db.rawQuery(query, null);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String industry = cursor.getString(1);
                // Industry is sent as a one-item list, and only when the column has text.
                if (industry != null && !industry.isEmpty()) {
                    Industry industryItem = new Industry();
                    industryItem.setIndustryName(industry);
                    industryItem.setIndustryId(getIdByValueInMappingTable(industry));

                    ArrayList<Industry> industryList = new ArrayList<>();
                    industryList.add(industryItem);

                    bulkCareer.setIndustry(industryList);
                }


                // The first and second job roles each become a designation when not empty, so the
                // list holds zero, one or two items.
                ArrayList<Designation> designationList = new ArrayList<>();
                String designation1 = cursor.getString(3);
                if (designation1 != null && !designation1.isEmpty()) {
                    Designation designation = new Designation();
                    designation.setDesignation(designation1);
                    designation.setDesignationId(getIdByValueInMappingTable(designation1));
                    designationList.add(designation);
                }

                String designation2 = cursor.getString(4);
                if (designation2 != null && !designation2.isEmpty()) {
                    Designation designation = new Designation();
                    designation.setDesignation(designation2);
                    designation.setDesignationId(getIdByValueInMappingTable(designation2));
                    designationList.add(designation);
                }


                bulkCareer.setDesignation(designationList);


                String jobType = cursor.getString(5);
                if (jobType != null && !jobType.isEmpty()) {
                    bulkCareer.setJobType(jobType);
                    bulkCareer.setJobTypeId(getIdByValueInMappingTable(jobType));
                }

                String minSal = cursor.getString(6);
                String maxSal = cursor.getString(7);
                // Sent only when both salary columns are non-null. For example, "3" and "5" give
                // "3 - 5".
                if (minSal != null && maxSal != null)
                    bulkCareer.setExpectedSalary(minSal + " - " + maxSal);

                // Calling equalsIgnoreCase on the "Yes" literal gives false for a NULL column
                // instead of throwing.
                bulkCareer.setRelocate("Yes".equalsIgnoreCase(cursor.getString(8)));

            }
        }
        cursor.close();
        db.close();
    }


    private void deleteFunctionalAreas() {
        // Failures are printed and swallowed, so the insert that follows still runs.
        try {
            SQLiteDatabase db = getWritableDatabase();
            String query = "DELETE FROM " + FUNCTIONAL_AREA_TABLE;
            db.execSQL(query);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertFunctionalAreas(ArrayList<NameValue> areas) {

        // Clears the table first, then writes every area through one handle that is closed after
        // the loop. An empty list leaves the table empty.
        deleteFunctionalAreas();

        SQLiteDatabase db = getWritableDatabase();

        for (int i = 0; i < areas.size(); i++) {

            NameValue area = areas.get(i);

            String q = "INSERT INTO " + FUNCTIONAL_AREA_TABLE + " (" + FUNCTIONAL_AREA_ID + ", " + FUNCTIONAL_AREA_NAME + ") VALUES (?, ?)";

            SQLiteStatement statement = db.compileStatement(q);

            statement.bindLong(1, area.getId());
            bindString(statement, 2, area.getValue());

            statement.executeInsert();
            statement.close();
        }


        db.close();

    }

    public ArrayList<Integer> getSelectedFunctionalAreas() {
        // Returns column 0, the functional area id, for each stored row.
        ArrayList<Integer> selectedFunctionalArea = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();

        String query = "SELECT * FROM " + FUNCTIONAL_AREA_TABLE;

        Cursor c = db.rawQuery(query,null);

        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                selectedFunctionalArea.add(c.getInt(0));
            }
        }

        c.close();
        db.close();
        return selectedFunctionalArea;
    }


    public String getFunctionalAreaLabel() {
        String label = "";
        SQLiteDatabase db = getReadableDatabase();
        String q = "SELECT * FROM " + FUNCTIONAL_AREA_TABLE;
        Cursor c = db.rawQuery(q, null);
        // Same label rule as the skills label. For example, four areas give "first name + 3 more".
        int cnt = c.getCount();

        if (cnt == 0) {
            c.close();
            db.close();
            return "";
        }

        c.moveToFirst();

        label = c.getString(1);
        if (cnt > 1)
            label = label + " + " + (cnt - 1) + " more";

        c.close();
        db.close();
        return label;
    }


    // Marks the given profile section as waiting to be uploaded to the server.
    public void setProfileSectionToBeUploaded(String section) {
        // section is bound as a parameter and must equal one of the four seeded names. Any other
        // string matches no row and flags nothing.
        String q = "UPDATE " + PROFILE_SYNC_TABLE + " SET " + SYNC_SHOULD_SYNC + " = 1 WHERE " + SYNC_NAME + " = ?";
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(q, new Object[]{section});
        db.close();
    }

    // Marks every profile section as uploaded and stores the sync timestamp.
    public void setProfileSectionUploadedSuccessfully() {
        // Has no WHERE clause, so all four sections are cleared together and receive the same
        // timestamp.
        String q = "UPDATE " + PROFILE_SYNC_TABLE + " SET " + SYNC_SHOULD_SYNC + " = 0, " + SYNC_TIMESTAMP + " = " + CommonMethods.getNumericTimeStamp();
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(q);
        db.close();
    }

    // Returns true when any profile section is waiting to be uploaded.
    public boolean needToUploadProfile() {
        SQLiteDatabase db = getReadableDatabase();

        String query = "SELECT * FROM " + PROFILE_SYNC_TABLE +
                " WHERE " + SYNC_SHOULD_SYNC + " = 1";

        Cursor c = db.rawQuery(query, null);

        boolean isNeedToUpload = false;

        // True as soon as one section row has should_sync set to 1.
        if (c.moveToFirst() && c.getCount() > 0)
            isNeedToUpload = true;

        c.close();
        db.close();

        return isNeedToUpload;
    }

    public boolean needToUploadProfileDetails(String section) {
        String query = "SELECT " + SYNC_SHOULD_SYNC + " FROM " + PROFILE_SYNC_TABLE + " WHERE " + SYNC_NAME + " = ?";
        SQLiteDatabase db = getReadableDatabase();
        // A section name that matches no row gives false. A null section becomes the text "null"
        // through String.valueOf and also gives false.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(section)});

        boolean isNeedToUploadDetails = false;

        if (cursor.moveToFirst() && cursor.getInt(0) == 1)
            isNeedToUploadDetails = true;

        cursor.close();
        db.close();
        return isNeedToUploadDetails;
    }


    // Not interested reasons functions

    private void deleteReasonsTable() {
        SQLiteDatabase db = getWritableDatabase();
        // Removes all reasons. insertIntoReasonsTable calls it before writing the new list.
        db.execSQL("DELETE FROM " + NOT_INTERESTED_REASONS_TABLE);
        db.close();
    }

    public void insertIntoReasonsTable(ArrayList<NotInterestedReasons> reasons) {
        // Replaces the whole reason list and keeps each reason's selected flag as given. A
        // duplicate reason id in the list breaks the primary key.
        deleteReasonsTable();

        SQLiteDatabase db = getWritableDatabase();
        SQLiteStatement statement;

        for (int i = 0; i < reasons.size(); i++) {
            NotInterestedReasons r = reasons.get(i);

            String q = "INSERT INTO " + NOT_INTERESTED_REASONS_TABLE + " (" + NIR_REASON_ID + ", " + NIR_REASON + ", " + NIR_HAS_SELECTED + ") VALUES (?,?,?)";
            statement = db.compileStatement(q);

            statement.bindLong(1, r.getReasonId());
            bindString(statement, 2, r.getReason());
            statement.bindLong(3, r.isSelected() ? 1 : 0);

            statement.executeInsert();
            statement.close();
        }
        db.close();
    }

    public boolean isInterestedInJobs() {
        SQLiteDatabase db = getReadableDatabase();
        String q = "SELECT * FROM " + NOT_INTERESTED_REASONS_TABLE + " WHERE " + NIR_HAS_SELECTED + " = 1";
        Cursor c = db.rawQuery(q, null);
        // True when no reason is selected, which includes an empty table.
        boolean isInterested = c.getCount() == 0;

        c.close();
        db.close();
        return isInterested;
    }


    public String getNotInterestedReason() {
        SQLiteDatabase db = getReadableDatabase();
        // Returns the text of one selected reason, or "" when none is selected.
        String q = "SELECT * FROM " + NOT_INTERESTED_REASONS_TABLE + " WHERE " + NIR_HAS_SELECTED + " = 1 LIMIT 1";
        Cursor c = db.rawQuery(q, null);

        String r = "";

        if (c.moveToFirst())
            r = c.getString(1);

        c.close();
        db.close();

        return r;
    }


    public void setNotInterestedReason(int id) {
        SQLiteDatabase db = getWritableDatabase();
        // All flags are cleared first, so at most one reason stays selected. An id of 0 or below
        // leaves none selected, and isInterestedInJobs then returns true. For example,
        // setNotInterestedReason(3) selects only reason 3.
        db.execSQL("UPDATE " + NOT_INTERESTED_REASONS_TABLE + " SET " + NIR_HAS_SELECTED + " = 0");

        if (id > 0)
            db.execSQL("UPDATE " + NOT_INTERESTED_REASONS_TABLE + " SET " + NIR_HAS_SELECTED + " = 1" + " WHERE " + NIR_REASON_ID + " = " + id);

        db.close();
    }

    public ArrayList<NotInterestedReasons> getNotInterestedReasons() {
        ArrayList<NotInterestedReasons> reasons = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Rebuilds every reason, treating any has_selected value above 0 as selected.
        String q = "SELECT * FROM " + NOT_INTERESTED_REASONS_TABLE;
        Cursor c = db.rawQuery(q, null);
        while (c.moveToNext()) {
            NotInterestedReasons r = new NotInterestedReasons();
            r.setReasonId(c.getInt(0));
            r.setReason(c.getString(1));
            r.setHasSelected(c.getInt(2) > 0);
            reasons.add(r);
        }
        c.close();
        db.close();
        return reasons;
    }


}
