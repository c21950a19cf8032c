/*
 * Lists the user's job applications in pages of ten fetched from the server, optionally filtered
 * by a status chosen in the options menu. getJobsList posts the token, the page offset and the
 * status. Its response appends the parsed jobs to the shared list and updates the empty-state
 * text, then setNextFetchFlag decides whether another page may follow and moves the loader row to
 * the end. Scrolling to the bottom requests the next page only while shouldFetchNextJobs is set,
 * and a menu choice cancels pending requests and restarts from offset 0.
 */
package com.qualelix.optara.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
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
import com.qualelix.optara.Adapter.JobsAdapter;
import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Handlers.ExceptionHandler;
import com.qualelix.optara.Handlers.VolleyHandler;
import com.qualelix.optara.Model.Job;
import com.qualelix.optara.Model.Loader;
import com.qualelix.optara.Model.LoaderMixedJob;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.CommonMethods;
import com.qualelix.optara.Utilities.JobStatusCode;
import com.qualelix.optara.Utilities.Values;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.qualelix.optara.Utilities.API;

public class AppliedJobsActivity extends AppCompatActivity {

    private static final String NETWORK_TAG = "AppliedJobs";

    private RecyclerView jobsRecycler;
    private ArrayList<LoaderMixedJob> jobsList;
    private JobsAdapter adapter;
    private CustomTextView tvNoJobs;
    private ProgressBar loader;
    /**
     * A single Loader instance is appended to the same list as the jobs as a footer row, and is
     * found again with contains and indexOf.
     */
    private Loader load;
    /**
     * Offset sent as Index. It grows by ten after each full page and returns to 0 on a filter
     * change.
     */
    private int index = 0;
    /**
     * True only while the last page was full, so more results may remain, and no page is on its
     * way.
     */
    private boolean shouldFetchNextJobs = false;
    /**
     * Status code sent with each request. 0 means no filter, and it is also what any menu item
     * other than the four status entries sets.
     */
    private int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

        CommonMethods.setLanguage(AppliedJobsActivity.this);

        setContentView(R.layout.activity_applied_jobs);

