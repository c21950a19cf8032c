/*
 * Shows a single job fetched from the server by the id passed in the launching intent, and lets
 * the user apply for it or mark it as a favourite. onCreate reads the id and initialize wires the
 * toolbar and click targets, then starts the GET. The response is parsed with Gson into the shared
 * job field, which the screen binding, the status timeline and the click handlers all read.
 * showLoader switches between spinner and content, and uses the isJobExpired flag to choose
 * between the bottom action bar and an expiry warning. A successful apply or a favourite mark
 * updates the job object, and increments a counter in the "optara_pref" preferences.
 */
package com.qualelix.optara.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Handlers.ExceptionHandler;
import com.qualelix.optara.Handlers.VolleyHandler;
import com.qualelix.optara.Model.JobDetails;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.CommonMethods;
import com.qualelix.optara.Utilities.CommonNetworkCall;
import com.qualelix.optara.Utilities.JobStatusCode;
import com.qualelix.optara.Utilities.Values;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;
import com.qualelix.optara.Utilities.API;

public class JobDetailsActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Null until the first successful details response; apply and favourite clicks read it.
     */
    private JobDetails job;
    /**
     * Overwritten in onCreate whenever an intent is present; getIntExtra yields 0 when the JobId
     * extra is absent.
     */
    private int jobId = 214;
    private AppCompatImageView bt_apply;
    /**
     * The last toast from showToast is kept so the next call can cancel it.
     */
    private Toast toast;
    private CustomTextView tvMessage;
    private LinearLayout recruiter_remark_layout;
    private CustomTextView tv_recruiter_remark;
    /**
     * Written by setUpDetailsScreen and read by showLoader(false) to pick the bottom bar or the
     * expiry warning.
     */
    private boolean isJobExpired = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Thread.setDefaultUncaughtExceptionHandler is process-wide, so this handler receives
        // uncaught exceptions from every thread, not just this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        CommonMethods.setLanguage(this);
        setContentView(R.layout.activity_job_details);

        if (getIntent() != null) {
            jobId = getIntent().getIntExtra("JobId", 0);
        }

        initialize();
    }

    private void initialize() {
        Toolbar toolbar = findViewById(R.id.job_details_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.job_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        findViewById(R.id.job_details_favourite_layout).setOnClickListener(this);
        findViewById(R.id.layout_job_details_back).setOnClickListener(this);
        tvMessage = findViewById(R.id.tv_job_status_text);

        bt_apply = findViewById(R.id.job_details_apply);
        bt_apply.setOnClickListener(this);

        recruiter_remark_layout = findViewById(R.id.recruiter_remark_layout);
        tv_recruiter_remark = findViewById(R.id.tv_recruiter_remark);

        // Runs after every view lookup, because the response handlers use bt_apply, tvMessage and
        // the remark views.
        getJobDetails();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Draws the progress timeline. The layout is visible only for statusId of 1 or more; statusId
     * 0 or below hides it, and the loop breaks at once.
     */
    private void setUpJobStatus(int statusId, String message) {
        LinearLayout jobStatusLayout = findViewById(R.id.job_status_layout);

        if (statusId >= 1)
            jobStatusLayout.setVisibility(View.VISIBLE);
        else
            jobStatusLayout.setVisibility(View.GONE);

        CustomTextView tvApplied = findViewById(R.id.job_details_applied_circle);
        CustomTextView tvScheduled = findViewById(R.id.job_details_scheduled_circle);
        CustomTextView tvConducted = findViewById(R.id.job_details_conducted_circle);
        CustomTextView tvOffered = findViewById(R.id.job_details_offered_circle);

        ImageView iv_applied = findViewById(R.id.iv_job_status_applied_arrow);
        ImageView iv_scheduled = findViewById(R.id.iv_job_status_scheduled_arrow);
        ImageView iv_conducted = findViewById(R.id.iv_job_status_conducted_arrow);


        // Each step i from 1 up to min(statusId, 10) goes through the switch, lighting its circle
        // and the arrow leading into it. The message background is reset on every pass, so the
        // colour of the last step processed wins: green for a listed status code, red for any
        // other value.
        for (int i = 1; i <= 10; i++) {
            if (statusId >= i) {

                switch (i) {
                    case JobStatusCode.APPLIED:
                        changeDrawable(tvApplied, null, message, R.color.green);
                        break;
                    case JobStatusCode.SCHEDULED:
                        changeDrawable(tvScheduled, iv_applied, message, R.color.green);
                        break;
                    case JobStatusCode.CONDUCTED:
                        changeDrawable(tvConducted, iv_scheduled, message, R.color.green);
                        break;
                    case JobStatusCode.OFFER_MADE:
                        changeDrawable(tvOffered, iv_conducted, message, R.color.green);
                        break;
                    case JobStatusCode.OFFER_ACCEPTED:
                        changeDrawable(null, null, message, R.color.green);
                        break;
                    default:
                        changeDrawable(null, null, message, R.color.red);
                }
            } else {
                break;
            }
        }
    }

    /**
     * Null views are skipped. A null or empty message leaves tvMessage untouched, so only a
     * non-empty message gets text and a background colour.
     */
    private void changeDrawable(CustomTextView tvCircle, ImageView iv_arrow, String message, int color) {
        if (tvCircle != null) {
            tvCircle.setTextColor(Color.WHITE);
            tvCircle.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.green_circle));
        }

        if (message != null && !message.isEmpty()) {
            tvMessage.setBackgroundColor(ContextCompat.getColor(this, color));
            tvMessage.setText(message);
        }
        if (iv_arrow != null) {
            iv_arrow.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_job_status_arrow_on));
        }
    }

    /**
     * Views are looked up on every call. Hiding the bottom bar and warning while loading stops
     * Apply from being pressed before job is set.
     */
    private void showLoader(boolean show) {
        ProgressBar loader = findViewById(R.id.job_details_loader);
        ScrollView detailsLayout = findViewById(R.id.job_details_scroll_view);
        RelativeLayout bottomBarLayout = findViewById(R.id.job_details_main_bottom_bar);
        CustomTextView tvJobExpireWarning=findViewById(R.id.tv_job_expire_warning);

        if (show) {
            loader.setVisibility(View.VISIBLE);
            detailsLayout.setVisibility(View.GONE);
            bottomBarLayout.setVisibility(View.GONE);
            tvJobExpireWarning.setVisibility(View.GONE);
        } else {
            loader.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.VISIBLE);
            // An expired job hides the apply and favourite bar and shows the warning instead.
            if(isJobExpired){
                bottomBarLayout.setVisibility(View.GONE);
                tvJobExpireWarning.setVisibility(View.VISIBLE);
            }
            else {
                bottomBarLayout.setVisibility(View.VISIBLE);
                tvJobExpireWarning.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_job_details_back:
                onBackPressed();
                break;
            case R.id.job_details_apply:
                // An already-applied job only gets a toast; otherwise the application request is
                // sent.
                if (job.hasApplied())
                    Toast.makeText(this, "You have already applied for the job.", Toast.LENGTH_SHORT).show();
                else
                    applyForJob();
                break;
            case R.id.job_details_favourite_layout:
                if (job.isFavourite())
                    showToast(job.getTitle() + " is already your favourite jobs");
                else {
                    // The local favourite flag and the counter are updated here straight away, not
                    // in any network response callback.
                    CommonNetworkCall.getInstance(this).markJobAsFavourite(jobId, true);
                    job.setFavourite(true);
                    showToast(job.getTitle() + " has been set as your favourite job");
                    SharedPreferences prefs = this.getSharedPreferences("optara_pref", Context.MODE_PRIVATE);
                    // Increments the stored count by one, starting from 0 when the key is absent.
                    int favouriteJobsCount = prefs.getInt("favourite_jobs_count", 0) + 1;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("favourite_jobs_count", favouriteJobsCount);
                    editor.commit();
                }
                break;
        }
    }

    private void getJobDetails() {
        showLoader(true);
        // The job id and token are passed as query parameters concatenated directly into the URL.
        String url = API.GET_JOB_DETAILS + "?jobid=" + jobId + "&Token=" + Values.getAppToken(this);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    job = new JobDetails();
                    Gson gson = new Gson();
                    // Gson maps the response's JSON fields onto a new JobDetails instance,
                    // replacing the object created just above.
                    job = gson.fromJson(response.toString(), JobDetails.class);
                    // This sets isJobExpired, which showLoader(false) below reads. An exception
                    // while parsing or binding is logged and reported, and the loader still hides.
                    setUpDetailsScreen();
                    setUpJobStatus(job.getStatusId(), job.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(JobDetailsActivity.this, getString(R.string.unable_fetch_job_details), Toast.LENGTH_SHORT).show();
                }
                // Runs after both a successful bind and a caught exception, so the spinner always
                // gives way to the content area here.
                showLoader(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A handled token error returns early, leaving the spinner visible.
                if (CommonMethods.checkErrorResponseForTokenException(JobDetailsActivity.this, error))
                    return;
                Toast.makeText(JobDetailsActivity.this, getString(R.string.unable_fetch_job_details), Toast.LENGTH_SHORT).show();
                showLoader(false);
                // Without the job there is nothing to apply for or mark as favourite.
                findViewById(R.id.job_details_main_bottom_bar).setVisibility(View.GONE);
            }
        });

        // 20-second timeout and no retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    private void setUpDetailsScreen() {

        // Computed before any view is bound so the flag is ready when showLoader(false) runs after
        // this method returns.
        isJobExpired=isJobExpired();

        CustomTextView title = findViewById(R.id.tv_job_details_title);
        CustomTextView company = findViewById(R.id.tv_job_details_company);
        CustomTextView experience = findViewById(R.id.tv_job_details_experience);
        CustomTextView postedOn = findViewById(R.id.tv_job_details_posted_on);
        CustomTextView location = findViewById(R.id.tv_job_details_location);
        CustomTextView skills = findViewById(R.id.tv_job_details_skills);
        CustomTextView salary = findViewById(R.id.tv_job_details_salary);
        CustomTextView qualification = findViewById(R.id.tv_job_details_qualification);
        CustomTextView description = findViewById(R.id.tv_job_details_description);
        CustomTextView validTill = findViewById(R.id.tv_job_details_valid_till);
        CustomTextView vacancies = findViewById(R.id.tv_job_details_vacancies);
        CustomTextView recruiterName = findViewById(R.id.tv_job_details_recruiter_name);
        CustomTextView recruiterNumber = findViewById(R.id.tv_job_details_recruiter_number);
        CustomTextView recruiterEmail = findViewById(R.id.tv_job_details_recruiter_email);

        title.setText(job.getTitle());
        company.setText(job.getCompany());
        // Minimum and maximum experience are each divided by 12 and shown as a range joined by " -
        // ".
        experience.setText((job.getMinimumExperience() / 12) + " - " + (job.getMaximumExperience() / 12));
        location.setText(job.getLocation());
        skills.setText(job.getSkill());
        salary.setText("\u20B9 " + job.getSalary());
        qualification.setText(job.getQualification());
        description.setText(job.getDescription());
        validTill.setText(job.getValidTill());
        postedOn.setText(job.getPostedOn());
        vacancies.setText(job.getVacancies());

        recruiterName.setText(job.getRecruiterName());
        recruiterNumber.setText(job.getRecruiterMobile());
        recruiterEmail.setText(job.getRecruiterEmail());

        // The apply button image reflects whether the user has already applied.
        if (job.hasApplied())
            bt_apply.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bottom_border_circle_applied));
        else
            bt_apply.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bottom_border_circle));


        // The remark section appears only for a non-null, non-empty remark and is hidden
        // otherwise.
        if (job.getRecruiterRemark() != null && !job.getRecruiterRemark().isEmpty()) {
            recruiter_remark_layout.setVisibility(View.VISIBLE);
            tv_recruiter_remark.setText(job.getRecruiterRemark());
        } else {
            recruiter_remark_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Returns false when valid-till is null, empty or unparseable, so such jobs stay open.
     */
    private boolean isJobExpired() {
        if (job.getValidTill() != null && !job.getValidTill().isEmpty()) {

            // The pattern uses the device's default locale for month names, so text in a different
            // language fails to parse and counts as not expired.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yy");
            try {
                Date date = simpleDateFormat.parse(job.getValidTill());
                Calendar calender = Calendar.getInstance();
                calender.setTimeInMillis(System.currentTimeMillis());
                // The parsed date is midnight of the valid-till day, compared with this moment one
                // day earlier. If valid-till is today, its midnight falls after this time
                // yesterday, so the job is not expired. If valid-till was yesterday, its midnight
                // is not after the same moment yesterday, so it is expired.
                calender.add(Calendar.DATE, -1);
                return !date.after(calender.getTime());
            } catch (ParseException e) {
                return false;
            }

        }
        return false;
    }

    /**
     * Cancelling the previous toast makes repeated taps replace the message instead of queuing
     * several.
     */
    private void showToast(String message) {
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Posts the token and job id. On success it marks the job applied, swaps the button image and
     * bumps the applied counter.
     */
    private void applyForJob() {

        HashMap<String, String> params = new HashMap<>();
        params.put("Token", Values.getAppToken(this));
        // Appending "" converts the int id to the String the map requires.
        params.put("job_id", jobId + "");

        String url = API.APPLY_FOR_JOB;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // When Success is false nothing visible changes; a missing or non-boolean key
                    // throws and is only logged.
                    boolean isJobApplied = response.getBoolean("Success");
                    if (isJobApplied) {
                        Toast.makeText(JobDetailsActivity.this, getString(R.string.successfully_applied_jobs), Toast.LENGTH_SHORT).show();
                        job.setHasApplied(true);
                        bt_apply.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.bottom_border_circle_applied));
                        SharedPreferences prefs = getSharedPreferences("optara_pref", Context.MODE_PRIVATE);
                        int appliedJobsCount = prefs.getInt("applied_jobs_count", 0) + 1;
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("applied_jobs_count", appliedJobsCount);
                        editor.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A handled token error returns without the failure toast.
                if (CommonMethods.checkErrorResponseForTokenException(JobDetailsActivity.this, error))
                    return;
                Toast.makeText(JobDetailsActivity.this, getString(R.string.unable_apply_jobs), Toast.LENGTH_SHORT).show();

            }
        });

        // As with the details request, one 20-second attempt with no retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }
}
