/*
 * Shows and edits the professional part of a user profile: an English rating, a free-text summary
 * and a list of projects, all read from and written through the SQLite handler. Setup loads stored
 * values into the views and rebuilds one row per stored project. Each edit path (the rating picker
 * activity, the summary dialog, and the add, edit and delete project dialogs) writes to the
 * database, refreshes the affected views and marks the "professional" section for upload. The
 * dialogs share the single ad field, and speech recognition fills the summary dialog's text field
 * through the listener callbacks.
 */
package com.qualelix.optara.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;

import com.qualelix.optara.Activities.SelectableListActivity;
import com.qualelix.optara.CustomUI.CustomButton;
import com.qualelix.optara.CustomUI.CustomEditText;
import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Database.SQLiteHandler;
import com.qualelix.optara.Handlers.PermissionHandler;
import com.qualelix.optara.Handlers.SpeechRecognitionHandler;
import com.qualelix.optara.Interface.OnFragmentRefreshed;
import com.qualelix.optara.Interface.OnSpeechListener;
import com.qualelix.optara.Model.NameValue;
import com.qualelix.optara.Model.Project;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.CommonMethods;

import java.util.ArrayList;
import java.util.Calendar;

public class ProfessionalProfileFragment extends Fragment implements View.OnClickListener, OnSpeechListener, OnFragmentRefreshed {
    /**
     * Request code handed to the permission check before the microphone starts recognition.
     */
    public static final int RECORD_AUDIO_REQUEST = 100;
    /**
     * Request code for the rating picker activity; onActivityResult handles only this code.
     */
    public static final int ENGLISH_RATING = 400;
    SQLiteHandler dbHandler;
    CustomTextView tv_english_rating;
    CustomTextView tv_profile_summery;
    CustomTextView tv_summery_add;
    LinearLayout projectsLayout;
    PermissionHandler permissionHandler;
    SpeechRecognitionHandler speechRecognition;
    AppCompatImageView iv_summary_mic;
    CustomEditText et_profile_summary;
    /**
     * Holds whichever dialog was created most recently, and every button handler in the three
     * dialogs dismisses it. Each show method overwrites it, so a dialog must be dismissed before
     * the next one is created or it can no longer be reached.
     */
    AlertDialog ad;
    /**
     * Replaced wholesale by the database result on each rebuild of the project rows, so it always
     * mirrors the stored list rather than accumulating edits.
     */
    ArrayList<Project> projectList;