        initialize();
    }

    private void initialize() {
        Toolbar toolbar = findViewById(R.id.applied_job_list_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.job_application);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        load = new Loader();
        loader = findViewById(R.id.applied_jobs_loader);
        jobsRecycler = findViewById(R.id.applied_job_list_recycle_view);
        jobsList = new ArrayList<>();

        tvNoJobs = findViewById(R.id.tv_no_applied_jobs);

        jobsRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new JobsAdapter(this, jobsList);
        jobsRecycler.setAdapter(adapter);

        // Shows the spinner for the first page; both the response and the error path hide it.
        showLoader(true);
        getJobsList();

        jobsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // newState = 0.  IDLE
                // newState = 1.  DRAGGING
                // newState = 2.  SETTLING
                if (!recyclerView.canScrollVertically(1)) {
                    // At the bottom of the list. The flag stops requests once a short page has
                    // arrived, and while a page is on its way: this runs on every scroll state
                    // change at the bottom, not only on idle.
                    if (!shouldFetchNextJobs) return;
                    shouldFetchNextJobs = false;
                    getJobsList();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.applied_jobs_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each status item maps to a JobStatusCode; for example, the interviewed item asks for
        // CONDUCTED jobs.
        switch (item.getItemId()) {
            case R.id.menu_applied:
                status = JobStatusCode.APPLIED;
                break;
            case R.id.menu_scheduled:
                status = JobStatusCode.SCHEDULED;
                break;
            case R.id.menu_interviewed:
                status = JobStatusCode.CONDUCTED;
                break;
            case R.id.menu_offered:
                status = JobStatusCode.OFFER_MADE;
                break;
            default:
                status = 0;
                break;
        }

        // A filter change drops the page still on its way and restarts paging at offset 0 with an
        // empty list before the new request.
        VolleyHandler.getInstance(this).cancelRequest(NETWORK_TAG);
        jobsList.clear();
        index = 0;
        adapter.notifyDataSetChanged();
        showLoader(true);
        getJobsList();

        return super.onOptionsItemSelected(item);
    }

    private void showLoader(boolean shallShow) {
        if (shallShow)
            loader.setVisibility(View.VISIBLE);
        else
            loader.setVisibility(View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Back and the toolbar up arrow both open HomeActivity and finish this screen, instead of
     * returning to whatever screen was below it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(AppliedJobsActivity.this, HomeActivity.class));
        finish();
    }

    /**
     * Runs after each page. It takes the loader row out if present; then, for a page of 10 or
     * more, it sets the flag, moves the offset on by ten and re-appends the loader at the end.
     * Example: a page of 10 at offset 20 leaves offset 30 and a loader row, while a page of 4
     * leaves offset 20 and no loader. count is the raw array length, so items that failed to parse
     * still count toward it.
     */
    private void setNextFetchFlag(final int count) {
        if (jobsList.contains(load)) {
            int pos = jobsList.indexOf(load);
            jobsList.remove(pos);
            adapter.notifyItemRemoved(pos);
        }
        if (count >= 10) {
            shouldFetchNextJobs = true;
            index += 10;
            jobsList.add(load);
        } else shouldFetchNextJobs = false;
    }

    private void getJobsList() {
        Map<String, String> jsonMap = new HashMap<>();
        // The body is a flat JSON object of strings, so Index and Status are sent as text, for
        // example "10" and "0".
        jsonMap.put("Token", Values.getAppToken(this));
        jsonMap.put("Index", index + "");
        jsonMap.put("Status", status + "");
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, API.GET_APPLIED_JOBS,
                new JSONObject(jsonMap), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // A job that fails to parse is logged and skipped, and the rest of the page is
                // still added.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        jobsList.add(Job.fromJson(response.getJSONObject(i)));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs on the list as it stands with this page appended, before setNextFetchFlag
                // moves the loader row.
                checkForList();
                setNextFetchFlag(response.length());
                adapter.notifyDataSetChanged();

                showLoader(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When the error is identified as a token problem, the helper's handling stands.
                // No toast or flag change follows, and the spinner is left as it is.
                if(CommonMethods.checkErrorResponseForTokenException(AppliedJobsActivity.this, error)) return;
                Toast.makeText(AppliedJobsActivity.this, "We are unable to contact to server. Please try again later.", Toast.LENGTH_SHORT).show();
                // A failed next page can be asked for again from the bottom of the list.
                shouldFetchNextJobs = index > 0;
                showLoader(false);
            }
        });
        // A 20-second timeout with zero retries means a slow request fails once rather than being
        // sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets onOptionsItemSelected cancel every request from this screen in one call.
        request.setTag(NETWORK_TAG);
        VolleyHandler.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Picks the empty-state message from the current status. 0, SCHEDULED, CONDUCTED and
     * OFFER_MADE have their own text. APPLIED, NOT_ATTENDED, POSTPONED, REJECTED and any other
     * code keep the generic "No Jobs Found".
     */
    private void checkForList() {
        if (jobsList.isEmpty()) {
            String text = "No Jobs Found";
            switch (status) {
                case 0:
                    text = "You have not applied for any job";
                    break;
                case JobStatusCode.APPLIED:
                case JobStatusCode.NOT_ATTENDED:
                case JobStatusCode.POSTPONED:
                case JobStatusCode.REJECTED:
                    break;
                case JobStatusCode.SCHEDULED:
                    text = "No jobs are scheduled for you";
                    break;
                case JobStatusCode.CONDUCTED:
                    text = "You have not interviewed for any job";
                    break;
                case JobStatusCode.OFFER_MADE:
                    text = "You don't have any offer of a job";
                    break;
            }
            tvNoJobs.setVisibility(View.VISIBLE);
            tvNoJobs.setText(text);
        } else
            tvNoJobs.setVisibility(View.GONE);
    }

}
