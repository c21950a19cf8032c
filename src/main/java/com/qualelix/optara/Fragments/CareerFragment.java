/*
 * Shows and edits the user's career profile. It loads stored values from the local SQLite handler
 * into text views. When a row is tapped, a list is fetched over Volley and opened in a selection
 * activity. onActivityResult routes the chosen items by request code into database writes and view
 * refreshes, then marks the "career" section for upload. Resumes follow their own path: a file
 * picker, an extension and size check, a confirmation dialog, a multipart upload in
 * UploadResumeAsync, and system-download or server-side removal. initialize must run before
 * anything else, because it creates the views, the loader, the database handler and the permission
 * handler that every other method uses.
 */
package com.qualelix.optara.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.qualelix.optara.Activities.CityWithStateSelectableListActivity;
import com.qualelix.optara.Activities.SelectableListActivity;
import com.qualelix.optara.CustomUI.CustomButton;
import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Database.SQLiteHandler;
import com.qualelix.optara.Handlers.PermissionHandler;
import com.qualelix.optara.Handlers.VolleyHandler;
import com.qualelix.optara.Interface.OnFragmentRefreshed;
import com.qualelix.optara.Model.Career;
import com.qualelix.optara.Model.NameValue;
import com.qualelix.optara.Model.StateCity;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.CommonMethods;
import com.qualelix.optara.Utilities.MultipartUtility;
import com.qualelix.optara.Utilities.Values;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.qualelix.optara.Utilities.API;

/**
 * Acts as the click listener for every tappable row and resume control, and re-reads all fields
 * from the database when the host signals a refresh through OnFragmentRefreshed.
 */
public class CareerFragment extends Fragment implements View.OnClickListener, OnFragmentRefreshed {

    /**
     * Tag put on every list-loading request so the loader's Cancel button can cancel them as a
     * group; the request in removeResume carries no tag, so that Cancel does not touch it.
     */
    private static final String NETWORK_TAG = "Career";
    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the results apart
     * only by these numbers, so each must stay distinct from the others and from ATTACH.
     */
    public static final int INDUSTRY_REQUEST = 405;
    public static final int FUNCTIONAL_AREA_REQUEST = 406;
    public static final int JOB_TYPE_REQUEST = 407;
    public static final int FIRST_JOB_ROLE_REQUEST = 408;
    public static final int SECOND_JOB_ROLE_REQUEST = 409;
    public static final int SKILLS_REQUEST = 410;
    public static final int LOCATION_REQUEST = 411;
    /**
     * Request code for the document picker; onActivityResult handles it on a separate branch from
     * the list results.
     */
    private static final int ATTACH = 412;

    /**
     * Value views for each career field; setUpValuesToFields and onActivityResult both write into
     * them.
     */
    private CustomTextView tv_industry, tv_functional_area, tv_job_role, tv_job_role2, tv_job_type, tv_salary, tv_skills, tv_location, tv_relocate;
    private CustomButton btUploadResume;

    private LinearLayout resumeLayout;
    CustomTextView tvResumeName;
    /**
     * Created in initialize and used for every read and write of career data, including from
     * UploadResumeAsync and the Volley callbacks.
     */
    SQLiteHandler dbHandler;
    /**
     * Single progress dialog shared by all list-loading flows; each flow sets its own message
     * before showing it.
     */
    ProgressDialog loader;
    DocumentFile resumeFile = null;
    /**
     * Keeps the last toast from showToast so it can be cancelled before a new one appears.
     */
    private Toast toast;
    private PermissionHandler permissionHandler;

    public CareerFragment() {
        // Required empty public constructor
    }

