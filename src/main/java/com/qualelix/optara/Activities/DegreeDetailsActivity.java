package com.qualelix.optara.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.qualelix.optara.CustomUI.CustomEditText;
import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Database.SQLiteHandler;
import com.qualelix.optara.Handlers.ExceptionHandler;
import com.qualelix.optara.Handlers.VolleyHandler;
import com.qualelix.optara.Model.Academic;
import com.qualelix.optara.Model.NameValue;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.API;
import com.qualelix.optara.Utilities.CommonMethods;
import com.qualelix.optara.Utilities.Values;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Adds or edits one academic record in SQLite and answers RESULT_OK. Extras: "QualificationPrimaryId"
 * (edit), or "QualificationType" and "Qualification" (the qualification id, from the 10th/12th rows).
 */
public class DegreeDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int QUALIFICATION_REQUEST = 1, BRANCH_REQUEST = 2, LOCATION_REQUEST = 3;
    private SQLiteHandler dbHandler;
    private Academic academic;
    /** Parent id of the branch list. */
    private int qualificationId;
    private CustomTextView tvQualification, tvBranch, tvLocation;
    private CustomEditText etBoard, etInstitute, etPassingYear, etMarks;
    private RadioGroup rgMarksType;
    private ProgressDialog loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        CommonMethods.setLanguage(this);
        setContentView(R.layout.activity_degree_details);

        setSupportActionBar((Toolbar) findViewById(R.id.degree_details_toolbar));
        getSupportActionBar().setTitle(R.string.academic);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        dbHandler = new SQLiteHandler(this);
        loader = new ProgressDialog(this);
        loader.setMessage(getString(R.string.please_wait));
        loader.setCancelable(false);

        tvQualification = findViewById(R.id.tv_degree_qualification);
        tvBranch = findViewById(R.id.tv_degree_branch);
        tvLocation = findViewById(R.id.tv_degree_location);
        etBoard = findViewById(R.id.et_degree_board);
        etInstitute = findViewById(R.id.et_degree_institute);
        etPassingYear = findViewById(R.id.et_degree_passing_year);
        etMarks = findViewById(R.id.et_degree_marks);
        rgMarksType = findViewById(R.id.rg_degree_marks_type);
        for (int id : new int[]{R.id.tv_degree_qualification, R.id.tv_degree_branch, R.id.tv_degree_location, R.id.bt_degree_save, R.id.bt_degree_delete})
            findViewById(id).setOnClickListener(this);

        int primaryId = getIntent().getIntExtra("QualificationPrimaryId", 0);
        if (primaryId > 0) {
            academic = (Academic) dbHandler.getSpecificAcademicDetails(primaryId);
            qualificationId = dbHandler.getIdByValueInMappingTable(academic.getQualification());
            tvQualification.setText(academic.getQualification());
            tvBranch.setText(academic.getBranch());
            tvLocation.setText(academic.getLocation());
            etBoard.setText(academic.getUniversity());
            etInstitute.setText(academic.getInstituteName());
            etPassingYear.setText(String.valueOf(academic.getPassingYear()));
            etMarks.setText(String.valueOf(academic.getPercentage()));
            rgMarksType.check(academic.getMarksType() == 1 ? R.id.rb_degree_percentage : R.id.rb_degree_cgpa);
        } else {
            academic = new Academic();
            academic.setQualificationType(getIntent().getIntExtra("QualificationType", 1));
            qualificationId = getIntent().getIntExtra("Qualification", 0);
            findViewById(R.id.bt_degree_delete).setVisibility(View.GONE);
            // The 10th and 12th rows give only the id; the name comes from the list.
            if (qualificationId > 0)
                showList(API.QUALIFICATION_LIST + "?Token=" + Values.getAppToken(this), "id", "value", QUALIFICATION_REQUEST, qualificationId);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_degree_qualification:
                showList(API.QUALIFICATION_LIST + "?Token=" + Values.getAppToken(this), "id", "value", QUALIFICATION_REQUEST, 0);
                break;
            case R.id.tv_degree_branch:
                showList(API.BRANCH_LIST + "?Token=" + Values.getAppToken(this) + "&Id=" + qualificationId, "id", "value", BRANCH_REQUEST, 0);
                break;
            case R.id.tv_degree_location:
                showList(API.STATE_LIST + "?token=" + Values.getAppToken(this), "StateId", "StateName", LOCATION_REQUEST, 0);
                break;
            case R.id.bt_degree_save:
                save();
                break;
            case R.id.bt_degree_delete:
                dbHandler.deleteAcademicDetails(academic.getPrimaryKey());
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void save() {
        String qualification = tvQualification.getText().toString(), institute = etInstitute.getText().toString();
        String year = etPassingYear.getText().toString();
        float marks;
        try {
            marks = Float.parseFloat(etMarks.getText().toString());
        } catch (NumberFormatException e) {
            marks = -1;
        }
        int missing = qualification.isEmpty() ? R.string.qualification : institute.isEmpty() ? R.string.institute_name
                : year.length() != 4 ? R.string.passing_year : marks < 0 ? R.string.marks : 0;
        if (missing != 0) {
            Toast.makeText(this, getString(R.string.please_enter) + " " + getString(missing), Toast.LENGTH_SHORT).show();
            return;
        }
        academic.setQualification(qualification);
        academic.setBranch(tvBranch.getText().toString());
        academic.setLocation(tvLocation.getText().toString());
        academic.setUniversity(etBoard.getText().toString());
        academic.setInstituteName(institute);
        academic.setPassingYear(Integer.parseInt(year));
        academic.setPercentage(marks);
        academic.setMarksType(rgMarksType.getCheckedRadioButtonId() == R.id.rb_degree_percentage ? 1 : 2);
        dbHandler.insertUpdateAcademicDetails(academic);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Loads a list and opens it for a single choice; with presetId > 0 that item is taken at once.
     */
    private void showList(String url, final String idKey, final String valueKey, final int requestCode, final int presetId) {
        if (!CommonMethods.isConnectedToInternet(this)) return;
        loader.show();
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                loader.dismiss();
                CustomTextView current = requestCode == QUALIFICATION_REQUEST ? tvQualification : requestCode == BRANCH_REQUEST ? tvBranch : tvLocation;
                ArrayList<NameValue> list = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    JSONObject o = response.optJSONObject(i);
                    if (o == null || !o.has(idKey) || !o.has(valueKey)) continue;
                    NameValue nameValue = new NameValue(o.optInt(idKey), o.optString(valueKey));
                    if (presetId > 0 && nameValue.getId() == presetId) {
                        onSelected(requestCode, nameValue);
                        return;
                    }
                    nameValue.setChecked(nameValue.getValue().equals(current.getText().toString()));
                    list.add(nameValue);
                }
                if (presetId > 0) return;
                Intent intent = new Intent(DegreeDetailsActivity.this, SelectableListActivity.class);
                intent.putExtra("List", list);
                intent.putExtra("MultiSelectable", false);
                intent.putExtra("Title", current.getHint().toString());
                // The branch is optional, so it can be cleared.
                intent.putExtra("AllowNoSelection", requestCode == BRANCH_REQUEST);
                startActivityForResult(intent, requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (CommonMethods.checkErrorResponseForTokenException(DegreeDetailsActivity.this, error)) return;
                loader.dismiss();
                Toast.makeText(DegreeDetailsActivity.this, getString(R.string.unable_load_list), Toast.LENGTH_SHORT).show();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<NameValue> selected = data.getParcelableArrayListExtra("Selected");
            onSelected(requestCode, selected.isEmpty() ? null : selected.get(0));
        }
    }

    /** Shows the picked item; its id is mapped so the upload can send it. */
    private void onSelected(int requestCode, NameValue nameValue) {
        if (nameValue != null) dbHandler.insertIgnoreMapping(nameValue);
        String value = nameValue == null ? "" : nameValue.getValue();
        if (requestCode == QUALIFICATION_REQUEST) {
            qualificationId = nameValue.getId();
            tvQualification.setText(value);
        } else if (requestCode == BRANCH_REQUEST) {
            tvBranch.setText(value);
        } else {
            tvLocation.setText(value);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
