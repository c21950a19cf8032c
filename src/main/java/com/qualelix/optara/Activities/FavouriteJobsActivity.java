package com.qualelix.optara.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.qualelix.optara.Adapter.FavouriteJobsAdapter;
import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Handlers.ExceptionHandler;
import com.qualelix.optara.Handlers.VolleyHandler;
import com.qualelix.optara.Model.Job;
import com.qualelix.optara.Model.Loader;
import com.qualelix.optara.Model.LoaderMixedJob;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.API;
import com.qualelix.optara.Utilities.CommonMethods;
import com.qualelix.optara.Utilities.Values;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's favourite jobs, paged by 10; the adapter removes favourites.
 */
public class FavouriteJobsActivity extends AppCompatActivity {

    private final ArrayList<LoaderMixedJob> jobsList = new ArrayList<>();
    private final Loader load = new Loader();
    private FavouriteJobsAdapter adapter;
    private CustomTextView tvNoJobs;
    private ProgressBar loader;
    private int index = 0;
    private boolean shouldFetchNextJobs = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        CommonMethods.setLanguage(this);
        setContentView(R.layout.activity_favourite_jobs);

        setSupportActionBar((Toolbar) findViewById(R.id.favourite_jobs_toolbar));
        getSupportActionBar().setTitle(R.string.favourite);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        loader = findViewById(R.id.favourite_jobs_loader);
        tvNoJobs = findViewById(R.id.tv_no_favourite_jobs);
        RecyclerView recycler = findViewById(R.id.favourite_jobs_recycle_view);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FavouriteJobsAdapter(this, jobsList);
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1) && shouldFetchNextJobs) {
                    shouldFetchNextJobs = false;
                    getJobs();
                }
            }
        });

        getJobs();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void getJobs() {
        loader.setVisibility(jobsList.isEmpty() ? View.VISIBLE : View.GONE);
        Map<String, String> params = new HashMap<>();
        params.put("Token", Values.getAppToken(this));
        params.put("Index", index + "");
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, API.GET_FAVOURITE_JOBS, new JSONObject(params), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                jobsList.remove(load);
                for (int i = 0; i < response.length(); i++) {
                    try {
                        jobsList.add(Job.fromJson(response.getJSONObject(i)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                tvNoJobs.setVisibility(jobsList.isEmpty() ? View.VISIBLE : View.GONE);
                if (response.length() >= 10) {
                    shouldFetchNextJobs = true;
                    index += 10;
                    jobsList.add(load);
                }
                adapter.notifyDataSetChanged();
                loader.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (CommonMethods.checkErrorResponseForTokenException(FavouriteJobsActivity.this, error)) return;
                Toast.makeText(FavouriteJobsActivity.this, "We are unable to contact to server. Please try again later.", Toast.LENGTH_SHORT).show();
                loader.setVisibility(View.GONE);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(request);
    }
}
