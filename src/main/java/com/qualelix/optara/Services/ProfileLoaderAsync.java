/*
 * Parses a profile JSON response with Gson into a ProfileRoot on a background thread and copies
 * each section into the local SQLite store through SQLiteHandler. It then reports the outcome to
 * the creating Context, which must implement OnProfileSynchronizationListener. Personal data is
 * stored after expanding one-letter marital status and gender codes. Professional, academic and
 * career data follow, with list sections replaced as a whole and id/name pairs recorded through
 * insertIgnoreMapping. Any exception, including a section missing from the JSON, ends the work
 * with false, and only a complete pass clears should_fetch_profile.
 */
package com.qualelix.optara.Services;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualelix.optara.Database.SQLiteHandler;
import com.qualelix.optara.Interface.OnProfileSynchronizationListener;
import com.qualelix.optara.Model.NameValue;
import com.qualelix.optara.Model.ProfileModel.BulkPersonal;
import com.qualelix.optara.Model.ProfileModel.BulkProject;
import com.qualelix.optara.Model.ProfileModel.Designation;
import com.qualelix.optara.Model.ProfileModel.FunctionalArea;
import com.qualelix.optara.Model.ProfileModel.Industry;
import com.qualelix.optara.Model.ProfileModel.JobLocation;
import com.qualelix.optara.Model.ProfileModel.ProfileRoot;
import com.qualelix.optara.Model.ProfileModel.Qualification;
import com.qualelix.optara.Model.ProfileModel.Skill;
import com.qualelix.optara.Model.Project;
import com.qualelix.optara.Utilities.CommonMethods;

import java.util.ArrayList;

public class ProfileLoaderAsync extends AsyncTask<Void,Void,Boolean> {

    /**
     * Must implement OnProfileSynchronizationListener because onPostExecute casts it.
     */
    private final Context mContext;
    /**
     * Raw JSON text, parsed once in doInBackground.
     */
    private String response;


    public ProfileLoaderAsync(Context context,String response){

        this.mContext = context;
        this.response = response;

    }


