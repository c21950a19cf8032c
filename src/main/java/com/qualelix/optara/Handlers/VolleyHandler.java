package com.qualelix.optara.Handlers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One request queue for the whole app, built on the application context.
 */
public class VolleyHandler {

    private static VolleyHandler instance;
    private final RequestQueue requestQueue;

    private VolleyHandler(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized VolleyHandler getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyHandler(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    /**
     * Cancels every queued request carrying this tag.
     */
    public void cancelRequest(String tag) {
        requestQueue.cancelAll(tag);
    }
}
