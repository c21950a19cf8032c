/*
 * Lets the user view and change a list of notification switches stored on the server for the app
 * token. initialize binds a NotificationSettingsAdapter to the list field and starts
 * getNotificationSettings, whose GET reply refills that same list in place. The Save view calls
 * submitSettings, which serialises the list through getJSONBody and POSTs it. Because the adapter
 * and the request body read one ArrayList, the data is refreshed by clearing and adding to that
 * list rather than by assigning a new one. A non-cancelable dialog stays up during a save until a
 * reply or a non-token error arrives.
 */
package com.qualelix.optara.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.qualelix.optara.Adapter.NotificationSettingsAdapter;
import com.qualelix.optara.CustomUI.CustomDialog;
import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Handlers.ExceptionHandler;
import com.qualelix.optara.Handlers.VolleyHandler;
import com.qualelix.optara.Model.NotificationSettings;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.CommonMethods;
import com.qualelix.optara.Utilities.Values;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.qualelix.optara.Utilities.API;

public class NotificationSettingsActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    /**
     * Shared by reference with the adapter: getNotificationSettings fills it and getJSONBody reads
     * it, so it must never be reassigned.
     */
    private ArrayList<NotificationSettings> list;
    private NotificationSettingsAdapter adapter;
    private CustomDialog dialog;
    private ProgressBar progressBar;
    private CustomTextView tvSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed as the first step so that failures during the rest of setup also go to
        // ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        // Runs before setContentView, so the layout is inflated only after the language call has
        // finished.
        CommonMethods.setLanguage(this);
        setContentView(R.layout.activity_notification_settings);

       // Attaching toolbar
        Toolbar toolbar = findViewById(R.id.notification_settings_toolbar);
        setSupportActionBar(toolbar);

        //Initializing Toolbar for Back navigation and title set
        getSupportActionBar().setTitle(R.string.notification_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        initialize();
    }

    private void initialize() {
        progressBar = findViewById(R.id.notification_settings_loader);
        recyclerView = findViewById(R.id.notification_settings_recycle_view);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), llm.getOrientation());

        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(dividerItemDecoration);

        list = new ArrayList<>();

        // Starts on the still-empty list; rows appear once the load callback fills it and calls
        // notifyDataSetChanged.
        adapter = new NotificationSettingsAdapter(this, list);
        recyclerView.setAdapter(adapter);

        // Only queues the request here; its listeners run later, when the reply arrives, and they
        // use tvSave, which is assigned a few lines below.
        getNotificationSettings();

        dialog = new CustomDialog(this);
        dialog.setMessage("Updating Notification Settings...");
        // Non-cancelable, so the user cannot dismiss it mid-save; only the submit listeners close
        // it.
        dialog.setCancelable(false);

        tvSave = findViewById(R.id.tv_noti_settings_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSettings();
            }
        });
    }

    /**
     * Builds the body at the moment of the tap, so it carries whatever Enabled values the list
     * items hold then.
     */
    private void submitSettings() {
        dialog.show();
        JSONObject jsonObject = getJSONBody();

        String url = API.SUBMIT_NOTIFICATION_SETTINGS;

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A reply without a boolean Success key throws, so neither toast is shown, but
                    // the dialog below is still dismissed.
                    if (response.getBoolean("Success")) {
                        Toast.makeText(NotificationSettingsActivity.this, "Notification Settings Updated Successfully.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(NotificationSettingsActivity.this, "Unable to update notification settings. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When the helper reports a token case, this returns before the dismiss and the
                // toast, leaving that case to the helper.
                if (CommonMethods.checkErrorResponseForTokenException(NotificationSettingsActivity.this, error))
                    return;
                dialog.dismiss();
                Toast.makeText(NotificationSettingsActivity.this, "Unable to submit notification settings", Toast.LENGTH_SHORT).show();
            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleyHandler.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Produces {"Token": token, "Settings": [...]} with one Id and Enabled pair per list item, in
     * list order. For example, two items with ids 4 and 7, where only 7 is on, give
     * [{"Id":4,"Enabled":false},{"Id":7,"Enabled":true}]; an empty list gives an empty Settings
     * array. On a JSONException the partly built object is returned.
     */
    private JSONObject getJSONBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Token", Values.getAppToken(this));

            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < list.size(); i++) {
                JSONObject object = new JSONObject();
                NotificationSettings setting = list.get(i);
                object.put("Id", setting.getId());
                object.put("Enabled", setting.isEnabled());
                jsonArray.put(object);
            }

            jsonObject.put("Settings", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * The token goes in the query string as Token=value; the reply is expected to be a bare JSON
     * array.
     */
    private void getNotificationSettings() {
        String params = "Token=" + Values.getAppToken(this);
        String url = API.GET_NOTIFICATION_SETTINGS + "?" + params;

        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // Clearing first keeps a repeated load from duplicating rows in the shared
                    // list.
                    list.clear();
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject object = response.getJSONObject(i);
                        NotificationSettings setting = new NotificationSettings();
                        // Server keys id, menu and isSelected map onto Id, Name and Enabled. A
                        // missing or mistyped key throws and ends the loop, which skips the notify
                        // call, yet the loader is still hidden and Save is still shown below.
                        setting.setId(object.getInt("id"));
                        setting.setName(object.getString("menu"));
                        setting.setEnabled(object.getBoolean("isSelected"));
                        list.add(setting);
                    }
                    // Leaves the adapter untouched if the activity is already closing when the
                    // reply arrives.
                    if (!isFinishing()) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showLoader(false);
                tvSave.setVisibility(View.VISIBLE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (CommonMethods.checkErrorResponseForTokenException(NotificationSettingsActivity.this, error))
                    return;
                showLoader(false);
                Toast.makeText(NotificationSettingsActivity.this, "Unable to load notification settings", Toast.LENGTH_SHORT).show();
                // Hiding Save after a failed load keeps the user from submitting a list that was
                // never filled.
                tvSave.setVisibility(View.GONE);
            }
        });

        // A 20 second timeout with zero retries, matching the save request, so each load is a
        // single attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleyHandler.getInstance(this).addToRequestQueue(request);
    }

    /**
     * The file only ever calls this with false, to hide the loader once a load reply or a
     * non-token error arrives.
     */
    private void showLoader(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
