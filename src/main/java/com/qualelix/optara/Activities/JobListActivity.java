package com.qualelix.optara.Activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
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
import com.qualelix.optara.Adapter.JobsAdapter;
import com.qualelix.optara.CustomUI.BottomSheet;
import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Database.SQLiteHandler;
import com.qualelix.optara.Handlers.ExceptionHandler;
import com.qualelix.optara.Handlers.VolleyHandler;
import com.qualelix.optara.Model.Job;
import com.qualelix.optara.Model.JobSearchType;
import com.qualelix.optara.Model.JobWarning;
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
 * Recommended, new or searched jobs ("Type" per JobSearchType), paged by 10. The search menu opens
 * the advanced search sheet.
 */
public class JobListActivity extends AppCompatActivity {

    private final ArrayList<LoaderMixedJob> jobsList = new ArrayList<>();
    private final Loader load = new Loader();
    private final Map<String, String> params = new HashMap<>();
    private JobsAdapter adapter;
    private CustomTextView tvNoJobs;
    private ProgressBar loader;
    private BottomSheet sheet;
    private String url;
    private int type;
    private int index = 0;
    private boolean shouldFetchNextJobs = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        CommonMethods.setLanguage(this);
        setContentView(R.layout.activity_job_list);

        type = getIntent().getIntExtra("Type", JobSearchType.RECOMMENDED);
        if (type == JobSearchType.SEARCH) {
            url = API.QUICK_SEARCH;
            params.put("Query", getIntent().getStringExtra("Query"));
        } else {
            url = API.GET_JOBS_LIST;
            params.put("Type", type + "");
        }

        setSupportActionBar((Toolbar) findViewById(R.id.job_list_toolbar));
        getSupportActionBar().setTitle(type == JobSearchType.NEW ? R.string.jobs : type == JobSearchType.SEARCH ? R.string.search_jobs : R.string.recommended);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        loader = findViewById(R.id.job_list_loader);
        tvNoJobs = findViewById(R.id.tv_no_jobs);
        RecyclerView recycler = findViewById(R.id.job_list_recycle_view);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new JobsAdapter(this, jobsList);
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // At the bottom, with the loader row shown, the next page is asked for once.
                if (!recyclerView.canScrollVertically(1) && shouldFetchNextJobs) {
                    shouldFetchNextJobs = false;
                    getJobs();
                }
            }
        });

        getJobs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_job_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            showSearchSheet();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void showSearchSheet() {
        sheet = new BottomSheet();
        sheet.show(getSupportFragmentManager(), "JobSearch");
        getSupportFragmentManager().executePendingTransactions();
        final View view = sheet.getView();
        view.findViewById(R.id.bt_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The advanced search replaces the list and pages on with its own fields.
                url = API.ADVANCED_JOB_SEARCH;
                params.clear();
                params.put("Title", field(view, R.id.et_search_title));
                params.put("Company", field(view, R.id.et_search_company));
                params.put("Location", field(view, R.id.et_search_location));
                params.put("Skills", field(view, R.id.et_search_skills));
                type = JobSearchType.SEARCH;
                index = 0;
                shouldFetchNextJobs = false;
                jobsList.clear();
                adapter.notifyDataSetChanged();
                sheet.dismiss();
                getJobs();
            }
        });
    }

    private static String field(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }

    private void getJobs() {
        loader.setVisibility(jobsList.isEmpty() ? View.VISIBLE : View.GONE);
        params.put("Token", Values.getAppToken(this));
        params.put("Index", index + "");
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                jobsList.remove(load);
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jb = response.getJSONObject(i);
                        Job job = Job.fromJson(jb);
                        job.setFavourite("1".equals(job.getIsFavorite()));
                        job.setJobPostedByInstitute(jb.optBoolean("IsPostedByInstitute"));
                        jobsList.add(job);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                tvNoJobs.setVisibility(jobsList.isEmpty() ? View.VISIBLE : View.GONE);
                if (index == 0 && type == JobSearchType.RECOMMENDED) addProfileWarning();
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
                if (CommonMethods.checkErrorResponseForTokenException(JobListActivity.this, error)) return;
                Toast.makeText(JobListActivity.this, "We are unable to contact to server. Please try again later.", Toast.LENGTH_SHORT).show();
                loader.setVisibility(View.GONE);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Recommendations follow the career and academic sections, so an incomplete one is named
     * above the list (JobsAdapter opens career for type 1, academic for 2).
     */
    private void addProfileWarning() {
        SQLiteHandler db = new SQLiteHandler(this);
        if (db.getCareerPercentage() < 100)
            jobsList.add(0, new JobWarning(getString(R.string.complete_your_profile), 1));
        else if (db.getAcademicPercentage() < 100)
            jobsList.add(0, new JobWarning(getString(R.string.complete_your_profile), 2));
    }
}