    /**
     * Runs initialize on each inflation, so listeners, the loader and the database handler are
     * rebuilt whenever the view is recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_career, container, false);
        initialize(view);
        return view;
    }

    /**
     * Views are looked up before setUpValuesToFields runs, and dbHandler is created before it,
     * because that call writes stored values straight into those views.
     */
    private void initialize(View view) {
        view.findViewById(R.id.layout_career_industry).setOnClickListener(this);
        view.findViewById(R.id.layout_career_fa).setOnClickListener(this);
        view.findViewById(R.id.layout_career_job_type).setOnClickListener(this);
        view.findViewById(R.id.layout_career_job_role1).setOnClickListener(this);
        view.findViewById(R.id.layout_career_job_role2).setOnClickListener(this);
        view.findViewById(R.id.layout_career_location).setOnClickListener(this);
        view.findViewById(R.id.layout_career_relocate).setOnClickListener(this);
        view.findViewById(R.id.layout_career_skills).setOnClickListener(this);
        btUploadResume = view.findViewById(R.id.bt_upload_resume);
        btUploadResume.setOnClickListener(this);
        view.findViewById(R.id.iv_resume_download).setOnClickListener(this);
        view.findViewById(R.id.iv_resume_remove).setOnClickListener(this);
        resumeLayout =  view.findViewById(R.id.layout_uploaded_resume);
        tvResumeName = view.findViewById(R.id.tv_resume_name);

        tv_industry = view.findViewById(R.id.tv_career_industry_value);
        tv_functional_area = view.findViewById(R.id.tv_career_fa_value);
        tv_job_role = view.findViewById(R.id.tv_career_job_role_value);
        tv_job_role2 = view.findViewById(R.id.tv_career_second_job_role_value);
        tv_job_type = view.findViewById(R.id.tv_career_job_type_value);
        tv_salary = view.findViewById(R.id.tv_career_salary_value);
        tv_location = view.findViewById(R.id.tv_career_location_value);
        tv_relocate = view.findViewById(R.id.tv_career_relocate_value);
        tv_skills = view.findViewById(R.id.tv_career_skills_value);


        // Not cancelable by back or outside touch, so only its Cancel button, a response or an
        // error handler dismisses it.
        loader = new ProgressDialog(getActivity());
        loader.setCancelable(false);
        loader.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d("Alex", "Dismissed");
                // Cancels every queued or running request tagged NETWORK_TAG, so a list that was
                // still loading never opens its selection activity.
                VolleyHandler.getInstance(getActivity()).cancelRequest(NETWORK_TAG);
            }
        });
        dbHandler = new SQLiteHandler(getActivity());
        permissionHandler = new PermissionHandler(getActivity());
        setUpValuesToFields();
    }

    /**
     * Combines the single career record with labels the database builds for the multi-valued
     * fields (functional areas, skills, job locations). Salary appears only when the max salary is
     * non-empty, as "min To max": for example, 300000 and 500000 give "300000 To 500000". When the
     * max is empty, the view keeps whatever text it already had.
     */
    private void setUpValuesToFields() {
        Career career = dbHandler.getCareerDetails();
        tv_industry.setText(career.getIndustry());
        tv_functional_area.setText(dbHandler.getFunctionalAreaLabel());
        tv_job_role.setText(career.getFirstJobRole());
        tv_job_role2.setText(career.getSecondJobRole());
        tv_job_type.setText(career.getJobType());
        if (!career.getMaxSalary().isEmpty()) tv_salary.setText(career.getMinSalary() + " To " + career.getMaxSalary());
        tv_location.setText(career.getJobLocation());
        tv_relocate.setText(career.isWillingToRelocate() ? "Yes" : "No");
        tv_skills.setText(dbHandler.getUserSkillsLabel());
        // This label from the job-location table replaces the text set from the career record a
        // few lines above, so the table's label is what the user sees.
        tv_location.setText(dbHandler.getJobLocationsLabel());
        // The resume name shown is the user's full name plus ".pdf", whatever type of file was
        // actually stored; only an upload in this session shows the real file name.
        if (career.getResume() == null || career.getResume().isEmpty()) {
            resumeLayout.setVisibility(View.GONE);
            btUploadResume.setVisibility(View.VISIBLE);
        } else {
            resumeLayout.setVisibility(View.VISIBLE);
            tvResumeName.setText(Values.getUserFullName(getActivity()) + ".pdf");
            btUploadResume.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Single-select rows pass their current text as the preselected value, and multi-select
        // rows pass stored id lists. The location, upload and download cases check connectivity
        // here, while the two list helpers check it themselves.
        switch (view.getId()) {
            case R.id.layout_career_industry:
                showSingleSelectList(API.GET_INDUSTRY_LIST + "?Token=" + Values.getAppToken(getActivity()),
                        "Industry", INDUSTRY_REQUEST, tv_industry.getText().toString());
                break;
            case R.id.layout_career_fa:
                showMultiSelectList(API.GET_FUNCTIONAL_AREA_LIST + "?Token=" + Values.getAppToken(getActivity()),
                        "Functional Area", FUNCTIONAL_AREA_REQUEST, dbHandler.getSelectedFunctionalAreas());
                break;
            case R.id.layout_career_job_type:
                showSingleSelectList(API.GET_JOB_TYPE + "?Token=" + Values.getAppToken(getActivity()),
                        "Job Type", JOB_TYPE_REQUEST, tv_job_type.getText().toString());
                break;
            // Both job-role rows load the same server list but use different request codes, so the
            // result lands in the matching field and column.
            case R.id.layout_career_job_role1:
                showSingleSelectList(API.GET_JOB_ROLE + "?Token=" + Values.getAppToken(getActivity()),
                        "Job Role", FIRST_JOB_ROLE_REQUEST, tv_job_role.getText().toString());
                break;
            case R.id.layout_career_job_role2:
                showSingleSelectList(API.GET_JOB_ROLE + "?Token=" + Values.getAppToken(getActivity()),
                        "Job Role", SECOND_JOB_ROLE_REQUEST, tv_job_role2.getText().toString());
                break;
            case R.id.layout_career_location:
                if (!CommonMethods.isConnectedToInternet(getActivity())) return;
                showStateCitySelectionList();
                break;
            case R.id.layout_career_relocate:
                showRelocatePopUpMenu();
                break;
            case R.id.layout_career_skills:
                showMultiSelectList(API.GET_SKILLS_LIST + "?Token=" + Values.getAppToken(getActivity()),
                        "Skills", SKILLS_REQUEST, dbHandler.getSelectedSkillsIdsList());
                break;

            // The picker asks for any type and narrows it with EXTRA_MIME_TYPES. The returned name
            // is still checked against allowed extensions in isValidFile, and the result comes
            // back under ATTACH.
            case R.id.bt_upload_resume:
                if (!CommonMethods.isConnectedToInternet(getActivity())) return;
                Toast.makeText(getActivity(), getString(R.string.please_select_file_attached), Toast.LENGTH_SHORT).show();
                Intent resumeIntent = new Intent();
                resumeIntent.setType("*/*");
                resumeIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]
                        {"application/msword",
                                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                                "application/vnd",
                                "application/pdf"});
                resumeIntent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(resumeIntent,"Select Document"), ATTACH);
                break;
                // Removal goes through a confirmation dialog first, and only its YES button sends
                // the server request.
                case R.id.iv_resume_remove:
                showRemoveResumeDialog();
                break;
            case R.id.iv_resume_download:
                if (!CommonMethods.isConnectedToInternet(getActivity())) return;
                // The download starts on this tap only when checkPermissions, called with request
                // code 245, returns true for write access to external storage.
                if (permissionHandler.checkPermissions(245, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}))
                    downloadResume();
                break;
        }
    }

    /**
     * Passes the stored resume URL to the system DownloadManager, which saves it to the public
     * Downloads folder as the user's full name plus ".pdf" and shows a notification when done.
     * Nothing is queued when no path is stored.
     */
    private void downloadResume() {
        String resumePath = dbHandler.getResumePath();
        if (resumePath != null && !resumePath.isEmpty()) {
            String resumeName = Values.getUserFullName(getActivity())+".pdf";
            Uri uri = Uri.parse(resumePath);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setDescription("JobProfile").setTitle(resumeName);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // setDestinationInExternalPublicDir throws when the public directory cannot be used.
            // The exception is caught so the request is still queued, just without that
            // destination.
            try {
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, resumeName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            request.setVisibleInDownloadsUi(true);
            DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
            Toast.makeText(getActivity(), getString(R.string.resume_will_download_soon), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The popup is anchored to the relocate value view and inflated from the relocate menu. Only
     * the yes item is checked by id, so any other item counts as "No".
     */
    private void showRelocatePopUpMenu() {
        PopupMenu pm = new PopupMenu(getActivity(), tv_relocate, Gravity.CENTER);
        pm.getMenuInflater().inflate(R.menu.relocate_menu, pm.getMenu());
        pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_relocate_yes) {
                    tv_relocate.setText("Yes");
                    // Relocation is stored as the text "Yes" or "No", as the profile loader
                    // stores it. Either choice marks the career section for upload.
                    dbHandler.insertUpdateCareerTable("can_relocate", "Yes");
                } else {
                    tv_relocate.setText("No");
                    dbHandler.insertUpdateCareerTable("can_relocate", "No");
                }
                dbHandler.setProfileSectionToBeUploaded("career");
                return true;
            }
        });
        pm.show();
    }

    /**
     * Loads the combined state and city list for the multi-select location picker. Each JSON entry
     * supplies ViewType, StateName, CityId, CityName and StateId, and any city whose id is already
     * among the stored job-location ids starts checked.
     */
    private void showStateCitySelectionList() {
        loader.setMessage(getString(R.string.loading_location_list));
        loader.show();
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, API.GET_STATE_CITY + "?Token=" + Values.getAppToken(getActivity()), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                ArrayList<Integer> selectedCityIDs = dbHandler.getSelectedJobLocationIDsList();
                ArrayList<StateCity> cityList = new ArrayList<>();
                // Each element is parsed in its own try, so a malformed entry is skipped and the
                // rest of the list still opens.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jObj = response.getJSONObject(i);
                        StateCity city = new StateCity();
                        city.setViewType(jObj.getInt("ViewType"));
                        city.setStateName(jObj.getString("StateName"));
                        city.setCityId(jObj.getInt("CityId"));
                        city.setCityName(jObj.getString("CityName"));
                        city.setStateId(jObj.getInt("StateId"));

                        if (selectedCityIDs.contains(city.getCityId())) city.setChecked(true);

                        cityList.add(city);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The list is passed in the Intent as a serializable or parcelable extra. The
                // selection comes back to onActivityResult under LOCATION_REQUEST.
                Intent intent = new Intent(getActivity(), CityWithStateSelectableListActivity.class);
                intent.putExtra("List", cityList);
                intent.putExtra("MultiSelectable", true);
                startActivityForResult(intent, LOCATION_REQUEST);
                loader.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When checkErrorResponseForTokenException returns true, handling ends here;
                // otherwise a toast appears and the loader is dismissed.
                if (CommonMethods.checkErrorResponseForTokenException(getActivity(), error))
                    return;
                Toast.makeText(getActivity(), getString(R.string.unable_load_list), Toast.LENGTH_SHORT).show();
                loader.dismiss();            }
        });
        // A 20000 ms timeout with zero retries means one attempt that fails after about 20
        // seconds; with no retries the backoff multiplier never applies.
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(NETWORK_TAG);
        VolleyHandler.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Single-select fields store display text rather than ids, so the preselected item is found by
     * comparing each item's "value" to the field's current text. For example, an industry view
     * showing "Banking" marks the entry whose value is "Banking". An empty view matches only an
     * entry whose value is also empty.
     */
    private void showSingleSelectList(String url, String title, final int requestCode, final String previouslySelectedValue) {
        if (!CommonMethods.isConnectedToInternet(getContext())) return;
        loader.setMessage("Loading " + title + " List...");
        loader.show();
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                ArrayList<NameValue> nameValues = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jObj = response.getJSONObject(i);
                        NameValue nameValue = new NameValue();
                        nameValue.setId((jObj.getInt("id")));
                        String value = jObj.getString("value");
                        nameValue.setValue(value);
                        if (value.equals(previouslySelectedValue)) {
                            nameValue.setChecked(true);
                        }
                        nameValues.add(nameValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent(getActivity(), SelectableListActivity.class);
                intent.putExtra("List", nameValues);
                intent.putExtra("MultiSelectable", false);
                intent.putExtra("Title", "Select " + title);
                // The request code given by the caller is what onActivityResult later uses to
                // choose the column and view to update.
                startActivityForResult(intent, requestCode);
                loader.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (CommonMethods.checkErrorResponseForTokenException(getActivity(), error))
                    return;
                showToast(getString(R.string.unable_load_list));
                loader.dismiss();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(NETWORK_TAG);
        VolleyHandler.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * Multi-select fields are matched by id against the list the caller took from the database, so
     * renamed entries on the server stay checked as long as their ids are unchanged.
     */
    private void showMultiSelectList(String url, String title, final int requestCode, final ArrayList<Integer> previouslySelectedValueIds) {
        if (!CommonMethods.isConnectedToInternet(getActivity())) return;
        loader.setMessage("Loading " + title + " List...");
        loader.show();
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                ArrayList<NameValue> nameValues = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jObj = response.getJSONObject(i);
                        NameValue nameValue = new NameValue();
                        nameValue.setId((jObj.getInt("id")));
                        nameValue.setValue(jObj.getString("value"));
                        // contains works on the boxed Integer ids, so an entry is checked only
                        // when its parsed id equals one of the stored ids.
                        if (previouslySelectedValueIds.contains(nameValue.getId()))
                            nameValue.setChecked(true);
                        nameValues.add(nameValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent(getActivity(), SelectableListActivity.class);
                intent.putExtra("List", nameValues);
                intent.putExtra("MultiSelectable", true);
                intent.putExtra("Title", "Select " + title);
                startActivityForResult(intent, requestCode);
                loader.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (CommonMethods.checkErrorResponseForTokenException(getActivity(), error))
                    return;
                showToast(getString(R.string.unable_load_list));
                loader.dismiss();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setTag(NETWORK_TAG);
        VolleyHandler.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * YES starts the upload with whatever resumeFile holds at that moment. No just closes the
     * dialog.
     */
    private void showUploadResumeDialog(String fileName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("Hello!")
                .setMessage("Do you want to upload " + fileName + " ?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts the upload with the activity as context, which UploadResumeAsync uses
                // both for its progress dialog and for opening the file through the content
                // resolver.
                new UploadResumeAsync(getActivity(),resumeFile).execute();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * YES calls removeResume, which sends the server delete; No only closes the dialog.
     */
    private void showRemoveResumeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.hello))
                .setMessage(getString(R.string.remove_uploaded_resume));
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeResume();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Only results with RESULT_OK and non-null data are handled. ATTACH takes the file branch;
     * every other code is treated as a list selection returned under the "Selected" extra.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == ATTACH) {

                try {
                    Uri uri = data.getData();
                    // The picked file goes in the resumeFile field, not a local, because the YES
                    // button in showUploadResumeDialog reads it later. isValidFile sets it back to
                    // null when the name is rejected.
                    resumeFile = DocumentFile.fromSingleUri(getActivity(), uri);
                    // getName can return null; isValidFile treats null as an unsupported name.
                    String fileName = resumeFile.getName();
                    if (!isValidFile(fileName)){
                        return;
                    }

                    // resumeFile.length() is in bytes, so dividing by 1024 gives whole kilobytes,
                    // checked against 5 * 1024 = 5120 KB (5 MB). For example, 6,000,000 bytes is
                    // 5859 KB and is refused. Integer division drops the remainder, so up to 1023
                    // bytes over 5120 KB still passes.
                    if (Integer.parseInt(String.valueOf(resumeFile.length() / 1024)) <= 5 * 1024) {
                        showUploadResumeDialog(fileName);
                    } else {
                        showToast(getString(R.string.select_below_5_mb));
                    }

                } catch (Exception e) {
                    showToast(getString(R.string.something_went_wrong));
                    e.printStackTrace();
                }

            } else {

                ArrayList<NameValue> selectedListValue = data.getParcelableArrayListExtra("Selected");
                // An empty selection changes nothing, not even the upload flag, so the stored
                // values and views stay as they were.
                if (!selectedListValue.isEmpty()) {
                    // Items from the skills and location lists are not passed to
                    // insertIgnoreMapping; items from every other list are passed one by one
                    // before the field-specific write.
                    if (requestCode != SKILLS_REQUEST && requestCode != LOCATION_REQUEST) {
                        for (int i = 0; i < selectedListValue.size(); i++)
                            dbHandler.insertIgnoreMapping(selectedListValue.get(i));
                    }
                    switch (requestCode) {
                        case INDUSTRY_REQUEST:
                            // Single-select results use only the first item, writing its text into
                            // both the view and the matching career column.
                            tv_industry.setText(selectedListValue.get(0).getValue());
                            dbHandler.insertUpdateCareerTable("industry", selectedListValue.get(0).getValue());
                            break;
                        case FUNCTIONAL_AREA_REQUEST:
                            // Multi-select results are written as a whole list, and the view is
                            // then refreshed from the label the database builds, not from the
                            // returned items.
                            dbHandler.insertFunctionalAreas(selectedListValue);
                            tv_functional_area.setText(dbHandler.getFunctionalAreaLabel());
                            break;
                        case JOB_TYPE_REQUEST:
                            tv_job_type.setText(selectedListValue.get(0).getValue());
                            dbHandler.insertUpdateCareerTable("job_type", selectedListValue.get(0).getValue());
                            break;
                        case FIRST_JOB_ROLE_REQUEST:
                            tv_job_role.setText(selectedListValue.get(0).getValue());
                            dbHandler.insertUpdateCareerTable("first_job_role", selectedListValue.get(0).getValue());
                            break;
                        case SECOND_JOB_ROLE_REQUEST:
                            tv_job_role2.setText(selectedListValue.get(0).getValue());
                            dbHandler.insertUpdateCareerTable("second_job_role", selectedListValue.get(0).getValue());
                            break;
                        case SKILLS_REQUEST:
                            dbHandler.insertIntoSkills(selectedListValue);
                            tv_skills.setText(dbHandler.getUserSkillsLabel());
                            break;
                        case LOCATION_REQUEST:
                            dbHandler.insertIntoJobLocation(selectedListValue);
                            tv_location.setText(dbHandler.getJobLocationsLabel());
                            break;
                    }
                    // Any non-empty selection, whatever the field, flags the career section for
                    // upload.
                    dbHandler.setProfileSectionToBeUploaded("career");
                }
            }
        }
    }

    /**
     * Cancelling the previous toast first means quick successive messages replace each other
     * instead of queuing; each one is shown with LENGTH_LONG.
     */
    private void showToast(String text) {
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(getActivity(), text, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void onFragmentRefreshed() {
        setUpValuesToFields();
    }


    /**
     * Takes the extension from the last dot, dot included, and compares it case-insensitively. For
     * example, "cv.final.PDF" gives ".PDF", which matches ".pdf". A name without a dot, or a null
     * name, is rejected.
     */
    private boolean isValidFile(String fileName) {
        if (fileName != null && fileName.contains(".")) {
            String extension = fileName.substring(fileName.lastIndexOf("."));
            String[] validFileExtensions = {".doc", ".docx", ".docs", ".pdf", ".txt"};
            for (String str : validFileExtensions) {
                if (extension.equalsIgnoreCase(str)) return true;
            }
        }
        // Any rejection shows the toast and clears resumeFile before returning false, so callers
        // only need to return.
        showToast(getString(R.string.file_type_not_supported));
        resumeFile = null;
        return false;
    }

    /**
     * Declared as an inner class so it can use the fragment's dbHandler, views, showToast and
     * getString. onPreExecute and onPostExecute run on the main thread, and doInBackground runs on
     * a worker thread.
     */
    public class UploadResumeAsync extends AsyncTask<Void, Void, Boolean> {

        private final DocumentFile mFile;
        Context mContext;
        ProgressDialog pd;
        /**
         * filePath and message are set in doInBackground and read in onPostExecute: filePath holds
         * the server path after success, and message holds the server's reason after a reported
         * failure.
         */
        String filePath, message;

        public UploadResumeAsync(Context context,DocumentFile file) {
            mContext = context;
            mFile = file;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(mContext);
            pd.setMessage(getString(R.string.uploading_resume));
            pd.setCancelable(false);
            // A horizontal bar from 0 to 100; pd is handed to addFilePart so progress can be
            // reported during the send.
            pd.setMax(100);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setProgress(0);
            pd.setButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // cancel(true) interrupts the worker. AsyncTask then calls onCancelled instead
                    // of onPostExecute, so no path is saved and no result toast is shown.
                    cancel(true);
                }
            });
            pd.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                MultipartUtility multipartUtility = new MultipartUtility(API.UPLOAD_RESUME, "UTF-8");
                multipartUtility.addFormField("Token", Values.getAppToken(mContext));
                InputStream inputStream = mContext.getContentResolver().openInputStream(mFile.getUri());


                // The byte length goes through String and Integer.parseInt, so a length above
                // Integer.MAX_VALUE would throw NumberFormatException, which the outer catch turns
                // into a false result.
                long filesize = Integer.parseInt(String.valueOf(mFile.length()));

                // The stream, the byte size and the progress dialog all go to addFilePart
                // under the form field "Files".
                multipartUtility.addFilePart("Files", mFile.getName(), inputStream,filesize,pd);
                // The returned body is treated as the server reply; a null body counts as a failed
                // upload.
                String response = multipartUtility.finish();

                if (response == null)
                    return false;
                try {
                    JSONObject jResp = new JSONObject(response);
                    boolean success = jResp.getBoolean("Success");
                    if (success) {
                        filePath = jResp.getString("Path");
                        return true;
                    } else {
                        message = jResp.getString("Message");
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }



        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The uploaded path is stored even when the fragment is no longer shown. Its views
            // are touched only while it is visible.
            if (result) dbHandler.insertUpdateCareerTable("resume", filePath);
            // Returning here also leaves pd undismissed, since the dialog belongs to the activity
            // context passed in.
            if (!isVisible()) return;
            pd.dismiss();
            if (result) {
                resumeLayout.setVisibility(View.VISIBLE);
                // Shows the picked file's real name, unlike setUpValuesToFields, which always
                // shows the user's full name plus ".pdf".
                tvResumeName.setText(mFile.getName());
                btUploadResume.setVisibility(View.GONE);
                showToast(getString(R.string.resume_uploaded_successfully));
            } else {
                // A non-empty server Message is shown as is; otherwise the generic error text is
                // used.
                if (message != null && !message.isEmpty())
                    showToast(message);
                else showToast(getString(R.string.something_went_wrong));
            }
        }
    }

    /**
     * Deletes the resume on the server; on success the response handler below also clears the
     * stored path.
     */
    private void removeResume() {
        // A plain GET with the token in the query. No loader is shown and no tag is set, so the
        // user gets no progress indicator and cannot cancel it.
        String url = API.REMOVE_RESUME + "?Token=" + Values.getAppToken(getActivity());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // When the fragment is not visible, the reply is ignored entirely, so neither
                    // the views nor the stored path change.
                    if (!isVisible()) return;
                    // A missing "IsDeleted" or "Message" key throws JSONException, which the
                    // surrounding catch absorbs, so no toast appears in that case.
                    if (response.getBoolean("IsDeleted")) {
                        tvResumeName.setText("");
                        resumeLayout.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), getString(R.string.resume_deleted_successfully), Toast.LENGTH_SHORT).show();
                        btUploadResume.setVisibility(View.VISIBLE);
                        dbHandler.insertUpdateCareerTable("resume", "");
                    }else  Toast.makeText(getActivity(), response.getString("Message"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When checkErrorResponseForTokenException returns true, handling ends there;
                // otherwise a failure toast is shown.
                if (CommonMethods.checkErrorResponseForTokenException(getActivity(), error))
                    return;
                Toast.makeText(getActivity(), getString(R.string.unable_delete_resume), Toast.LENGTH_SHORT).show();
            }
        });
        // Same single-attempt policy as the list requests: a 20000 ms timeout with no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(getActivity()).addToRequestQueue(request);
    }

}