    @Override
    protected Boolean doInBackground(Void... voids) {

        // The whole import sits in one try block. If a step fails partway, rows already written
        // stay in the database and should_fetch_profile is not written.
        try {
            Gson gson = new GsonBuilder().create();
            ProfileRoot profileRoot = gson.fromJson(response, ProfileRoot.class);

            SQLiteHandler dbHandler = new SQLiteHandler(mContext);
            SharedPreferences pref =  mContext.getSharedPreferences("optara_pref",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor  = pref.edit();
            // profile_pic is applied before any database write, so it persists even if a later
            // step throws.
            editor.putString("profile_pic", profileRoot.getProfile().getPhotograph());
            editor.apply();

            BulkPersonal profile = profileRoot.getProfile();
            //Change Marital status value
            if (profile.getMaritalStatus()!=null && !profile.getMaritalStatus().isEmpty()) {
                // Codes other than S, M, D and W are left as received; for example "M" becomes
                // "Married".
                switch (profile.getMaritalStatus ()) {
                    case "S":
                        profile.setMaritalStatus ("Single");
                        break;
                    case "M":
                        profile.setMaritalStatus ("Married");
                        break;
                    case "D":
                        profile.setMaritalStatus ("Divorced");
                        break;
                    case "W":
                        profile.setMaritalStatus ("Widow");
                        break;
                }
            }

            if (profile.getGender()!=null && !profile.getGender().isEmpty()){
                // Gender works the same way: "F" becomes "Female" and an unknown code is kept
                // unchanged.
                switch (profile.getGender()) {
                    case "M":
                        profile.setGender ( "Male" );
                        break;
                    case "F":
                        profile.setGender ( "Female" );
                        break;
                    case "O":
                        profile.setGender ( "Other" );
                        break;
                }
            }
            dbHandler.insertUpdateBulkPersonalProfile(profile);

            // insert english information
            int englishId = profileRoot.getProfessional().getEnglishRating();
            // The numeric rating is turned into text. The text is stored under english_rating, and
            // the id/text pair goes into the mapping table.
            String englishText = CommonMethods.getEnglishRatingText(englishId);
            dbHandler.insertUpdateUsersDetails("english_rating",englishText);
            dbHandler.insertIgnoreMapping(new NameValue(englishId,englishText));

            dbHandler.insertUpdateUsersDetails("profile_summery", profileRoot.getProfessional().getSummary());

            ArrayList<Qualification> arrayListQualification = profileRoot.getAcademic().getQualification();
            // A missing or empty list clears the stored qualifications instead of inserting.
            if(arrayListQualification == null || arrayListQualification.isEmpty())
            {
                dbHandler.deleteAcademic();
            }else {
                //Delete previous and  reinsert self
                dbHandler.insertUpdateBulkAcademicProfile(arrayListQualification);
            }

            ArrayList<Skill> arrayListSkills = profileRoot.getCareer().getSkill();

            // Null and empty skill lists both hand an empty list to insertIntoSkills.
            if(arrayListSkills== null || arrayListSkills.isEmpty())
            {
                //Delete previous and  reinsert self
                dbHandler.insertIntoSkills(new ArrayList<NameValue> ());
            }else{
                // Builds the id/value list for the skills table and records each pair in the
                // mapping table as it goes.
                int i = 0;
                ArrayList<NameValue> arrayListNameValues = new ArrayList<>();
                while(i < arrayListSkills.size()){
                    Skill skill = arrayListSkills.get(i);
                    NameValue nameValue = new NameValue();
                    nameValue.setId(skill.getSkillId());
                    nameValue.setValue(skill.getSkill());
                    arrayListNameValues.add(nameValue);
                    // Now insert into name value table
                    dbHandler.insertIgnoreMapping(new NameValue(skill.getSkillId(),skill.getSkill()));
                    i++;
                }
                //Delete previous and insert new
                dbHandler.insertIntoSkills(arrayListNameValues);
            }

            // Only the first industry is stored; any further entries are ignored.
            if(profileRoot.getCareer().getIndustry() != null && !profileRoot.getCareer().getIndustry().isEmpty()) {
                    ArrayList<Industry> industries = profileRoot.getCareer().getIndustry();
                    Industry industry = industries.get(0);
                    if(industry != null) {
                        dbHandler.insertUpdateCareerTable("industry", industry.getIndustryName());
                        dbHandler.insertIgnoreMapping(new NameValue(industry.getIndustryId(), industry.getIndustryName()));
                    }

            }

            // With no functional areas, an empty list is passed to insertFunctionalAreas. Unlike
            // skills, these pairs are not added to the mapping table.
            if(profileRoot.getCareer().getFunctionalArea() == null || profileRoot.getCareer().getFunctionalArea().isEmpty()){

                dbHandler.insertFunctionalAreas(new ArrayList<NameValue>());

            }else{
                 ArrayList<FunctionalArea> arrayListFunctionalArea =  profileRoot.getCareer().getFunctionalArea();
                 ArrayList<NameValue> arrayListNameValue = new ArrayList<>();

                 int i = 0;
                 while (i<arrayListFunctionalArea.size()){
                     FunctionalArea area = profileRoot.getCareer().getFunctionalArea().get(i);
                     NameValue nameValue = new NameValue(area.getFunctionalAreaId(),area.getFunctionalArea());
                     arrayListNameValue.add(nameValue);

                     i++;
                 }

                dbHandler.insertFunctionalAreas(arrayListNameValue);
            }


            ArrayList<Designation> arrayListDesignation = profileRoot.getCareer().getDesignation();

            // At most two designations are kept: index 0 as first_job_role and index 1 as
            // second_job_role. A third or later entry is dropped.
            if(arrayListDesignation != null && !arrayListDesignation.isEmpty()) {
                //Insert first designation
                dbHandler.insertUpdateCareerTable("first_job_role", arrayListDesignation.get(0).getDesignation());
                dbHandler.insertIgnoreMapping(new NameValue(arrayListDesignation.get(0).getDesignationId(),arrayListDesignation.get(0).getDesignation()));

                if(arrayListDesignation.size()>1) {
                            dbHandler.insertUpdateCareerTable("second_job_role", arrayListDesignation.get(1).getDesignation());
                            dbHandler.insertIgnoreMapping(new NameValue(arrayListDesignation.get(1).getDesignationId(),arrayListDesignation.get(1).getDesignation()));

                }
            }
            // The relocate flag is stored as the text "Yes" or "No".
            String canRelocate = profileRoot.getCareer().isRelocate()?"Yes":"No";
            dbHandler.insertUpdateCareerTable("can_relocate",canRelocate);
            dbHandler.insertUpdateCareerTable("resume",profileRoot.getCareer().getResume());//Path
            int jobTypeId = profileRoot.getCareer().getJobTypeId();
            // A job type id of zero or less skips both the career entry and its mapping.
            if(jobTypeId>0) {
                    dbHandler.insertUpdateCareerTable("job_type", profileRoot.getCareer().getJobType());
                    dbHandler.insertIgnoreMapping(new NameValue(jobTypeId, profileRoot.getCareer().getJobType()));

            }


            ArrayList<JobLocation> arrayListJobLocation = profileRoot.getCareer().getJobLocation();
            // A missing or empty list passes an empty list to insertIntoJobLocation, the same call
            // used for a filled list.
            if(arrayListJobLocation != null && !arrayListJobLocation.isEmpty())
            {
                ArrayList<NameValue> arrayListNameValue = new ArrayList<>();
                int i = 0;
                while (i<arrayListJobLocation.size()){
                    arrayListNameValue.add(new NameValue(arrayListJobLocation.get(i).getCityId(),arrayListJobLocation.get(i).getCityName()));
                    i++;
                }
                dbHandler.insertIntoJobLocation(arrayListNameValue);

            }else{
                //Delete all previous and insert
                dbHandler.insertIntoJobLocation(new ArrayList<NameValue>());
            }

            ArrayList<BulkProject> arrayListProject =  profileRoot.getProfessional().getProject();

            // Clear stored projects before reinserting them
            dbHandler.deleteAllProject();


            if(arrayListProject != null && !arrayListProject.isEmpty()){

                for (int i = 0; i < arrayListProject.size(); i++) {
                    BulkProject project = arrayListProject.get(i);
                    Project savedProject = new Project();
                    //Find Project id by name
                    savedProject.setId(dbHandler.getProjectId(project.getProjectTitle()));
                    savedProject.setTitle(project.getProjectTitle());
                    savedProject.setDescription(project.getProjectDescription());
                    savedProject.setCompletionYear(project.getProjectYear());
                    dbHandler.insertUpdateProjectTable(savedProject);
                }

            }

            // set flag false
            editor.putBoolean("should_fetch_profile",false);
            // commit writes synchronously on this background thread. It runs only after every step
            // above has succeeded.
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        // The Context must implement the listener. The cast runs on the main thread with true or
        // false from doInBackground.
        if(mContext != null)
        ((OnProfileSynchronizationListener)mContext).onProfileLoadingCompleted(aBoolean);

    }
}
