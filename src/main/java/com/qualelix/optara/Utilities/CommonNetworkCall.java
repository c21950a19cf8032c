/*
 * Singleton that sends two fire-and-forget POST requests through VolleyHandler's queue, each with
 * the stored app token in a JSON body, a 20-second timeout and no retries. Error listeners first
 * pass the error to CommonMethods.checkErrorResponseForTokenException, which may reset the session
 * and show a dialog, and show a toast only otherwise. The listeners read mContext when the
 * response arrives, not when the request is sent, so they use whichever context the latest
 * getInstance call set.
 */
package com.qualelix.optara.Utilities;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.qualelix.optara.Handlers.VolleyHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommonNetworkCall {

    private static CommonNetworkCall mInstance;
    private Context mContext;

    /**
     * Only the first getInstance call runs this; getInstance then overwrites the application
     * context with the caller's context.
     */
    private CommonNetworkCall(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so two threads cannot both create an instance; the context swap also happens
     * under this lock.
     */
    public static synchronized CommonNetworkCall getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CommonNetworkCall(context);
        }
        // The caller's activity: the token-expiry dialog needs one.
        mInstance.mContext = context;
        return mInstance;
    }

    /**
     * Sends job_id, Token and Status (1 to mark as favourite, 0 to unmark), all as strings; the
     * success body is ignored, so only a failure is reported to the user.
     */
    public void markJobAsFavourite(int jobId, boolean isFavourite) {
        Map<String, String> params = new HashMap<>();
        params.put("job_id", "" + jobId);
        params.put("Token", Values.getAppToken(mContext));
        params.put("Status", "" + (isFavourite ? 1 : 0));

        JsonObjectRequest setFavReq = new JsonObjectRequest(Request.Method.POST, API.SET_FAVOURITE_JOBS, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (CommonMethods.checkErrorResponseForTokenException(mContext, error))
                    return;

                Toast.makeText(mContext, "Unable to set favourite job.", Toast.LENGTH_SHORT).show();
            }
        });

        //Set socket timeout (20 seconds to timeout), no retries
        setFavReq.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        VolleyHandler.getInstance(mContext).addToRequestQueue(setFavReq);
    }


    /**
     * Sends the status integer as a string with the token; a toast confirms only when the response
     * has Success true, while a missing or non-boolean Success is caught and shows nothing.
     */
    public void setCandidateJobStatus(final int status) {

        Map<String, String> params = new HashMap<>();
        params.put("Token", Values.getAppToken(mContext));
        params.put("Status", "" + status);

        JsonObjectRequest setCandidateLookingForJobRequest = new JsonObjectRequest(Request.Method.POST, API.SET_LOOKING_FOR_JOB_STATUS, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            boolean success = response.getBoolean("Success");
                            if (success)
                                Toast.makeText(mContext, "Job status changed successfully", Toast.LENGTH_SHORT).show();

                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (CommonMethods.checkErrorResponseForTokenException(mContext, error))
                    return;

                Toast.makeText(mContext, "Unable to set job status", Toast.LENGTH_SHORT).show();
            }
        });

        //Set socket timeout (20 seconds to timeout), no retries
        setCandidateLookingForJobRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        VolleyHandler.getInstance(mContext).addToRequestQueue(setCandidateLookingForJobRequest);
    }


}