    public ProfessionalProfileFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_professional_profile, container, false);
        // Runs before the recognizer is built, so setup never touches speechRecognition; the
        // recognizer exists only once this method returns.
        initialize(view);
        speechRecognition = new SpeechRecognitionHandler(getActivity(), this, "en");
        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the recognizer created in onCreateView before the view hierarchy goes away; a
        // new one is built if the view is recreated.
        speechRecognition.destroy();
        super.onDestroyView();
    }


    /*User Defined Methods*/

    private void initialize(View itemView) {
        dbHandler = new SQLiteHandler(getActivity());

        itemView.findViewById(R.id.profile_english_rating_layout).setOnClickListener(this);
        tv_english_rating = itemView.findViewById(R.id.tv_profile_english_rating);

        tv_summery_add = itemView.findViewById(R.id.tv_profile_summery_add);
        tv_summery_add.setOnClickListener(this);
        tv_profile_summery = itemView.findViewById(R.id.tv_profile_summery);

        itemView.findViewById(R.id.profile_add_project).setOnClickListener(this);
        projectsLayout = itemView.findViewById(R.id.profile_projects_layout);
        projectList = new ArrayList<>();

        permissionHandler = new PermissionHandler(getActivity());

        // Runs after all views and projectList are assigned, because loading fills those views and
        // rebuilds the project rows.
        setUpProfessionProfileScreen();
    }

    private void setUpProfessionProfileScreen() {

        String englishRating = dbHandler.getUserDetails("english_rating");
        // A null or empty stored value leaves whatever text the layout already shows, so nothing
        // is overwritten with a blank.
        if(englishRating != null && !englishRating.isEmpty()){
            tv_english_rating.setText(englishRating);
        }


        String profileSummery = dbHandler.getUserDetails("profile_summery");
        if(profileSummery != null && !profileSummery.isEmpty()){
            tv_profile_summery.setText(profileSummery);
        }
        // Must follow the summary load, because the button label depends on whether the summary
        // view now has text.
        setNameToProfileButton();

        // Also called from onFragmentRefreshed, so every refresh reloads the rating, the summary
        // and all project rows from storage.
        setUpProjectsLayout();
    }

    /**
     * setup projects list layout
     */
    private void setUpProjectsLayout() {
        // Clears existing rows first, so repeated calls after a save or delete leave exactly one
        // row per stored project and no duplicates.
        projectsLayout.removeAllViews();
        projectList.clear();
        projectList = dbHandler.getProjectList();

        if(projectList.size() > 0) {

            for (int i = 0; i < projectList.size(); i++) {
                // Declared final so that each row's click listener captures its own project rather
                // than the loop index.
                final Project project = projectList.get(i);

                // Inflated without a parent, so the row takes its layout parameters only when
                // added to projectsLayout below.
                View view = getActivity().getLayoutInflater().inflate(R.layout.inflate_project, null);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showProjectDetailsDialog(project);
                    }
                });

                CustomTextView tvName = view.findViewById(R.id.tv_project_title);
                tvName.setText(project.getTitle());


                projectsLayout.addView(view);
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profile_english_rating_layout:
                Intent rating = new Intent(getActivity(), SelectableListActivity.class);
                // Opens the shared list picker with single selection, so the result is expected to
                // carry at most one chosen item.
                rating.putExtra("List", CommonMethods.getEnglishRatingList());
                rating.putExtra("MultiSelectable",false);
                rating.putExtra("Title", "Rate your English");
                startActivityForResult(rating, ENGLISH_RATING);
                break;

            case R.id.tv_profile_summery_add:
                showProfileSummeryDialog();
                break;

            case R.id.profile_add_project:
                // Passing null opens the project dialog in add mode, with empty fields and the
                // year prompt selected.
                showAddProjectDialog(null);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are cancelled, carry no data, or use another request code are ignored
        // without changing anything.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case ENGLISH_RATING:
                        ArrayList<NameValue> list = data.getParcelableArrayListExtra("Selected");
                        // Only the first selected item is used, since the picker was opened with
                        // MultiSelectable set to false.
                        if (list != null && !list.isEmpty()) {
                            tv_english_rating.setText(list.get(0).getValue());
                            NameValue nameValue = list.get(0);
                            // Insert the selected value into the mapping table
                            dbHandler.insertIgnoreMapping(nameValue);
                            // After the view and the stored value are updated, the section is
                            // flagged so the professional data is sent on the next upload.
                            dbHandler.insertUpdateUsersDetails("english_rating", nameValue.getValue());
                            dbHandler.setProfileSectionToBeUploaded("professional");
                        }
                        break;
                }
            }
        }
    }

    private void setNameToProfileButton() {
        // The label reads Edit when the summary view holds any text and Add when it is empty; it
        // is checked again after each save.
        if (tv_profile_summery.getText().length() > 0)
            tv_summery_add.setText(R.string.edit);
        else
            tv_summery_add.setText(R.string.add);
    }

    private void showProfileSummeryDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.inflate_profile_summery_dialog, null);

        CustomButton save = view.findViewById(R.id.dialog_bt_profile_summery_save);
        CustomButton cancel = view.findViewById(R.id.dialog_bt_profile_summery_close);
        // Stored in fields because the speech callbacks later update this mic tint and this edit
        // field from outside the dialog.
        iv_summary_mic = view.findViewById(R.id.iv_summary_mic);
        iv_summary_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start speech recognition once audio permission is granted
                if (permissionHandler.checkPermissions(RECORD_AUDIO_REQUEST, new String[]{Manifest.permission.RECORD_AUDIO})) {
                    // Recognition starts only when the permission check returns true; otherwise
                    // this tap starts nothing.
                    speechRecognition.start();
                }
            }
        });
        et_profile_summary = view.findViewById(R.id.dialog_et_profile_summery);
        // Pre-fills the editor with the current summary so that an existing summary is edited
        // rather than retyped.
        if (tv_profile_summery.getText().length() > 0)
            et_profile_summary.setText(tv_profile_summery.getText().toString());

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text is rejected with a toast and the dialog stays open; any non-empty
                // text is shown, stored, and flagged for upload.
                if (et_profile_summary.getText().length() > 0) {
                    // Update the summary text field
                    tv_profile_summery.setText(et_profile_summary.getText().toString());
                    dbHandler.insertUpdateUsersDetails("profile_summery", et_profile_summary.getText().toString());

                    setNameToProfileButton();
                    dbHandler.setProfileSectionToBeUploaded("professional");
                    // Dismiss the dialog
                    ad.dismiss();
                } else
                    Toast.makeText(getActivity(), getString(R.string.please_write_something_profile), Toast.LENGTH_SHORT).show();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops any running recognition so no later partial results are written into the
                // closed dialog's field.
                speechRecognition.cancel();
                // Dismiss the dialog
                ad.dismiss();
            }
        });

        dialog.setView(view);
        // Covers back-press or outside-tap closing, which bypasses the cancel button, so
        // recognition is stopped on that path too.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                speechRecognition.cancel();
            }
        });
        ad = dialog.create();
        ad.show();
        // Set after show so the dialog window exists; the transparent background lets the inflated
        // layout supply the visible shape.
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * Show the add project dialog
     *
     * @param project not null when the project is edited
     */
    private void showAddProjectDialog(final Project project) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.inflate_add_project_dialog, null);

        final CustomEditText et_title = view.findViewById(R.id.et_add_project_title);
        final CustomEditText et_description = view.findViewById(R.id.et_add_project_description);

        final AppCompatSpinner spinner = view.findViewById(R.id.sp_project_complete_year);
        final ArrayList<String> passingYearList = getPassingYearList();  //Get the completion year list
        spinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, passingYearList));  //setting the adapter

        if(project != null){
            et_title.setText(project.getTitle());
            et_description.setText(project.getDescription());
            // When the stored year is no longer in the generated list, position 0 (the prompt) is
            // selected, so the user must pick a year again before saving.
            spinner.setSelection((getCompletionYearPosition(project.getCompletionYear())));
        }

        CustomButton save = view.findViewById(R.id.bt_save_project);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks short-circuit left to right, so only the first failing field produces
                // a toast.
                if (isValid(et_title, "Title") && isValid(et_description, "Description") && isValidSelection(spinner)) {
                    String title = et_title.getText().toString();
                    String description = et_description.getText().toString();
                    String completionYear = spinner.getSelectedItem().toString();
                    Project savedProject = new Project();
                    savedProject.setTitle(title);
                    savedProject.setDescription(description);
                    savedProject.setCompletionYear(completionYear);

                    // A new project leaves the id unset, while an edited one carries its original
                    // id into insertUpdateProjectTable.
                    if(project != null){
                        savedProject.setId(project.getId());
                    }

                    dbHandler.insertUpdateProjectTable(savedProject);
                    // Rebuilds the rows from storage so the list shows the saved title before the
                    // dialog closes.
                    setUpProjectsLayout();

                    dbHandler.setProfileSectionToBeUploaded("professional");
                    ad.dismiss();
                }
            }
        });

        dialog.setView(view);
        ad = dialog.create();
        ad.show();
        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * To check whether a spinner selection is valid
     */
    private boolean isValidSelection(AppCompatSpinner spinner) {
        // Year entries are digits only, so only the non-year entry at index 0 can match this text
        // check.
        if (spinner.getSelectedItem().toString().contains("Select")) {
            Toast.makeText(getActivity(), getString(R.string.please_select_year_of_completion), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Get the year list to display within the spinner
     * at the edit for completion year field
     * of profile details.
     *
     * @return <ArrayList> of years.
     */
    private ArrayList<String> getPassingYearList() {
        ArrayList<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        // The prompt sits at index 0, ahead of all years, which is why position 0 also serves as
        // the fallback for unknown years.
        list.add(getString(R.string.select_completion_year));
        // With current year Y, this counts down from Y+2 to Y-9 inclusive, giving twelve years
        // after the prompt: index 1 is Y+2 and index 3 is Y.
        for (int i = year + 2; i > year - 10; i--)
            list.add(i + "");
        return list;
    }

    /**
     * To return the position of the completion year in the year list.
     *
     * @param year completion year of the selected project
     * @return The position of the completion year in the year list, or 0 when not found
     */
    private int getCompletionYearPosition(String year) {
        // Rebuilds the same list the spinner uses, so the returned index lines up with the
        // spinner's items as long as both are built in the same year.
        ArrayList<String> passingYearList = getPassingYearList();
        for(int i=0,n=passingYearList.size();i<n;i++) {
            // Matching is exact string equality; for current year Y, a stored Y returns 3 and a
            // stored year outside Y-9 to Y+2 returns 0.
            if(passingYearList.get(i).equals(year)) {
                return i;
            }
        }

        return 0;
    }

    private boolean isValid(CustomEditText field, String label) {
        // Only an empty field fails; text made up only of spaces still counts as filled.
        if (field.getText().length() > 0)
            return true;
        else
            Toast.makeText(getActivity(), "Please Enter " + label, Toast.LENGTH_SHORT).show();
        return false;
    }

    private void showProjectDetailsDialog(final Project project) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.inflate_project_view_dialog, null);

        CustomTextView title = view.findViewById(R.id.tv_project_dialog_title);
        CustomTextView description = view.findViewById(R.id.tv_project_dialog_description);
        CustomTextView completionYear = view.findViewById(R.id.tv_project_dialog_completion_year);

        title.setText(project.getTitle());
        description.setText(project.getDescription());
        completionYear.setText(project.getCompletionYear());

        CustomButton close = view.findViewById(R.id.dialog_bt_project_close);
        CustomButton delete = view.findViewById(R.id.dialog_bt_project_delete);
        CustomButton edit = view.findViewById(R.id.dialog_bt_project_edit);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad.dismiss();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete the project
                dbHandler.deleteProject(project.getId());

                dbHandler.setProfileSectionToBeUploaded("professional");
                setUpProjectsLayout();
                ad.dismiss();
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss the project view dialog
                ad.dismiss();
                // Open the project in edit mode
                showAddProjectDialog(project);
            }
        });

        dialog.setView(view);
        ad = dialog.create();
        ad.show();

        ad.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onPartialResults(String text) {
        // Replaces the whole field with the recognizer's text, then moves the cursor to the end so
        // typing continues after the spoken words.
        et_profile_summary.setText(text);
        et_profile_summary.setSelection(et_profile_summary.getText().length());
    }

    @Override
    public void clearAllSpeechText() {
        // Writes to the summary dialog's field, which is assigned only once that dialog has been
        // shown.
        et_profile_summary.setText("");
    }

    @Override
    public void onSpeechCycleChanged(int stateId) {
        // Only the four speech stages are handled; any other value does nothing.
        switch (stateId) {
            case READY_FOR_SPEECH:
                // Tint the mic red
                ImageViewCompat.setImageTintList(iv_summary_mic, ColorStateList.valueOf(ContextCompat.getColor(getActivity(), android.R.color.holo_red_dark)));
                break;
            case BEGINNING:
                // Pass the current summary text to the recognizer
                speechRecognition.setRecognizedText(et_profile_summary.getText().toString());
                break;
            case ERROR:
                // Restore the accent tint of the mic
                ImageViewCompat.setImageTintList(iv_summary_mic, ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.colorAccent)));
                break;
            case END_OF_SPEECH:
                // Restore the accent tint of the mic
                ImageViewCompat.setImageTintList(iv_summary_mic, ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.colorAccent)));
                break;
        }
    }

    @Override
    public void onFragmentRefreshed() {
        // Refresh the view page to show recently updated data to the user.
        setUpProfessionProfileScreen();
    }
}
