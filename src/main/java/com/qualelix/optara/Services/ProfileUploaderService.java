/*
 * Collects changed profile sections and uploads them, as ProfileUploaderAsync does, but inside a
 * started Service using Volley's asynchronous callbacks. A start intent with action UPLOAD_SERVICE
 * schedules the work on a main-thread Handler after 3 seconds. The runnable builds the payload,
 * and the service stops on any of three outcomes: nothing to send, a server response, or a request
 * error. On Android O and later, onCreate makes it a foreground service with a low-importance
 * notification.
 */
package com.qualelix.optara.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualelix.optara.Database.SQLiteHandler;
import com.qualelix.optara.Handlers.VolleyHandler;
import com.qualelix.optara.Model.ProfileModel.BulkAcademic;
import com.qualelix.optara.Model.ProfileModel.BulkCareer;
import com.qualelix.optara.Model.ProfileModel.BulkPersonal;
import com.qualelix.optara.Model.ProfileModel.Professional;
import com.qualelix.optara.Model.ProfileModel.ProfileRoot;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.Values;

import org.json.JSONException;
import org.json.JSONObject;
import com.qualelix.optara.Utilities.API;

public class ProfileUploaderService extends Service {

    SQLiteHandler dbHandler;
    Handler handler;
    /**
     * Static and visible across the process. It is set true on each UPLOAD_SERVICE start and reset
     * only in onDestroy, not by stopService.
     */
    public static boolean synchronizationServiceRunning=false;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // The Handler was created in onStartCommand, so it is bound to the main looper. The
            // database reads and serialization below therefore run on the UI thread.
            dbHandler =  new SQLiteHandler(ProfileUploaderService.this);
            ProfileRoot root  = new ProfileRoot();
            root.setToken(Values.getAppToken(ProfileUploaderService.this));

            boolean shouldUpload = false;


            if(dbHandler.needToUploadProfileDetails("personal")){
                BulkPersonal bulkPersonal = new BulkPersonal();
                bulkPersonal.setUpdated(true);
                // Only the personal section carries the user id; the token sits on root.
                bulkPersonal.setCandidateId(Values.getUserId(ProfileUploaderService.this));
                dbHandler.setPersonalDetailsToUpload(bulkPersonal);
                root.setProfile(bulkPersonal);
                shouldUpload = true;
            }

            if(dbHandler.needToUploadProfileDetails("academic")){
                BulkAcademic bulkAcademic = new BulkAcademic();
                bulkAcademic.setUpdated(true);
                dbHandler.setAcademicDetailsToUpload(bulkAcademic);
                root.setAcademic(bulkAcademic);
                shouldUpload = true;
            }

            if(dbHandler.needToUploadProfileDetails("professional")){
                Professional professional = new Professional();
                professional.setUpdated(true);
                dbHandler.setProfessionalDetailsToUpload(professional);
                root.setProfessional(professional);
                shouldUpload = true;
            }


            if(dbHandler.needToUploadProfileDetails("career")) {
                BulkCareer bulkCareer = new BulkCareer();
                bulkCareer.setUpdated(true);
                dbHandler.setCareerDetailsToUpload(bulkCareer);
                root.setCareer(bulkCareer);
                shouldUpload = true;
            }

            if(shouldUpload) {

                // serializeNulls writes sections that were not included as explicit JSON nulls.
                Gson gson = new GsonBuilder().serializeNulls().create();
                String profileToUpload = gson.toJson(root);

                uploadProfileDetailsToServer(profileToUpload);

            }else
            {
                Log.d("Alex", "No data to upload");
                stopService();

            }
        }
    };

    private void uploadProfileDetailsToServer(String profileToUpload) {


        JsonObjectRequest uploadProfileRequest = new JsonObjectRequest(Request.Method.POST, API.UPDATE_PROFILE, profileToUpload, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("OptaraService","Upload Response : "+response);



                //Update database flags

                 try {
                          // Flags are cleared only when IsUpdated is true. A false value leaves
                          // them set for a later run, and the service stops in either case.
                          if(response.getBoolean("IsUpdated"))
                              dbHandler.setProfileSectionUploadedSuccessfully();

                     }catch (JSONException e){
                       e.printStackTrace();
                     }

                 stopService();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //Exit on any reason
                Log.d("OptaraService","Upload Error Occurred");
                stopService();
            }
        });


        // 20 s timeout with zero retries, so a slow server ends in the error listener after one
        // attempt.
        uploadProfileRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(uploadProfileRequest);




    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            String CHANNEL_ID = "profile_sync_channel";
            NotificationChannel chan = null;


                chan = new NotificationChannel(CHANNEL_ID,
                        "Profile Synchronization Channel", NotificationManager.IMPORTANCE_LOW);

                NotificationManager manager = getSystemService(NotificationManager.class);
                manager.createNotificationChannel(chan);


            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("Optara")
                    .setContentText("Synchronizing profile with server").setSmallIcon(R.mipmap.ic_launcher).build();


                // Called from onCreate, so the notification appears as soon as the service exists,
                // before the 3 s delayed upload starts.
                startForeground(2, notification);

        }

    }


    private void stopService() {
        Log.d("OptaraService","Service Stopped");
        // Passing true also removes the foreground notification.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
            stopForeground(true);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing the pending runnable keeps it from firing after destruction when the service
        // ends within the 3 s delay.
        if(handler!=null)
            handler.removeCallbacks(runnable);
        synchronizationServiceRunning=false;
        stopService();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Intents with any other action return without scheduling anything.
        if(intent!=null && intent.getAction().equals("UPLOAD_SERVICE")) {
            Log.d("OptaraService", "Service Started");
            handler = new Handler();
            // Each matching start creates a new Handler and posts another runnable. The field
            // keeps only the latest one, which is the one onDestroy removes.
            handler.postDelayed(runnable,3000);
            synchronizationServiceRunning=true;

        }

        // If the process is killed before stopSelf, the system restarts the service and delivers
        // the last intent again.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound; returning null refuses binding.
        return null;
    }
}
