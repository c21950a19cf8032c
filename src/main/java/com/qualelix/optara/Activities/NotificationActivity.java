/*
 * Shows the notification list that the server returns for the app token, and re-runs the same load
 * when the user pulls down to refresh. onCreate sets up the toolbar, the status bar colour and a
 * vertical RecyclerView, then calls loadNotifications. That method sends one Volley GET and parses
 * the JSON array reply into Title, Description and Send string maps, which go to a new
 * NotificationAdapter. The loader bar and txtError report progress and empty or unparsable
 * replies, while transport failures appear as a toast.
 */
package com.qualelix.optara.Activities;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.qualelix.optara.Adapter.NotificationAdapter;
import com.qualelix.optara.Handlers.VolleyHandler;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.API;
import com.qualelix.optara.Utilities.Values;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener {
    private SwipeRefreshLayout swipeContainer;
    private ProgressBar loader;
    RecyclerView recyclerView;
    /**
     * Built afresh on every successful load instead of being updated in place, so the previous
     * rows are dropped.
     */
    NotificationAdapter notificationAdapter;
    TextView txtError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_notification_log);

       // Attaching toolbar
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);

       //Initializing Toolbar for Back navigation and title set
        getSupportActionBar().setTitle("Notification");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

       // Color statusBar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

       // Initializing variables
        loader = findViewById(R.id.loader);
        txtError = findViewById(R.id.txtError);
        recyclerView = findViewById(R.id.recyclerView);
        swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);

        // The first load starts at once; the refresh listener below repeats the same call on each
        // pull-down.
        loadNotifications();

        swipeContainer.setOnRefreshListener(this::loadNotifications); 

      //color Scheme
        swipeContainer.setColorSchemeResources(
                R.color.colorAccent, R.color.colorPrimary,
                R.color.colorAccent, R.color.colorAccent);

    }

    @Override
    public void onClick(View v) {

    }

    //  Shows or hides the loader
    private void showLoader(boolean isLoad) {
        if (isLoad) {
            loader.setVisibility(View.VISIBLE);
        } else {
            loader.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Each call builds a new list and a new adapter, so a refresh replaces the shown rows rather
     * than appending duplicates to them.
     */
    private void loadNotifications()
    {
        String baseUrl = API.GET_Notification;
        // The token is appended directly to the base URL with no separator added here; only the
        // base part is logged.
        String url = baseUrl + Values.getAppToken(NotificationActivity.this);
        Log.e("url", baseUrl);
        // Stops the swipe spinner straight away, so while the request runs only the loader bar
        // signals progress.
        swipeContainer.setRefreshing(false);

        final ArrayList<HashMap<String, String>> notifications = new ArrayList<>();

        showLoader(true);

       // Volley method
         StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
             Log.e("response", response);
             // isData ends true only if the array is non-empty and every element parses. For
             // example, in three objects where the second lacks Send, the getString call throws,
             // isData is reset and the empty message shows, even though the first entry was
             // already added.
             boolean isData = false;
             try {
                 JSONArray array = new JSONArray(response);
                 if (array.length() > 0) {
                     isData = true;
                 }
                 for (int i = 0; i < array.length(); i++) {
                     JSONObject jsonObject = array.getJSONObject(i);
                     HashMap<String, String> result = new HashMap<>();
                     result.put("Title",jsonObject.getString("Title"));
                     result.put("Description",jsonObject.getString("Description"));
                     result.put("Send",jsonObject.getString("Send"));
                     notifications.add(result);
                 }
             } catch (JSONException e) {
                 isData = false;
                 e.printStackTrace();
             }

             // An empty array and a parse failure both reach the else branch and show the same
             // message.
             if (isData) {
                 txtError.setText("");
                 notificationAdapter = new NotificationAdapter(getApplicationContext(), notifications);
                 recyclerView.setAdapter(notificationAdapter);
                 txtError.setVisibility(View.GONE);
             } else {
                 txtError.setVisibility(View.VISIBLE);
                 txtError.setText("Sorry! we don't have notification for you");
             }
             showLoader(false);
         }, error -> {
             showLoader(false);
             // NetworkError and AuthFailureError share the connection message; any other
             // VolleyError subclass leaves errMsg null when the toast is built.
             String errMsg = null;
             if (error instanceof NetworkError) {
                 errMsg = "Cannot connect to Internet...Please check your connection!";
             } else if (error instanceof ServerError) {
                 errMsg = "The server could not be found. Please try again after some time!!";
             } else if (error instanceof AuthFailureError) {
                 errMsg = "Cannot connect to Internet...Please check your connection!";
             } else if (error instanceof ParseError) {
                 errMsg = "Parsing error! Please try again after some time!!";
             } else if (error instanceof TimeoutError) {
                 errMsg = "Connection TimeOut! Please check your internet connection.";
             }

             Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
         }) {
             // Supplies the token under the key Token; the log prints only the key names, not the
             // token value.
             @Override
             protected Map<String, String> getParams()
             {
                 Map<String, String> params = new HashMap<>();
                 params.put("Token", Values.getAppToken(NotificationActivity.this));
                 Log.e("params", String.valueOf(params.keySet()));
                 return params;
             }
         };
         // A 30 second timeout with zero retries means a single attempt decides which listener
         // runs.
         stringRequest.setRetryPolicy(
                 new DefaultRetryPolicy(30000,
                         0,
                         DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
         // Queued through VolleyHandler.getInstance; the listeners above run once this request
         // completes or fails.
         VolleyHandler.getInstance(this).addToRequestQueue(stringRequest);

    }
}
