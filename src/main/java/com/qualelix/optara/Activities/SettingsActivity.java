/*
 * Settings screen that switches the app language, records whether the user is looking for a job,
 * and opens notification settings, app info, rating, feedback mail and logout. The language choice
 * lives in the optara_pref preferences and is applied by restarting this activity with a
 * LanguageChanged extra, which reopens the language panel on arrival. Job status is kept in the
 * local database through SQLiteHandler and sent to the server through CommonNetworkCall when it
 * changes. Logout deletes the database, wipes preferences except a few kept keys, and leaves
 * InstituteCodeActivity as the only activity.
 */
package com.qualelix.optara.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Database.SQLiteHandler;
import com.qualelix.optara.Handlers.ExceptionHandler;
import com.qualelix.optara.Handlers.RatingHandler;
import com.qualelix.optara.Model.NotInterestedReasons;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.CommonMethods;
import com.qualelix.optara.Utilities.CommonNetworkCall;
import com.qualelix.optara.Utilities.Values;

import java.util.ArrayList;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener
{
	AlertDialog ad;
    SharedPreferences sp;
    /**
     * Tracks whether the language panel is open; flipped at the end of every
     * showHideLanguageLayout call.
     */
    private boolean showingLanguageLayout;
    private SQLiteHandler dbHandler;

    private SwitchCompat lookingJobSwitch;
    private LinearLayout notLookingJobLayout;
    /**
     * True only when this instance was started by restartActivity, which sets the LanguageChanged
     * extra.
     */
    boolean languageChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        CommonMethods.setLanguage(this);
        setContentView(R.layout.activity_settings);

        if(getIntent()!=null && getIntent().hasExtra("LanguageChanged")){
            languageChanged = getIntent().getBooleanExtra("LanguageChanged",false);
        }

        initialize();
    }

    private void initialize()
    {
		Toolbar toolbar = findViewById(R.id.settings_toolbar);
		setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        dbHandler = new SQLiteHandler(this);

        LinearLayout languageLayout = findViewById(R.id.settings_layout_language);
        languageLayout.setOnClickListener(this);

        findViewById(R.id.settings_layout_job).setOnClickListener(this);
        findViewById(R.id.settings_layout_notification).setOnClickListener(this);
        findViewById(R.id.settings_layout_feedback).setOnClickListener(this);
        findViewById(R.id.settings_layout_info).setOnClickListener(this);
        findViewById(R.id.settings_layout_rate).setOnClickListener(this);
        findViewById(R.id.settings_layout_logout).setOnClickListener(this);

        notLookingJobLayout = findViewById(R.id.not_looking_layout);
        lookingJobSwitch = findViewById(R.id.switch_job_looking);
        // The logout path reads and rewrites this same file.
        sp = getSharedPreferences("optara_pref",MODE_PRIVATE);
        // sp has to be assigned before this call, because opening the language panel reads the
        // current lang value from it.
        if(languageChanged){
            onClick(languageLayout); // open language settings automatically
        }
        setUpJobSettings();
    }


    private void setUpJobSettings() {
        final CustomTextView tvReason = findViewById(R.id.tv_not_looking_reason);
        boolean isInterested = dbHandler.isInterestedInJobs();
        if(isInterested) {
            lookingJobSwitch.setChecked(true);
            tvReason.setVisibility(View.GONE);
        }
        else{
            lookingJobSwitch.setChecked(false);
            String reason = dbHandler.getNotInterestedReason();
            tvReason.setText(reason);
            tvReason.setVisibility(View.VISIBLE);
        }
        // Each reason becomes a RadioButton whose view id is the reason id, inserted at index i so
        // buttons follow list order ahead of any children the group already has.
        final ArrayList<NotInterestedReasons> reasons = dbHandler.getNotInterestedReasons();
        final RadioGroup radioGroup = findViewById(R.id.rg_not_looking);
        for (int i = 0; i < reasons.size(); i++) {
            NotInterestedReasons reason = reasons.get(i);
            RadioButton button = new RadioButton(SettingsActivity.this);
            button.setId(reason.getReasonId());
            button.setText(reason.getReason());
            button.setChecked(reason.isSelected());
            radioGroup.addView(button,i, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        findViewById(R.id.bt_home_not_looking_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedId = radioGroup.getCheckedRadioButtonId();
                // getCheckedRadioButtonId returns -1 when nothing is checked, so the > 0 test
                // rejects that; it also relies on reason ids being positive, since 0 is the value
                // stored when the switch is turned on.
                if(selectedId>0) {
                    CommonNetworkCall.getInstance(SettingsActivity.this).setCandidateJobStatus(selectedId);
                    notLookingJobLayout.setVisibility(View.GONE);
                    dbHandler.setNotInterestedReason(selectedId);
                    String reason = dbHandler.getNotInterestedReason();
                    tvReason.setText(reason);
                    tvReason.setVisibility(View.VISIBLE);
                }
                else {
                    Toast.makeText(SettingsActivity.this,getString(R.string.please_select_reason), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Attached only after the initial setChecked above, so restoring the stored state does not
        // trigger a server update or clear the saved reason.
        lookingJobSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on clears the stored reason to 0 locally and on the server;
                // turning it off only reveals the reason picker, and nothing is saved until its
                // save button is tapped with a reason chosen.
                if(isChecked){
                    notLookingJobLayout.setVisibility(View.GONE);
                    dbHandler.setNotInterestedReason(0);
                    CommonNetworkCall.getInstance(SettingsActivity.this).setCandidateJobStatus(0);
                    tvReason.setVisibility(View.GONE);
                }
                else{
                    notLookingJobLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.settings_layout_language :
                showHideLanguageLayout();
                break;

            case R.id.settings_layout_job :
                // Toggling the switch here fires its checked listener, so a tap on the row has the
                // same effect as a tap on the switch.
                lookingJobSwitch.setChecked(!lookingJobSwitch.isChecked());
                break;

            case R.id.settings_layout_notification :
            // When offline the tap does nothing and no message is shown.
            if (CommonMethods.isConnectedToInternet(this)) {
                Intent notificationIntent = new Intent(SettingsActivity.this, NotificationSettingsActivity.class);
                startActivity(notificationIntent);
            }
                break;

            case R.id.settings_layout_feedback :
                sendFeedback();
                break;

            case R.id.settings_layout_info :
                Intent infoIntent = new Intent(SettingsActivity.this, AppInfoActivity.class);
                startActivity(infoIntent);
                break;
            case R.id.settings_layout_rate :
                new RatingHandler(this).showRatingDialog();
                break;

            case R.id.settings_layout_logout :
                showLogoutDialog();
                break;
        }
    }

    /**
     * Starts a fresh instance so the layout is inflated again under the newly saved language, and
     * finishes this one so the screen built with the old language leaves the back stack; the extra
     * makes the new instance open the language panel at once.
     */
    private void restartActivity() {
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtra("LanguageChanged", true);
        startActivity(intent);
        overridePendingTransition(R.anim.fadein,R.anim.fadeout);
        finish();
    }

    private void showHideLanguageLayout()
    {
        LinearLayout languageLayout = findViewById(R.id.settings_languages);
        if(showingLanguageLayout)
        {
            languageLayout.setVisibility(View.GONE);
        }
        else
        {
            languageLayout.setVisibility(View.VISIBLE);

            final RadioButton hindi = findViewById(R.id.rb_settings_hindi);
            final RadioButton english = findViewById(R.id.rb_settings_english);

            // Defaults to en when no language is stored; a stored value other than hi or en leaves
            // both buttons unchecked.
            String lang = sp.getString("lang","en");
            switch (lang)
            {
                case "hi" :
                    hindi.setChecked(true);
                    break;
                case "en" :
                    english.setChecked(true);
                    break;
            }
            // These listeners are set again on each opening of the panel, replacing the earlier
            // ones rather than stacking them.
            findViewById(R.id.settings_english_layout).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SharedPreferences.Editor spe = sp.edit();
                    {
                            hindi.setChecked(false);
                            english.setChecked(true);
                            spe.putString("lang","en");
                            // commit, unlike apply, finishes writing before it returns, so the new
                            // value is stored before the activity restarts.
                            spe.commit();
                        restartActivity();
                    }
                }
            });
            findViewById(R.id.settings_hindi_layout).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                            hindi.setChecked(true);
                            english.setChecked(false);
                            SharedPreferences.Editor spe = sp.edit();
                            spe.putString("lang","hi");
                            spe.commit();
                    restartActivity();
                }
            });
        }
        // Flipped after either branch, so the next tap on the language row does the opposite.
        showingLanguageLayout=!showingLanguageLayout;
    }

    private void sendFeedback()
    {
		// The leading blank lines leave room above the block of user id, OS version, app version
		// and device details appended to every feedback mail.
		String bodyMessage = "\n\n\n\n\n-----------------------------\nPlease don't remove this information\n User ID"
                + " : " +Values.getUserId(this) + "\n Device OS: Android \n Device OS version: "
                + Build.VERSION.RELEASE + "\n App Version: " + CommonMethods.getAppVersion(SettingsActivity.this)
    			+ "\n Device Brand: " + Build.BRAND + "\n Device Model: " + Build.MODEL + "\n Device Manufacturer: "
    			+ Build.MANUFACTURER;
		Intent intent=new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type narrows the chooser to apps that handle mail messages, and
		// createChooser shows the picker each time instead of a saved default.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
		intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Optara app");
		intent.putExtra(Intent.EXTRA_TEXT,bodyMessage);
		startActivity(Intent.createChooser(intent,"Choose Email App"));
    }

    private void showLogoutDialog()
    {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle("Log Out");
		builder.setMessage("Are you sure you want to log out from this account?");
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface d, int id)
			{
				SQLiteHandler dbHandler = new SQLiteHandler(SettingsActivity.this);
				dbHandler.deleteDatabase();

				Values.invalidateValues();
                SharedPreferences pref = getSharedPreferences("optara_pref", MODE_PRIVATE);
				SharedPreferences.Editor spe = pref.edit();
				// Read before clear so the language and job-looking status survive logout.
				String lang = pref.getString("lang", "en");
				int lookingForJob = pref.getInt("looking_for_job", 0);
				// clear plus apply wipes every key in optara_pref; the puts that follow are
				// committed on the same editor afterwards, so only lang, looking_for_job and
				// asked_for_details_confirmation remain.
				spe.clear();
                spe.apply();
				spe.putString("lang", lang);
				spe.putBoolean("asked_for_details_confirmation", true);
				spe.putInt("looking_for_job", lookingForJob);
				spe.commit();

				d.dismiss();
				Intent intent = new Intent(SettingsActivity.this, InstituteCodeActivity.class);
                startActivity(intent);
				// finishAffinity closes every activity in this task, so back from
				// InstituteCodeActivity cannot reach logged-in screens.
				finishAffinity();
			}
		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int i) {
				d.dismiss();
			}
		});
		ad = builder.create();
		ad.show();
	}

	@Override
    public void onBackPressed()
	{
        // Back always opens a new HomeActivity and closes this one, instead of returning to
        // whatever opened settings; the toolbar up arrow takes the same path.
        Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		finish();
    }
}
