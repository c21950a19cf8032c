/*
 * Builds an upload payload from locally changed profile sections and posts it to
 * API.UPDATE_PROFILE, blocking the background thread until the server answers. Each of the
 * personal, academic, professional and career sections is included only when
 * needToUploadProfileDetails reports it. An included section is marked as updated and filled from
 * the database. The result goes to the Context's listener: true when nothing needed uploading or
 * the server replied IsUpdated true, otherwise false.
 */
package com.qualelix.optara.Services;

import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualelix.optara.Database.SQLiteHandler;
import com.qualelix.optara.Handlers.VolleyHandler;
import com.qualelix.optara.Interface.OnProfileSynchronizationListener;
import com.qualelix.optara.Model.ProfileModel.BulkAcademic;
import com.qualelix.optara.Model.ProfileModel.BulkCareer;
import com.qualelix.optara.Model.ProfileModel.BulkPersonal;
import com.qualelix.optara.Model.ProfileModel.Professional;
import com.qualelix.optara.Model.ProfileModel.ProfileRoot;
import com.qualelix.optara.Utilities.Values;

import org.json.JSONObject;
import com.qualelix.optara.Utilities.API;

public class ProfileUploaderAsync extends AsyncTask<Void, Void, Boolean> {

    /**
     * Cast in the constructor, so a Context that does not implement the listener fails when the
     * task is created.
     */
    OnProfileSynchronizationListener onProfileSynchronizationListener;
    SQLiteHandler dbHandler;
    private final Context mContext;


    public ProfileUploaderAsync(Context context) {
        this.mContext = context;
        dbHandler = new SQLiteHandler(context);
        onProfileSynchronizationListener = (OnProfileSynchronizationListener) context;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        // A fresh handler replaces the one built in the constructor.
        dbHandler = new SQLiteHandler(mContext);
        ProfileRoot root = new ProfileRoot();
        root.setToken(Values.getAppToken(mContext));

        boolean shouldUpload = false;


        if (dbHandler.needToUploadProfileDetails("personal")) {
            BulkPersonal bulkPersonal = new BulkPersonal();
            bulkPersonal.setUpdated(true);
            // Only the personal section carries the user id; the token sits on root.
            bulkPersonal.setCandidateId(Values.getUserId(mContext));
            dbHandler.setPersonalDetailsToUpload(bulkPersonal);
            root.setProfile(bulkPersonal);
            shouldUpload = true;
        }

        if (dbHandler.needToUploadProfileDetails("academic")) {
            BulkAcademic bulkAcademic = new BulkAcademic();
            bulkAcademic.setUpdated(true);
            dbHandler.setAcademicDetailsToUpload(bulkAcademic);
            root.setAcademic(bulkAcademic);
            shouldUpload = true;
        }

        if (dbHandler.needToUploadProfileDetails("professional")) {
            Professional professional = new Professional();
            professional.setUpdated(true);
            dbHandler.setProfessionalDetailsToUpload(professional);
            root.setProfessional(professional);
            shouldUpload = true;
        }


        if (dbHandler.needToUploadProfileDetails("career")) {
            BulkCareer bulkCareer = new BulkCareer();
            bulkCareer.setUpdated(true);
            dbHandler.setCareerDetailsToUpload(bulkCareer);
            root.setCareer(bulkCareer);
            shouldUpload = true;
        }

        if (shouldUpload) {

            // serializeNulls writes sections that were not included as explicit JSON nulls.
            Gson gson = new GsonBuilder().serializeNulls().create();
            String profileToUpload = gson.toJson(root);

            RequestFuture<JSONObject> future = RequestFuture.newFuture();

            JsonObjectRequest uploadProfileRequest = new JsonObjectRequest(Request.Method.POST, API.UPDATE_PROFILE, profileToUpload, future, future);
            // 20 s timeout with zero retries, so a slow server produces one failed attempt.
            uploadProfileRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleyHandler.getInstance(mContext).addToRequestQueue(uploadProfileRequest);

            try {
                // get blocks until the future receives the response or an error. A Volley error
                // surfaces as an ExecutionException and is caught below.
                JSONObject response = future.get();

                // Upload flags are cleared only on an explicit IsUpdated true. A false value
                // returns false, and a missing key throws and also ends with false.
                if (response.getBoolean("IsUpdated")) {
                    dbHandler.setProfileSectionUploadedSuccessfully();
                    return true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;

        } else {
            // With nothing to upload, the task counts as successful.
            return true;
        }

    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        onProfileSynchronizationListener.onProfileUploadingCompleted(aBoolean);

    }
}
