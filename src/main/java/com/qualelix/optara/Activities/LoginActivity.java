/*
 * Signs a user in against the login endpoint, or goes straight to the home screen when a stored
 * app token already exists. onCreate picks between those two paths. initialize builds the form
 * from the "optara_pref" preferences, and it runs again after a language pick so the layout is
 * inflated in the new locale. A filled form leads to a POST whose success response fills
 * preferences and the SQLite personal table before moving to the next screen. Back removes the
 * stored institute and returns to institute code entry.
 */
package com.qualelix.optara.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.qualelix.optara.CustomUI.CustomButton;
import com.qualelix.optara.CustomUI.CustomEditText;
import com.qualelix.optara.CustomUI.CustomTextView;
import com.qualelix.optara.Database.SQLiteHandler;
import com.qualelix.optara.Handlers.VolleyHandler;
import com.qualelix.optara.R;
import com.qualelix.optara.Utilities.CommonMethods;
import com.qualelix.optara.Utilities.Values;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import com.qualelix.optara.Utilities.API;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Opened once in onCreate, before initialize or any click handler reads it.
     */
    SharedPreferences sp;
    CustomEditText et_username, et_password;
    /**
     * Not cancelable, so the user cannot dismiss it while a login request runs; both response
     * listeners dismiss it.
     */
    ProgressDialog pd;
    CustomTextView tv_language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar colour and the light-icon flag are set only on API 23 and up; older
        // devices keep the theme's bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.parseColor("#ffffff"));

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }

        sp = getSharedPreferences("optara_pref", MODE_PRIVATE);

        // A non-empty token is written only by the login success branch below. When it is present
        // the form is never inflated, and this activity finishes so back does not return here.
        if (!sp.getString("app_token", "").isEmpty()) {

            startActivity(new Intent(this, HomeActivity.class));
            finish();

        } else {

            initialize();
        }

    }

    /**
     * setLanguage runs before setContentView. A repeated call inflates the layout again, so every
     * view lookup and listener below is redone each time.
     */
    private void initialize() {

        CommonMethods.setLanguage(this);

        setContentView(R.layout.activity_login);

        // Each call makes a new dialog, and pd refers only to the latest one.
        pd = new ProgressDialog(this);
        pd.setMessage(getString(R.string.please_wait));
        pd.setCancelable(false);

        tv_language = findViewById(R.id.tv_login_language);

        // The stored code defaults to "en"; any code other than "en" or "hi" leaves the label with
        // its layout text.
        switch (sp.getString("lang", "en")) {

            case "en":

                tv_language.setText(R.string.english);

                break;

            case "hi":

                tv_language.setText(R.string.hindi);

                break;

        }

        findViewById(R.id.login_language_layout).setOnClickListener(this);

        CustomTextView tv_institute_name = findViewById(R.id.tv_login_institute_name);
        tv_institute_name.setText(sp.getString("institute_name", ""));

        ImageView iv_institute_logo = findViewById(R.id.iv_login_institute_logo);
        // With the null default, a missing key and an empty value both skip Picasso. resize(0,
        // 400) scales the logo to 400 pixels high, with the width following the aspect ratio.
        String institute_logo = sp.getString("institute_logo", null);
        if (institute_logo != null && !institute_logo.isEmpty())
            Picasso.with(this).
                    load(institute_logo).
                    placeholder(R.drawable.user).
                    resize(0, 400).
                    into(iv_institute_logo);

        CustomButton bt_login = findViewById(R.id.bt_login);
        CustomTextView tv_forgot_password = findViewById(R.id.tv_login_forgot_password);

        bt_login.setOnClickListener(this);
        tv_forgot_password.setOnClickListener(this);


        et_username = findViewById(R.id.et_login_username);
        et_password = findViewById(R.id.et_login_password);

        et_password.setTransformationMethod(new PasswordTransformationMethod());

        // Returning false marks the action as not consumed, so the keyboard's default handling
        // still runs.
        et_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                return false;
            }
        });

    }

    private void showLanguagePopUp() {

        // One editor serves the whole popup and is committed after any item click.
        final SharedPreferences.Editor editor = sp.edit();

        PopupMenu popup = new PopupMenu(this, tv_language, Gravity.CENTER);
        popup.getMenuInflater().inflate(R.menu.language_popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {

                    case R.id.menu_lan_en:

                        tv_language.setText(R.string.english);
                        editor.putString("lang", "en");

                        break;

                    case R.id.menu_lan_hi:

                        tv_language.setText(R.string.hindi);
                        editor.putString("lang", "hi");

                        break;

                }

                // commit writes synchronously, so "lang" is stored before initialize reads it and
                // rebuilds the screen.
                editor.commit();

                initialize();

                return true;
            }
        });

        popup.show();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.login_language_layout:

                showLanguagePopUp();

                break;

            case R.id.bt_login:

                // && short-circuits: with an empty username the password is not checked, so only
                // one toast appears.
                if (isValid(et_username, getString(R.string.username)) && isValid(et_password, getString(R.string.password))) {

                    getUserDetails(et_username.getText().toString(), et_password.getText().toString());

                }

                break;

            case R.id.tv_login_forgot_password:

                startActivity(new Intent(this, ForgotPasswordActivity.class));

                break;

        }

    }

    /**
     * The body is a JSON object of three strings; institute_id becomes text by concatenation, e.g.
     * 12 becomes "12".
     */
    private void getUserDetails(String username, String password) {

        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        map.put("institute_id", Values.getInstituteId(LoginActivity.this) + "");

        pd.show();

        JsonObjectRequest getUserDetailsRequest = new JsonObjectRequest(Request.Method.POST, API.LOGIN, new JSONObject(map),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // A false success flag is shown as a bad username or password. After
                            // the try, the dialog is dismissed either way.
                            if (response.getBoolean("success")) {

                                // These three keys are committed before the personal fields are
                                // read. If a later getString throws, the catch runs with the token
                                // already saved and no screen change happens.
                                SharedPreferences.Editor mEdit = sp.edit();

                                mEdit.putInt("user_id", response.getInt("candidate_id"));
                                mEdit.putString("app_token", response.getString("token"));
                                mEdit.putString("profile_pic", response.getString("photo"));

                                mEdit.commit();

                                // saving into sqlite
                                SQLiteHandler sqLiteHandler = new SQLiteHandler(LoginActivity.this);

                                sqLiteHandler.insertUpdateFieldInPersonalTable("first_name", response.getString("firstname"));
                                sqLiteHandler.insertUpdateFieldInPersonalTable("last_name", response.getString("lastname"));
                                sqLiteHandler.insertUpdateFieldInPersonalTable("mobile_number", response.getString("mobile"));
                                sqLiteHandler.insertUpdateFieldInPersonalTable("email_id", response.getString("email"));

                                // This class only reads the flag; while it is false or missing,
                                // each login goes to IncompleteInformationActivity.
                                if (sp.getBoolean("asked_for_details_confirmation", false)) {

                                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                    startActivity(intent);
                                    finish();

                                } else {

                                    Intent intent = new Intent(LoginActivity.this, IncompleteInformationActivity.class);
                                    startActivity(intent);
                                    finish();

                                }

                            } else {

                                Toast.makeText(LoginActivity.this, "Please enter valid username/password", Toast.LENGTH_SHORT).show();

                            }

                        } catch (Exception e) {

                            // A missing or mistyped JSON key ends here: it is only logged, with no
                            // toast.
                            e.printStackTrace();

                        }

                        pd.dismiss();

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(LoginActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();

                pd.dismiss();

            }

        });

        // 20000 ms timeout and zero retries.
        getUserDetailsRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(LoginActivity.this).addToRequestQueue(getUserDetailsRequest);

    }

    /**
     * The text is trimmed only for the emptiness check; the caller sends the untrimmed text. The
     * toast joins the please_enter string, a space and the lowercased field name.
     */
    private boolean isValid(CustomEditText editText, String inputName) {

        if (editText.getText().toString().trim().isEmpty()) {

            Toast.makeText(this, getString(R.string.please_enter) + " " + inputName.toLowerCase(), Toast.LENGTH_SHORT).show();

            return false;

        }

        return true;

    }

    @Override
    public void onBackPressed() {

        // institute_id is removed and Values.invalidateValues is called before
        // InstituteCodeActivity starts. This activity then finishes, so back from there does not
        // return here.
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("institute_id");
        editor.commit();
        Values.invalidateValues();

        startActivity(new Intent(this, InstituteCodeActivity.class));
        finish();

    }
}
