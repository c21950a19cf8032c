/*
 * Builds the signed-in user's home dashboard. onCreate sets the language and layout, and
 * initialize fills the header from the local database and shared preferences, then stacks cards
 * into homeLayout: a job-seeking prompt or status card, shortcuts, profile progress or a resume
 * download card, a job summary chart and recommended videos. Volley requests run alongside. Their
 * responses update shared preferences or the SQLite store; only the not-looking reasons and job
 * summary responses rebuild or add cards directly, and a fetched profile leads to a full restart
 * through reload. Card placement depends on insertion order in homeLayout, and onResume checks for
 * an in-app update every time the screen returns.
 */
package com.qualelix.optara.Activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.tasks.Task;
import com.qualelix.optara.Adapter.RecommendedVideosAdapter;
import com.qualelix.optara.CustomUI.CustomButton;
import com.qualelix.optara.CustomUI.CustomDialog;
import com.qualelix.optara.CustomUI.CustomEditText;
import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Database.SQLiteHandler;
import com.qualelix.optara.Handlers.FileDownloader;
import com.qualelix.optara.Handlers.PermissionHandler;
import com.qualelix.optara.Handlers.VolleyHandler;
import com.qualelix.optara.Interface.OnProfileSynchronizationListener;
import com.qualelix.optara.Model.JobSummary;
import com.qualelix.optara.Model.NotInterestedReasons;
import com.qualelix.optara.Model.RecommendedVideos;
import com.qualelix.optara.Notifications.OptaraMessagingService;
import com.qualelix.optara.R;
import com.qualelix.optara.Services.ProfileLoaderAsync;
import com.qualelix.optara.Utilities.CommonMethods;
import com.qualelix.optara.Utilities.CommonNetworkCall;
import com.qualelix.optara.Utilities.Values;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.qualelix.optara.Utilities.API;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener, OnProfileSynchronizationListener {

    /**
     * Hex strings given to Color.parseColor for the status line, status bar and app bar states; a
     * malformed value would make parseColor throw at runtime.
     */
    private static final String YELLOW_COLOR = "#e9a51e";
    private static final String DARK_COLOR = "#00272E";
    private static final String PRIMARY_COLOR = "#3092b3";
    private static final String PRIMARY_DARK_COLOR = "#206379";
    /**
     * Request code passed to the in-app update flow, so the flow's activity result can be told
     * apart from other results.
     */
    private final static int REQ_CODE_VERSION_UPDATE = 530;

    /**
     * Tab positions constant
     */
    private static final int RECOMMENDED = 0;
    /**
     * These tab positions are only keys for startCountAnimation, which uses them to choose the
     * preference count that is shown when the animation ends.
     */
    private static final int APPLIED = 1;
    private static final int FAVOURITE = 2;

    /**
     * Parent vertical container that every home card is added to; some methods insert at index 0
     * and others before the last child, so card order depends on this list.
     */
    LinearLayout homeLayout;
    /**
     * Opened in initialize on the app's private preferences file; it holds the job-seeking state,
     * dashboard counts, institute name and profile picture URL.
     */
    SharedPreferences sp;
    SQLiteHandler dbHandler;
    /**
     * Non-cancelable progress dialog shown while a resume is being created and dismissed on both
     * the success and error paths.
     */
    private CustomDialog dialog;
    /**
     * Resume template picker; it is created in showResumePreviewDialog and dismissed in
     * downloadResume, which is only reachable from that dialog's images.
     */
    AlertDialog ad;
    CustomTextView home_header;
    AppBarLayout appBarLayout;
    /**
     * True while the app bar is near full collapse and the compact header is visible; it lets
     * onOffsetChanged switch views and status bar color only on a change of state, not on every
     * scroll callback.
     */
    private boolean transparentToolbar;
    NestedScrollView scrollView;
    ImageView notifaction;
    /**
     * Counts back presses: the first one only shows a toast, and any later press closes the whole
     * task.
     */
    int exitCount = 0;
    /**
     * Set when this creation asked the server for the profile, so onProfileLoadingCompleted knows
     * a reload is wanted.
     */
    private boolean firstTime;
    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener installStateUpdatedListener;


    /**
     * Language must be applied before setContentView so that inflated layouts and strings use it;
     * initialize then needs the content view to find its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.setLanguage(this);
        setContentView(R.layout.activity_home);

        /**
         * Set Dark Color to Status Bar
         */
        setStatusBarColor(DARK_COLOR);
        initialize();
        checkErrorReport();
    }

    /**
     * Sends the push token, app token, device model, brand, OS release, timestamp and app version
     * to the server as one JSON body; the result is ignored on both success and failure.
     */
    private void updatePhoneDetails(String token) {
        Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("FCMToken", token);
        updateMap.put("Token", Values.getAppToken(this));
        updateMap.put("Model", android.os.Build.MODEL);
        updateMap.put("Brand", android.os.Build.BRAND);
        updateMap.put("OS", Build.VERSION.RELEASE);
        updateMap.put("TimeStamp", CommonMethods.getNumericTimeStamp());
        updateMap.put("AppVersion", CommonMethods.getAppVersion(this));

        // The HashMap is converted to a JSONObject, so values are serialized with their Java
        // types, for example the timestamp as a number.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, API.UPDATE_PHONE_DETAILS,
                new JSONObject(updateMap),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        //nothing to do even if success or fail
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        // 20 second timeout with zero retries, so a slow server leads to one failed attempt rather
        // than repeated posts; every request in this class uses the same policy.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(postRequest);
    }

    /**
     * This method sets status bar color
     * Added only for Marshmallow and above
     *
     * @param color hex color code should be passed
     */
    private void setStatusBarColor(String color) {
        // Window.setStatusBarColor needs API 21, and this check limits it further to API 23 and
        // up; on older devices the call does nothing and the theme color stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.parseColor(color));
        }
    }

    /**
     * This method initializes layout views
     */

    private void initialize() {
        // Used by the recommended-jobs shortcut to scroll to the bottom of the page.
        scrollView=findViewById(R.id.home_nested_scroll_view);
        notifaction = findViewById(R.id.notifaction);
        // The bell icon opens the notifications screen with no connectivity check, unlike some
        // shortcuts below.
        notifaction.setOnClickListener(v -> startActivity(new Intent(this, NotificationActivity.class)));

        sp = getSharedPreferences("optara_pref", MODE_PRIVATE);
        dbHandler = new SQLiteHandler(this);

        CustomTextView tv_name, tv_INstituteName;
        CircleImageView profileImage;

        tv_name = findViewById(R.id.tv_home_name);
        tv_INstituteName = findViewById(R.id.tv_home_institute_name);
        profileImage = findViewById(R.id.civ_home_profile);

        // The name comes from the local SQLite store, so it reflects the last synced profile
        // rather than a fresh server value.
        tv_name.setText(dbHandler.getFullName());
        String instituteName = sp.getString("institute_name", "");
        // An empty institute name hides the view entirely, so no empty "(  )" is shown; otherwise
        // the name is wrapped in parentheses, e.g. "( City College )".
        if (!instituteName.isEmpty()) {
            tv_INstituteName.setText("( " + instituteName + " )");
        } else {
            tv_INstituteName.setVisibility(View.GONE);
        }
        // The picture URL is cached in preferences by getDashBoardData, so a newly uploaded
        // picture appears on the next creation; the user drawable covers both loading and failed
        // loads.
        String url = sp.getString("profile_pic", "");
        if (url != null && !url.isEmpty()) {
            Picasso.with(this)
                    .load(url)
                    .placeholder(R.drawable.user)
                    .error(R.drawable.user)
                    .into(profileImage);
        }

        /**
         * Setting listeners to Tabs
         */
        findViewById(R.id.home_favourite_jobs_layout).setOnClickListener(this);
        findViewById(R.id.tv_home_recommended_jobs_layout).setOnClickListener(this);
        findViewById(R.id.home_applied_jobs_layout).setOnClickListener(this);

        homeLayout = findViewById(R.id.home_layout);

        // Started before the cards are built; its response later replaces child 0, which is where
        // setUpHomeCards puts the job prompt or status card.
        getNotLookingJobMasters();

        // Created here because downloadResume shows it; it must exist before any resume download
        // click.
        dialog = new CustomDialog(this);
        dialog.setCancelable(false);

        // Its response only writes to the database; the videos card built just after reads
        // whatever was stored earlier, so newly fetched videos show on the next build.
        getRecommendedVideos();
        setUpHomeCards();
        // Counts animate from the values cached by the last dashboard fetch; getDashBoardData
        // below refreshes that cache.
        setUpDashboardData();

        home_header = findViewById(R.id.home_header);
        appBarLayout = findViewById(R.id.home_app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is negative as the app bar collapses. With a scroll range of 500,
                // an offset of -400 gives 400 - 500 = -100, which is at least -135, so the header
                // shows; an offset of -300 gives -200 and hides it. This means the header appears
                // within 135 pixels of full collapse.
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() >= -135) {
                    if (!transparentToolbar) {
                        home_header.setVisibility(View.VISIBLE);
                        transparentToolbar = true;
                        setStatusBarColor(PRIMARY_DARK_COLOR);
                    }

                } else {
                    if (transparentToolbar) {
                        home_header.setVisibility(View.GONE);
                        transparentToolbar = false;
                        setStatusBarColor(DARK_COLOR);
                    }
                }
            }
        });
        // The preference defaults to true, so a fresh install fetches the profile; firstTime is
        // set at once, before the asynchronous response arrives.
        if (sp.getBoolean("should_fetch_profile", true)) {
            getProfileDetails();
            firstTime = true;
        }
        getDashBoardData();
        // OptaraMessagingService.Token is read as it is at this moment; if it has not been set
        // yet, that value is what gets posted.
        updatePhoneDetails(OptaraMessagingService.Token);
    }

    /**
     * Each counter starts at 0 and animates to the cached count, for example 0 up to 12 over two
     * seconds.
     */
    private void setUpDashboardData() {
        CustomTextView tv_recommended, tv_Applied, tv_favourite;
        tv_recommended = findViewById(R.id.tv_home_recommended_count);
        tv_Applied = findViewById(R.id.tv_home_applied_count);
        tv_favourite = findViewById(R.id.tv_home_in_favourite_count);

        SharedPreferences sharedPreferences = getSharedPreferences("optara_pref", MODE_PRIVATE);

        // Passing the matching tab constant lets the end-of-animation listener re-read the same
        // preference key, which may have been refreshed in the meantime.
        startCountAnimation(RECOMMENDED, tv_recommended, 0, sharedPreferences.getInt("recommended_jobs_count", 0));
        startCountAnimation(APPLIED, tv_Applied, 0, sharedPreferences.getInt("applied_jobs_count", 0));
        startCountAnimation(FAVOURITE, tv_favourite, 0, sharedPreferences.getInt("favourite_jobs_count", 0));
    }

    /**
     * Fetches the three job counts and the profile picture path and only caches them in
     * preferences; the visible counters pick them up when their animation ends or on the next
     * creation.
     */
    private void getDashBoardData() {
        String url = API.GET_DASHBOARD_DATA + "?Token=" + Values.getAppToken(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // getInt and getString throw when a key is missing; because commit
                            // comes last, a missing ProfilePath means none of the four values is
                            // saved.
                            int recommended_jobs_count = response.getInt("RecommendedJobsCount");
                            int applied_jobs_count = response.getInt("AppliedJobsCount");
                            int favourite = response.getInt("FavouriteJobsCount");
                            SharedPreferences sharedPreferences = getSharedPreferences("optara_pref", MODE_PRIVATE);
                            SharedPreferences.Editor spEditor = sharedPreferences.edit();
                            spEditor.putInt("recommended_jobs_count", recommended_jobs_count);
                            spEditor.putInt("applied_jobs_count", applied_jobs_count);
                            spEditor.putInt("favourite_jobs_count", favourite);
                            spEditor.putString("profile_pic", response.getString("ProfilePath"));
                            // commit writes synchronously, so the values are already stored when a
                            // count animation ends and reads them.
                            spEditor.commit();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only token errors are handled here; other failures leave the cached
                        // values as they are.
                        CommonMethods.checkErrorResponseForTokenException(HomeActivity.this, error);
                    }
                });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        VolleyHandler.getInstance(this).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Invokes individual methods to add diff cards to the Home Page
     * Which is then added to the parent Layout
     */
    private void setUpHomeCards() {
        // looking_for_job is 0 until the user answers (prompt shown), 1 for looking and 2 for not
        // looking; either answer shows the status card instead.
        if (sp.getInt("looking_for_job", 0) == 0) {
            addLookingForJobView();
        } else {
            addJobStatusCard();
        }

        // The total profile percentage chooses the cards: below 100 it shows section progress and
        // a completion card, at 100 it shows the resume download card.
        int profilePer = dbHandler.getTotalProfilePercentage();
        addShortCuts(profilePer);
        if (profilePer < 100) {
            addSectionWiseProfileView();
            addCompleteResumeView(profilePer);
        } else {
            addReadyResume();
        }
        // The job summary chart is added later from its response, placed before the last child so
        // that the videos card, when present, stays at the bottom.
        getJobSummary();
        // Added last among the synchronous cards so it is the final child when the job summary
        // response arrives.
        addRecommendedVideosLayout();
    }

    /**
     * Inflates an aptitude and help card whose callback button only shows a confirmation toast; no
     * request is sent.
     */
    private void addAptitudeAndCallbackCard() {
        View addAptCard = getLayoutInflater().inflate(R.layout.include_home_aptitute_and_help_layout, null);
        addAptCard.findViewById(R.id.bt_home_request_callback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(HomeActivity.this, "We have received your request. Our counsellor will get back to you shortly.", Toast.LENGTH_SHORT).show();
            }
        });
        homeLayout.addView(addAptCard);
    }

    private void addAptitudeView() {
        View addAptCard = getLayoutInflater().inflate(R.layout.include_home_aptitute, null);
        homeLayout.addView(addAptCard);
    }

    /**
     * The status card reads the interest flag from the database and inserts itself at index 0,
     * which is where the looking-for-job prompt sat.
     */
    private void addJobStatusCard() {
        View jobStatusLayout = getLayoutInflater().inflate(R.layout.inflate_home_job_status, null);
        CustomTextView tv_job_status = jobStatusLayout.findViewById(R.id.tv_home_job_status);
        CustomButton bt_change = jobStatusLayout.findViewById(R.id.bt_home_job_status_change);
        View statusLine = jobStatusLayout.findViewById(R.id.home_job_status_color_view);
        // Not looking shows the yellow accent and button; looking shows the primary color. The
        // button text is white in both cases.
        if (!dbHandler.isInterestedInJobs()) {
            tv_job_status.setText(getString(R.string.not_looking_for_a_job));
            statusLine.setBackgroundColor(Color.parseColor(YELLOW_COLOR));
            bt_change.setTextColor(Color.parseColor("#ffffff"));
            bt_change.setBackground(ContextCompat.getDrawable(this, R.drawable.button_style_yellow));
        } else {
            tv_job_status.setText(getString(R.string.looking_for_job));
            bt_change.setBackground(ContextCompat.getDrawable(this, R.drawable.button_style_accent));
            statusLine.setBackgroundColor(Color.parseColor(PRIMARY_COLOR));
            bt_change.setTextColor(Color.parseColor("#ffffff"));

        }

        // The job status can only be changed from the settings screen.
        bt_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });

        homeLayout.addView(jobStatusLayout, 0);
    }

    /**
     * Inflates the card to download the resume once the profile is complete
     */
    private void addReadyResume() {
        View addResumeCard = getLayoutInflater().inflate(R.layout.include_ready_resume, null);
        CustomButton bt_download = addResumeCard.findViewById(R.id.bt_home_resume_card_complete);
        // The template picker opens only when PermissionHandler.checkPermissions returns true for
        // storage writes; request code 1052 goes with that check.
        bt_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionHandler permissionHandler = new PermissionHandler(HomeActivity.this);
                String[] perm = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (permissionHandler.checkPermissions(1052, perm)) {
                    showResumePreviewDialog();
                }

            }
        });
        homeLayout.addView(addResumeCard);
    }

    /**
     * Each of the four preview images sends its click to this activity's onClick, which maps
     * iv_resume_p1 to p4 to templates 1 to 4.
     */
    private void showResumePreviewDialog() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        View previewView = getLayoutInflater().inflate(R.layout.inflate_resume_preview, null);
        previewView.findViewById(R.id.iv_resume_p1).setOnClickListener(this);
        previewView.findViewById(R.id.iv_resume_p2).setOnClickListener(this);
        previewView.findViewById(R.id.iv_resume_p3).setOnClickListener(this);
        previewView.findViewById(R.id.iv_resume_p4).setOnClickListener(this);
        builder.setView(previewView);
        ad = builder.create();
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ad.show();
    }

    /**
     * This method is used to add "Request Callback" card to home page
     */
    private void addCallbackCard() {
        // Adds a counsellor contact card whose button only shows a confirmation toast.
        View callbackLayout = getLayoutInflater().inflate(R.layout.include_home_contact_counsellor, null);
        callbackLayout.findViewById(R.id.bt_home_request_callback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(HomeActivity.this, "We have received your request. Our counsellor will get back to you shortly.", Toast.LENGTH_SHORT).show();
            }
        });
        homeLayout.addView(callbackLayout);
    }

    /**
     * This method is used to add short cuts like jobs,profile,etc.
     * which will navigate user to different screens
     *
     * @param profilePer is used to display progress under profile short cut
     */
    private void addShortCuts(int profilePer) {
        // The shortcut row shows the profile percentage under the profile shortcut, and all six
        // shortcuts share shortcutListener.
        View shortCutLayout = getLayoutInflater().inflate(R.layout.include_home_shortcuts, null);
        ProgressBar pb_profile_progress = shortCutLayout.findViewById(R.id.pb_home_profile_progress);

        // A complete profile (100) hides the bar; below that it is set and then animated from 0 to
        // the value.
        if (profilePer < 100) {
            pb_profile_progress.setProgress(profilePer);
            animateProgress(pb_profile_progress, profilePer);
        } else {
            pb_profile_progress.setVisibility(View.GONE);
        }

        shortCutLayout.findViewById(R.id.home_profile_shortcut).setOnClickListener(shortcutListener);
        shortCutLayout.findViewById(R.id.home_career_shortcut).setOnClickListener(shortcutListener);
        shortCutLayout.findViewById(R.id.tv_home_recommended_shortcut).setOnClickListener(shortcutListener);
        shortCutLayout.findViewById(R.id.tv_home_applied_jobs).setOnClickListener(shortcutListener);
        shortCutLayout.findViewById(R.id.home_notification_shortcut).setOnClickListener(shortcutListener);
        shortCutLayout.findViewById(R.id.home_settings_shortcut).setOnClickListener(shortcutListener);

        homeLayout.addView(shortCutLayout);
    }

    /**
     * Job list, messages and applied jobs open only while a connection is present; if there is
     * none the click does nothing here. Profile and settings always open.
     */
    private final View.OnClickListener shortcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.home_profile_shortcut:
                    Intent i = new Intent(HomeActivity.this, ProfileActivity.class);
                    startActivity(i);
                    break;
                case R.id.home_career_shortcut:
                    if (CommonMethods.isConnectedToInternet(HomeActivity.this)) {
                        Intent in = new Intent(HomeActivity.this, JobListActivity.class);
                        startActivity(in);
                    }
                    break;
                case R.id.home_notification_shortcut:
                    if (CommonMethods.isConnectedToInternet(HomeActivity.this)) {
                        Intent notifyIntent = new Intent(HomeActivity.this, MessagesActivity.class);
                        startActivity(notifyIntent);
                    }
                    break;

                case R.id.home_settings_shortcut:
                    Intent settingsIntent = new Intent(HomeActivity.this, SettingsActivity.class);
                    startActivity(settingsIntent);
                    break;
                case R.id.tv_home_applied_jobs:
                    if (CommonMethods.isConnectedToInternet(HomeActivity.this)) {
                        Intent in_appliedJobs = new Intent(HomeActivity.this, AppliedJobsActivity.class);
                        startActivity(in_appliedJobs);
                    }
                    break;
                // Collapses the app bar and scrolls to y 5000; NestedScrollView clamps this to its
                // end, so the page scrolls to the bottom where the later cards are.
                case R.id.tv_home_recommended_shortcut:
                    appBarLayout.setExpanded(false);
                    scrollView.smoothScrollTo(0, 5000);
                    break;

            }
        }
    };

    /**
     * The videos card is only added when the database already holds at least one video, so an
     * empty list adds no card.
     */
    private void addRecommendedVideosLayout() {
        ArrayList<RecommendedVideos> recommendedVideosList = dbHandler.getRecommendedVideosList();
        if (!recommendedVideosList.isEmpty()) {
            View recommendedVideosLayout = getLayoutInflater().inflate(R.layout.include_recommended_videos, null);
            RecyclerView recommendedVideos = recommendedVideosLayout.findViewById(R.id.recommended_videos_recycle_view);
            RecommendedVideosAdapter recommendedVideosAdapter = new RecommendedVideosAdapter(recommendedVideosList, this);
            // A horizontal list with LinearSnapHelper makes a fling stop with one item snapped
            // into place.
            recommendedVideos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recommendedVideos.setAdapter(recommendedVideosAdapter);
            LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
            linearSnapHelper.attachToRecyclerView(recommendedVideos);
            homeLayout.addView(recommendedVideosLayout);
        }

    }

    /**
     * This method is to add "looking for job" prompt to home page
     */
    private void addLookingForJobView() {
        //Making local variables final to use them in Anonymous Class
        final View v = getLayoutInflater().inflate(R.layout.include_home_looking_for_job, null);
        // The reasons panel stays hidden until "not looking" is tapped.
        final LinearLayout notLookingLayout = v.findViewById(R.id.not_looking_layout);
        final CustomButton bt_not_looking = v.findViewById(R.id.bt_not_looking_for_job);
        final CustomButton bt_looking = v.findViewById(R.id.bt_looking_for_job);
        final CustomEditText et_not_looking_reason = v.findViewById(R.id.et_not_looking_for_job_reason);

        bt_not_looking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notLookingLayout.setVisibility(View.VISIBLE);
                bt_not_looking.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.light_yellow));
            }
        });
        // Looking for a job: stores 1, clears the stored reason with id 0, sends status 0 to the
        // server and swaps the prompt for the status card at index 0.
        bt_looking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notLookingLayout.setVisibility(View.GONE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("looking_for_job", 1);
                editor.commit();
                dbHandler.setNotInterestedReason(0);
                homeLayout.removeView(v);
                CommonNetworkCall commonNetworkCall = CommonNetworkCall.getInstance(HomeActivity.this);
                commonNetworkCall.setCandidateJobStatus(0);
                addJobStatusCard();
            }
        });


        // One radio button is created for each stored reason, and its view id is the reason id so
        // the checked id can be sent directly as the reason.
        RadioGroup radioGroup = v.findViewById(R.id.rg_not_looking);
        ArrayList<NotInterestedReasons> list = dbHandler.getNotInterestedReasons();
        for (int i = 0; i < list.size(); i++) {
            NotInterestedReasons reason = list.get(i);
            RadioButton rb = new RadioButton(this);
            rb.setId(reason.getReasonId());
            rb.setText(reason.getReason());
            rb.setChecked(reason.isSelected());
            // Inserting at index i keeps the server order of reasons ahead of any buttons already
            // in the layout.
            radioGroup.addView(rb, i, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        v.findViewById(R.id.bt_home_not_looking_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCheckedRadioButtonId returns -1 when nothing is checked, so the check against
                // 0 rejects that and also any reason id of 0 or below.
                int checkedId = radioGroup.getCheckedRadioButtonId();
                if (checkedId > 0) {
                    SharedPreferences.Editor editor = sp.edit();
                    // Not looking: stores 2 together with the chosen reason id locally and on the
                    // server, then replaces the prompt with the status card.
                    editor.putInt("looking_for_job", 2);
                    editor.commit();
                    dbHandler.setNotInterestedReason(checkedId);
                    homeLayout.removeView(v);
                    CommonNetworkCall commonNetworkCall = CommonNetworkCall.getInstance(HomeActivity.this);
                    commonNetworkCall.setCandidateJobStatus(checkedId);
                    addJobStatusCard();

                } else {
                    Toast.makeText(HomeActivity.this, "Please select the reason", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Index 0 puts the prompt at the top, ahead of the shortcuts, and is the position
        // getNotLookingJobMasters later removes.
        homeLayout.addView(v, 0);
    }

    /**
     * This method adds a view showing the resume completion progress
     *
     * @param overAllProgress current progress of the profile
     */
    private void addCompleteResumeView(int overAllProgress) {
        // Called only when the profile is below 100, with that percentage shown on the progress
        // bar; the button opens profile section 1.
        View resumeLayout = getLayoutInflater().inflate(R.layout.include_resume_completion, null);
        ProgressBar resumeProgress = resumeLayout.findViewById(R.id.home_resume_progress);
        resumeProgress.setProgress(overAllProgress);
        resumeLayout.findViewById(R.id.bt_home_resume_card_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (overAllProgress == 100) {
                    Toast.makeText(HomeActivity.this, "Download", Toast.LENGTH_SHORT).show();
                } else {
                    showProfile(1);
                }

            }
        });
        homeLayout.addView(resumeLayout);
    }

    /**
     * This method adds the profile view to the home page
     */
    private void addSectionWiseProfileView() {
        // Each of the four sections gets a percentage label, a progress bar and a click target
        // that opens the profile on section 1 to 4.
        int personal_percentage = dbHandler.getPersonalProfilePercentage();
        int academic_percentage = dbHandler.getAcademicPercentage();
        int professional_percentage = dbHandler.getProfessionalPercentage();
        int career_percentage = dbHandler.getCareerPercentage();

        View profileView = getLayoutInflater().inflate(R.layout.include_home_profile_card, null);
        ProgressBar pb_personal = profileView.findViewById(R.id.home_personal_progressBar);
        ProgressBar pb_academic = profileView.findViewById(R.id.home_academic_progressBar);
        ProgressBar pb_professional = profileView.findViewById(R.id.home_professional_progressBar);
        ProgressBar pb_career = profileView.findViewById(R.id.home_career_progressBar);

        CustomTextView tv_personal = profileView.findViewById(R.id.tv_home_personal_percentage);
        CustomTextView tv_academic = profileView.findViewById(R.id.tv_home_academic_percentage);
        CustomTextView tv_professional = profileView.findViewById(R.id.tv_home_professional_percentage);
        CustomTextView tv_career = profileView.findViewById(R.id.tv_home_career_percentage);

        tv_personal.setText(personal_percentage + " %");
        pb_personal.setProgress(personal_percentage);
        animateProgress(pb_personal, personal_percentage);

        tv_academic.setText(academic_percentage + " %");
        pb_academic.setProgress(academic_percentage);
        animateProgress(pb_academic, academic_percentage);

        tv_professional.setText(professional_percentage + " %");
        pb_professional.setProgress(professional_percentage);
        animateProgress(pb_professional, professional_percentage);

        tv_career.setText(career_percentage + " %");
        pb_career.setProgress(career_percentage);
        animateProgress(pb_career, career_percentage);

        profileView.findViewById(R.id.home_personal_progress_layout).setOnClickListener(this);
        profileView.findViewById(R.id.home_academic_progress_layout).setOnClickListener(this);
        profileView.findViewById(R.id.home_professional_progress_layout).setOnClickListener(this);
        profileView.findViewById(R.id.home_career_progress_layout).setOnClickListener(this);
        profileView.findViewById(R.id.home_profile_card).setOnClickListener(this);

        homeLayout.addView(profileView);
    }//addSectionWiseProfileView

    /**
     * Animates the bar's progress property from 0 to the target over two seconds with
     * deceleration, so the setProgress call made before is immediately restarted from 0.
     */
    private void animateProgress(ProgressBar progressBar, int progress) {
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, progress);
        progressAnimator.setDuration(2000);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }

    @Override
    public void onClick(View view) {
        // Section numbers 1 to 4 select the profile tab opened by showProfile, and the resume
        // images choose templates 1 to 4.
        switch (view.getId()) {
            // Has no statements, so it falls through: tapping the personal row and the whole
            // profile card both open section 1.
            case R.id.home_personal_progress_layout:

            case R.id.home_profile_card:
                showProfile(1);
                break;
            case R.id.home_academic_progress_layout:
                showProfile(2);
                break;
            case R.id.home_professional_progress_layout:
                showProfile(3);
                break;
            case R.id.home_career_progress_layout:
                showProfile(4);
                break;
            case R.id.tv_home_recommended_jobs_layout:
                Intent intent = new Intent(this, JobListActivity.class);
                startActivity(intent);
                break;
            case R.id.home_favourite_jobs_layout:

                intent = new Intent(this, FavouriteJobsActivity.class);
                startActivity(intent);
                break;
            case R.id.home_applied_jobs_layout:
                intent = new Intent(this, AppliedJobsActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_resume_p1:
                downloadResume(1);
                break;
            case R.id.iv_resume_p2:
                downloadResume(2);
                break;
            case R.id.iv_resume_p3:
                downloadResume(3);
                break;
            case R.id.iv_resume_p4:
                downloadResume(4);
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses the template picker, shows the progress dialog and asks the server to build a
     * resume with the chosen template.
     */
    private void downloadResume(int templateId) {
        ad.dismiss();
        dialog.setMessage("Creating Resume...");
        dialog.show();
        // The token and template id are sent as query parameters, for example Template_id=2 for
        // the second preview image.
        String url = API.CREATE_RESUME + "?Token=" + Values.getAppToken(this) + "&Template_id=" + templateId;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if (response.getBoolean("Success")) {
                                // FileDownloader saves the returned path under the user's full
                                // name followed by " Resume.pdf".
                                new FileDownloader(HomeActivity.this, response.getString("Path"), Values.getUserFullName(HomeActivity.this) + " Resume.pdf").execute();
                            } else {
                                Toast.makeText(HomeActivity.this, "Unable to create resume. Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Placed after the try block so the progress dialog closes even when the
                        // response cannot be parsed.
                        dialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismissed before the token check so the dialog never stays open,
                        // including when the token handler returns early.
                        dialog.dismiss();
                        if (CommonMethods.checkErrorResponseForTokenException(HomeActivity.this, error)) {
                            return;
                        }
                        Toast.makeText(HomeActivity.this, "Unable to connect to server. Please try again.", Toast.LENGTH_SHORT).show();

                    }
                });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        VolleyHandler.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * This method is used to invoke profile activity  with selected profile type
     *
     * @param type which section should be opened in profile
     */
    public void showProfile(int type) {
        // The ProfileType extra tells the profile screen which section to open, using the same 1
        // to 4 numbering.
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("ProfileType", type);
        startActivity(intent);
    }


    /**
     * If the separate error preferences hold a non-empty stored log, asks the user once whether to
     * email it.
     */
    private void checkErrorReport() {
        final SharedPreferences sp_error = getSharedPreferences("error_pref", MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp_error.edit();
        if (sp_error.getString("error_log", "").length() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.something_wrong);
            builder.setMessage(R.string.error_message);
            builder.setPositiveButton(R.string.send_report, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // The log is read before removal, because the same editor then deletes it.
                    String log = sp_error.getString("error_log", "");

                    // Removed on both buttons, so the prompt does not return for the same log
                    // whatever the user chooses.
                    editor.remove("error_log");
                    editor.commit();

                    Toast.makeText(HomeActivity.this, R.string.please_choose_email_app, Toast.LENGTH_LONG).show();

                    // ACTION_SEND goes through a chooser so the user picks the mail app; the
                    // stored log becomes the message body.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("plain/text");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"developer@support.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Error Report of Optara");
                    intent.putExtra(Intent.EXTRA_TEXT, log);
                    startActivity(Intent.createChooser(intent, "Send Mail To"));

                }
            });
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    editor.remove("error_log");
                    editor.commit();
                }
            });
            AlertDialog ad = builder.create();
            ad.show();
        }
    }

    /**
     * A two-step exit: the first press shows a toast and increments exitCount, and any later press
     * calls finishAffinity, which closes every activity of this task.
     */
    @Override
    public void onBackPressed() {
        if (exitCount == 0) {
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
            exitCount++;
        } else {
            finishAffinity();
        }
    }

    /**
     * Request server to get overall job summary of the candidate
     */
    private void getJobSummary() {
        // Posts the token and reads ten status counts into a JobSummary; a missing key throws, is
        // caught, and no chart card is added.
        String url = API.GET_JOB_SUMMARY;
        Map<String, Object> map = new HashMap<>();
        map.put("Token", Values.getAppToken(this));

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(map), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JobSummary jobSummary = new JobSummary();
                    jobSummary.setApplied(response.getInt("Applied"));
                    jobSummary.setInterviewScheduled(response.getInt("Interview_Scheduled"));
                    jobSummary.setNotAttended(response.getInt("Not_Attended"));
                    jobSummary.setInterviewPostponed(response.getInt("Interview_Postponed"));
                    jobSummary.setInterviewConducted(response.getInt("Interview_Conducted"));
                    jobSummary.setRejected(response.getInt("Rejected"));
                    jobSummary.setOfferMade(response.getInt("Offer_Made"));
                    jobSummary.setOfferAccepted(response.getInt("Offer_Accepted"));
                    jobSummary.setOfferRejected(response.getInt("Offer_Rejected"));
                    jobSummary.setExpired(response.getInt("Expired"));

                    addJobSummaryCard(jobSummary);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethods.checkErrorResponseForTokenException(HomeActivity.this, error);
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // Adding request to request queue
        VolleyHandler.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Builds a five-bar chart in a fixed order: 0 applied, 1 interview scheduled, 2 interview
     * conducted, 3 rejected, 4 offer made.
     */
    private void addJobSummaryCard(final JobSummary jobSummary) {

        View jView = getLayoutInflater().inflate(R.layout.include_job_summary, null);
        ArrayList<BarEntry> values = new ArrayList<>();

        BarChart barChart = jView.findViewById(R.id.learning_chart);

        Description description = new Description();
        description.setText("");

        barChart.setDescription(description);

        // one bar per job status
        values.add(new BarEntry(0.0f, jobSummary.getApplied()));
        values.add(new BarEntry(1.0f, jobSummary.getInterviewScheduled()));
        values.add(new BarEntry(2.0f, jobSummary.getInterviewConducted()));
        values.add(new BarEntry(3.0f, jobSummary.getRejected()));
        values.add(new BarEntry(4.0f, jobSummary.getOfferMade()));

        BarDataSet barDataSet = new BarDataSet(values, "");

        // Ten colors are listed, but bar colors are taken by entry index, so the five bars use
        // only the first five.
        barDataSet.setColors(Color.rgb(53, 194, 209), Color.rgb(142, 36, 170), Color.rgb(255, 102, 0), Color.rgb(229, 57, 53)
                , Color.rgb(106, 150, 31), Color.rgb(179, 100, 53), Color.rgb(217, 80, 138), Color.rgb(254, 149, 7)
                , Color.rgb(254, 247, 120), Color.rgb(106, 167, 134));

        barDataSet.setDrawValues(true);
        barDataSet.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                // Counts are whole numbers stored as floats, so the cast drops the ".0": a bar
                // value of 3.0 is labelled "3".
                int count = (int) value;
                try {
                    return "" + count;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return "" + value;
                }

            }
        });
        barDataSet.setValueTextSize(8f);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        BarData data = new BarData(dataSets);
        data.setValueTextColor(Color.BLACK);

        barChart.setData(data);

        barChart.getAxisRight().setEnabled(false);
        barChart.getAxisLeft().setAxisMinimum(0);
        barChart.getAxisLeft().setEnabled(true);
        // The top of the axis is the largest of the five counts plus 20, which leaves room for the
        // value labels drawn above the bars.
        barChart.getAxisLeft().setAxisMaximum(getMaxY(jobSummary));
        barChart.getAxisLeft().setDrawZeroLine(true);
        barChart.getAxisLeft().setSpaceTop(10);

        barChart.setDrawValueAboveBar(true);

        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                try {
                    // The entry's x value is its bar index from the list above, so it maps
                    // directly to the bar's name.
                    int barIndex = (int) e.getX();
                    switch (barIndex) {
                        case 0:
                            showToast("Applied Jobs");
                            break;
                        case 1:
                            showToast("Interview Scheduled");
                            break;
                        case 2:
                            showToast("Interview Conducted");
                            break;
                        case 3:
                            showToast("Rejected in Interview");
                            break;
                        case 4:
                            showToast("Offer Made");
                            break;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected() {

            }
        });


        barChart.getLegend().setEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setEnabled(false);

        barChart.animateY(2000);

        // Inserted before the current last child; when the videos card exists it stays at the
        // bottom and the chart sits just above it.
        homeLayout.addView(jView, homeLayout.getChildCount() - 1);

    }

    /**
     * Returns the largest of the five charted counts plus 20, for example applied 12, scheduled 5
     * and the rest below 5 gives 32. All zeros give 20.
     */
    private int getMaxY(JobSummary jobSummary) {
        int maxY = jobSummary.getApplied();
        if (maxY < jobSummary.getInterviewScheduled()) {
            maxY = jobSummary.getInterviewScheduled();
        }

        if (maxY < jobSummary.getInterviewConducted()) {
            maxY = jobSummary.getInterviewConducted();
        }
        if (maxY < jobSummary.getRejected()) {
            maxY = jobSummary.getRejected();
        }
        if (maxY < jobSummary.getOfferMade()) {
            maxY = jobSummary.getOfferMade();
        }

        maxY += 20;
        return maxY;
    }

    /**
     * Holds the most recent bar-name toast so it can be cancelled before a new one is shown.
     */
    private Toast toast;

    private void showToast(String title) {

        // Cancelling first means rapid taps on bars replace the message instead of queueing long
        // toasts one after another.
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(this, title, Toast.LENGTH_LONG);
        toast.show();
    }


    /**
     * Downloads the not-looking reasons, stores them in the database, and then rebuilds the top
     * card so new radio buttons match the stored list.
     */
    private void getNotLookingJobMasters() {
        String url = API.GET_NOT_LOOKING_MASTER + "?Token=" + Values.getAppToken(HomeActivity.this);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET
                , url
                , (JSONObject) null
                , new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    ArrayList<NotInterestedReasons> list = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jo = response.getJSONObject(i);
                        NotInterestedReasons reasons = new NotInterestedReasons();
                        reasons.setReasonId(jo.getInt("id"));
                        reasons.setReason(jo.getString("reason"));
                        // The Status flag from the server is stored as the reason's selected state
                        // and later pre-checks its radio button.
                        reasons.setHasSelected(jo.getBoolean("Status"));
                        list.add(reasons);
                    }

                    SQLiteHandler dbHandler = new SQLiteHandler(HomeActivity.this);
                    dbHandler.insertIntoReasonsTable(list);

                    // Removes the card at index 0, where setUpHomeCards placed the prompt or
                    // status card, and inserts a fresh one from the current looking_for_job value.
                    homeLayout.removeViewAt(0);
                    if (sp.getInt("looking_for_job", 0) == 0) {
                        addLookingForJobView();
                    } else {
                        addJobStatusCard();
                    }
                } catch (Exception jsonException) {
                    jsonException.printStackTrace();
                }
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethods.checkErrorResponseForTokenException(HomeActivity.this, error);
            }
        }
        );

        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        VolleyHandler.getInstance(this).addToRequestQueue(jsonArrayRequest);

    }

    /**
     * Inserts or updates each returned video in the database with priority 1; the visible videos
     * card is not rebuilt here.
     */
    private void getRecommendedVideos() {

        String url = API.GET_RECOMMENDED_VIDEOS + "?Token=" + Values.getAppToken(this);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET
                , url
                , (JSONObject) null
                , new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {

                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jo = response.getJSONObject(i);
                        RecommendedVideos recommendedVideos = new RecommendedVideos();
                        recommendedVideos.setVideoId(jo.getInt("Id"));
                        recommendedVideos.setVideoType(jo.getInt("VideoType"));
                        recommendedVideos.setName(jo.getString("Name"));
                        recommendedVideos.setUrl(jo.getString("Url"));
                        recommendedVideos.setThumbnail(jo.getString("Thumbnail"));
                        recommendedVideos.setPriority(1);
                        dbHandler.insertUpdateRecommendedVideos(recommendedVideos);
                    }
                } catch (Exception jsonException) {
                    jsonException.printStackTrace();
                }
            }
        }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonMethods.checkErrorResponseForTokenException(HomeActivity.this, error);
            }
        }
        );

        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        VolleyHandler.getInstance(this).addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Counts from startingValue to endingValue over two seconds and shows each step as plain text,
     * then shows the final value from preferences once the animation ends.
     */
    private void startCountAnimation(int type, CustomTextView textView, int startingValue, int endingValue) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startingValue, endingValue);
        valueAnimator.setDuration(2000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                textView.setText(animator.getAnimatedValue().toString());
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Re-reading preferences at the end picks up counts refreshed by getDashBoardData
                // during the animation. A value of 0 shows "0"; anything else is padded to two
                // digits, so 7 becomes "07" and 123 stays "123".
                int val = 0;
                switch (type) {
                    case RECOMMENDED:
                        val = sp.getInt("recommended_jobs_count", 0);
                        break;
                    case APPLIED:
                        val = sp.getInt("applied_jobs_count", 0);
                        break;

                    case FAVOURITE:
                        val = sp.getInt("favourite_jobs_count", 0);
                        break;
                }
                if (val == 0) {
                    textView.setText("0");
                } else {
                    DecimalFormat decimalFormat = new DecimalFormat("00");
                    textView.setText(decimalFormat.format(val));
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Fetches the full profile as JSON and hands it to ProfileLoaderAsync, which takes this
     * activity and the response text.
     */
    private void getProfileDetails() {
        String url = API.GET_CANDIDATE_PROFILE + "?token=" + Values.getAppToken(this);
        // Creating volley request obj
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url,
                (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The whole response is passed as a string; parsing and storing it
                            // happen inside ProfileLoaderAsync.
                            new ProfileLoaderAsync(HomeActivity.this, response.toString()).execute();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A token error is handled by checkErrorResponseForTokenException and
                        // stops here. Any other failure goes through onProfileLoadingCompleted
                        // as not loaded, which does not reload.
                        if (CommonMethods.checkErrorResponseForTokenException(HomeActivity.this, error)) {
                            return;
                        }
                        onProfileLoadingCompleted(false);
                    }
                });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        VolleyHandler.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void onProfileLoadingCompleted(boolean isResultFromServer) {
        // Only the run that fetched and loaded the profile restarts the activity, so the cards are
        // rebuilt. A failed fetch or load does not, so it cannot restart and fail again in a loop.
        if (firstTime && isResultFromServer) reload();
    }

    @Override
    public void onProfileUploadingCompleted(boolean isResultFromServer) {

    }

    /**
     * Restarts this screen with its own intent so every card is built again from the updated
     * database; both overridePendingTransition calls and FLAG_ACTIVITY_NO_ANIMATION suppress the
     * transition animation.
     */
    public void reload() {
        Log.d("HomeActivity", "Reload");
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);

        startActivity(intent);
    }

    /**
     * Removes the install-state listener when the activity goes away; the helper skips this if no
     * update manager or listener exists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterInstallStateUpdListener();
    }

    /**
     * Checks whether an update is available and starts an immediate update.
     */
    private void checkForAppUpdate() {
        // Creates a new update manager on every call; checkNewAppVersionState relies on this
        // field, so this method must run first.
        appUpdateManager = AppUpdateManagerFactory.create(this);

        // Requests the update info.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Create a listener to track request state updates.
        installStateUpdatedListener = state -> {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                // After the update is downloaded, show a notification
                // and request user confirmation to restart the app.
                popupSnackbarForCompleteUpdateAndUnregister();
            }
        };

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // Only an available update that allows the immediate type starts a flow; flexible
            // updates are never requested here.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // Request the update.
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startAppUpdateImmediate(appUpdateInfo);
                }
            }
        });
    }

    /**
     * Launches the immediate update flow with this activity and REQ_CODE_VERSION_UPDATE; a failure
     * to send the intent is only logged.
     */
    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE,
                    this, REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * An indefinite snackbar stays until the user taps restart, which calls completeUpdate to
     * install the downloaded update; the listener is then unregistered.
     */
    private void popupSnackbarForCompleteUpdateAndUnregister() {
        Snackbar snackbar =
                Snackbar.make(
                        getWindow().getDecorView().findViewById(android.R.id.content),
                        getString(R.string.update_downloaded),
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.restart, view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        snackbar.show();

        unregisterInstallStateUpdListener();
    }

    /**
     * Both fields must be set; they stay null until checkForAppUpdate has run at least once.
     */
    private void unregisterInstallStateUpdListener() {
        if (appUpdateManager != null && installStateUpdatedListener != null) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }
    }

    /**
     * Shows the restart prompt for a downloaded update and resumes an immediate update already in
     * progress; checkForAppUpdate starts a newly available one
     */
    private void checkNewAppVersionState() {
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(
                        appUpdateInfo -> {
                            // A downloaded update shows the restart prompt, and an immediate
                            // update that was already started is resumed; both checks run on the
                            // same info.
                            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                popupSnackbarForCompleteUpdateAndUnregister();
                            }

                            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                                startAppUpdateImmediate(appUpdateInfo);
                            }
                        });
    }

    /**
     * The update check is repeated on every resume, so an immediate update the user left continues
     * when they return to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs before checkNewAppVersionState because it assigns appUpdateManager, which that
        // method uses straight away.
        checkForAppUpdate();
        checkNewAppVersionState();
    }
}
