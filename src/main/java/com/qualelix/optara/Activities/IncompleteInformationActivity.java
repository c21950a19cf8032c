/*
 * Lets the user review or complete their first name, last name, mobile number and email, prefilled
 * from the local database, then saves and uploads them. On a button press the inputs are checked
 * in order, each field is written to the local personal table, the personal section is flagged for
 * upload and a preference flag is set, and the values are posted to the server as JSON. A server
 * reply with IsUpdated true is reported back to the database handler. Every outcome except a
 * handled token error ends by dismissing the loader and moving to the home screen.
 */
package com.qualelix.optara.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.qualelix.optara.CustomUI.CustomButton;
import com.qualelix.optara.CustomUI.CustomEditText;
import com.qualelix.optara.Database.SQLiteHandler;
import com.qualelix.optara.Handlers.VolleyHandler;
import com.qualelix.optara.Model.Personal;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.CommonMethods;
import com.qualelix.optara.Utilities.Values;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import com.qualelix.optara.Utilities.API;

public class IncompleteInformationActivity extends AppCompatActivity implements View.OnClickListener {


    CustomEditText etFirstName, etLastName, etMobile, etEmail;
    /**
     * Created in initialize and used again in the upload response callback; onClick writes through
     * its own local handler instead.
     */
    SQLiteHandler dbHandler;
    /**
     * Non-cancelable, so the user cannot interact while the upload runs; dismissed in both
     * callbacks except the token-error path.
     */
    ProgressDialog loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonMethods.setLanguage(this);
        setContentView(R.layout.activity_incomplete_info);

        initialize();

    }

    private void initialize() {
        loader = new ProgressDialog(this);
        loader.setMessage("Updating Details...");
        loader.setCancelable(false);
        etFirstName = findViewById(R.id.et_user_info_first_name);
        etLastName = findViewById(R.id.et_user_info_last_name);
        etMobile = findViewById(R.id.et_user_info_mobile);
        etEmail = findViewById(R.id.et_user_info_email);
        CustomButton btConfirm = findViewById(R.id.bt_user_info_update);
        btConfirm.setOnClickListener(this);

        dbHandler = new SQLiteHandler(this);
        // The four stored values are only displayed here; what is saved later comes from the edit
        // fields, whether or not the user changed them.
        Personal basicDetails = dbHandler.getUserBasicDetails();

        etFirstName.setText(basicDetails.getFirstName());
        etLastName.setText(basicDetails.getLastName());
        etMobile.setText(basicDetails.getMobileNumber());
        etEmail.setText(basicDetails.getEmailId());

        // The button reads "Confirm" only when all four stored values are non-blank. For example,
        // a stored last name of "  " trims to empty, so the label becomes "Update".
        if (isValidText(basicDetails.getFirstName()) && isValidText(basicDetails.getLastName()) && isValidText(basicDetails.getMobileNumber()) && isValidText(basicDetails.getEmailId())) {
            btConfirm.setText("Confirm");
        } else {
            btConfirm.setText("Update");
        }
    }

    /**
     * Treats null and whitespace-only strings alike as missing.
     */
    private boolean isValidText(String text) {
        if (text == null) return false;
        return !text.trim().isEmpty();
    }


    @Override
    public void onClick(View v) {
        // The && chain stops at the first failing check, so at most one toast appears. Fields are
        // checked as first name, last name, email, then mobile.
        if (isValid(etFirstName, "first name") && isValid(etLastName, "last name") && isValidEmail(etEmail) && isValidNumber(etMobile)) {
            // Validation trims, but these values are stored and sent untrimmed, surrounding spaces
            // included.
            String fName = etFirstName.getText().toString();
            String lName = etLastName.getText().toString();
            String email = etEmail.getText().toString();
            String mobile = etMobile.getText().toString();

            SQLiteHandler dbHandler = new SQLiteHandler(IncompleteInformationActivity.this);
            dbHandler.insertUpdateFieldInPersonalTable("first_name", fName);
            dbHandler.insertUpdateFieldInPersonalTable("last_name", lName);
            dbHandler.insertUpdateFieldInPersonalTable("mobile_number", mobile);
            dbHandler.insertUpdateFieldInPersonalTable("email_id", email);
            dbHandler.setProfileSectionToBeUploaded("personal");

            // commit writes synchronously, so the flag is persisted before the request is queued.
            SharedPreferences prefs = this.getSharedPreferences("optara_pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("asked_for_details_confirmation", true);
            editor.commit();

            // These keys form the JSON body the update endpoint receives, with the app token sent
            // alongside the four fields.
            HashMap<String, String> params = new HashMap<>();
            params.put("Token", Values.getAppToken(this));
            params.put("FirstName", fName);
            params.put("LastName", lName);
            params.put("MobileNumber", mobile);
            params.put("EmailId", email);

            uploadProfileDetailsToServer(new JSONObject(params).toString());
        }
    }


    /**
     * Shows the loader, posts the prebuilt JSON string and leaves the screen once a reply or
     * failure arrives.
     */
    private void uploadProfileDetailsToServer(String requestBody) {
        loader.show();
        String url = API.UPDATE_BASIC_DETAILS;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, requestBody, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getBoolean throws JSONException if IsUpdated is missing or not a boolean.
                    // That case is only logged, and the code below still dismisses the loader and
                    // goes home.
                    boolean isUpdated = response.getBoolean("IsUpdated");
                    if (isUpdated) {
                        dbHandler.setProfileSectionUploadedSuccessfully();
                    } else {
                        Toast.makeText(IncompleteInformationActivity.this, "Unable to update the details to server", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loader.dismiss();
                goToHome();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // When the helper handles a token error, this returns at once, leaving the loader
                // showing and skipping navigation.
                if (CommonMethods.checkErrorResponseForTokenException(IncompleteInformationActivity.this, volleyError))
                    return;
                loader.dismiss();
                Toast.makeText(IncompleteInformationActivity.this, "Unable to update the details to server", Toast.LENGTH_SHORT).show();
                goToHome();
            }
        });

        // 20-second timeout and zero retries, so the POST is sent only once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleyHandler.getInstance(IncompleteInformationActivity.this).addToRequestQueue(jsonObjectRequest);
    }

    private void goToHome() {
        // finish() removes this screen from the back stack, so Back from home does not return
        // here.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    /**
     * Accepts any trimmed input exactly 10 characters long, with no check that they are digits. "
     * 9876543210 " trims to 10 and passes; "+919876543210" has 13 and fails.
     */
    private boolean isValidNumber(CustomEditText etMobile) {
        String mobile = etMobile.getText().toString().trim();
        if (mobile.isEmpty()) {
            Toast.makeText(this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mobile.length() != 10) {
            Toast.makeText(this, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private boolean isValidEmail(CustomEditText etEmail) {
        String email = etEmail.getText().toString().trim();
        if (email.isEmpty()) {
            Toast.makeText(this, "Please enter email id", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Matches against the platform's built-in email pattern after trimming.
        boolean isValid = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        if (!isValid)
            Toast.makeText(this, "Please enter valid email id", Toast.LENGTH_SHORT).show();
        return isValid;
    }

    /**
     * Generic non-blank check; the field label goes into the toast, for example "Please enter last
     * name".
     */
    private boolean isValid(CustomEditText et, String field) {
        if (et.getText().toString().trim().length() > 0) {
            return true;
        } else {
            Toast.makeText(this, "Please enter " + field, Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
