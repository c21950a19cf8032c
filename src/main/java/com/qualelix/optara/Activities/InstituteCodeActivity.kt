/*
 * Lets a user choose an institute by code, or logs them in automatically from an encrypted
 * AutoLogin intent extra or from values saved in the referral_pref preferences. onCreate routes on
 * the saved institute_id and app_token: straight to HomeActivity, to LoginActivity, or onto the
 * code screen. A typed code is looked up over Volley, saved to optara_pref, and followed by
 * LoginActivity. The automatic path chains the same lookup into getUserDetails, which stores the
 * session and opens the home or incomplete-information screen. The optara_pref preferences hold
 * the shared state, and pd must be built by initialize before any request runs.
 */
package com.qualelix.optara.Activities

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.qualelix.optara.CustomUI.CustomButton
import com.qualelix.optara.CustomUI.CustomEditText
import com.qualelix.optara.CustomUI.CustomTextView
import com.qualelix.optara.Database.SQLiteHandler
import com.qualelix.optara.Handlers.VolleyHandler
import com.qualelix.optara.R
import com.qualelix.optara.Utilities.CommonMethods
import com.qualelix.optara.Utilities.NewEncryptDecryptGCMNoPadding
import com.qualelix.optara.Utilities.Values
import org.json.JSONObject
import java.util.Locale
import com.qualelix.optara.Utilities.API

/**
 * The activity handles its own clicks, so onClick dispatches on the view id for the language row,
 * the proceed button and the question text.
 */
class InstituteCodeActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Points at optara_pref. It is set near the start of onCreate, before initialize or any
     * request reads it.
     */
    lateinit var sp: SharedPreferences
    lateinit var et_team_code: CustomEditText
    lateinit var tv_language: CustomTextView
    /**
     * Holds the raw encrypted AutoLogin extra as received; it is decrypted only inside onCreate.
     */
    var autoLoginPayload: String? = null

    /**
     * Built by initialize. Every request shows it and dismisses it in both its reply and error
     * handlers, and it stays null on paths that leave before initialize.
     */
    var pd: ProgressDialog? = null

    /**
     * A negative institute_id (the default is -1 when unset) means no institute is chosen yet.
     * Otherwise an institute is stored, and only an AutoLogin extra keeps this screen open.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CommonMethods.setLanguage(this)
        setContentView(R.layout.activity_institute_code)
        // From API 23 the status bar is drawn white, and the light flag switches its icons to a
        // dark colour so they stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = this.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.white)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        sp = getSharedPreferences("optara_pref", Context.MODE_PRIVATE)
        if (sp.getInt("institute_id", -1) < 0) {
            val appToken = sp.getString("app_token", "")!!
            // A stored token without an institute still counts as logged in, so the code screen is
            // skipped.
            if (appToken.isNotEmpty()) {
                startActivity(Intent(this, HomeActivity::class.java))
                finish()
            } else {
                initialize()
                // Without a usable payload the screen simply waits for a typed code. Any exception
                // from decrypting or parsing lands in the catch, which leaves the screen up for
                // manual entry.
                if (intent != null) {
                    autoLoginPayload = intent.getStringExtra("AutoLogin")
                    try {
                        val jsondata =
                            NewEncryptDecryptGCMNoPadding.decryptDataWithGCMNoPadding(autoLoginPayload)
                        val jsonObject = JSONObject(jsondata)
                        val team_Code = jsonObject.getString("Institute_code")
                        // getUserDetails runs only once the institute details are saved, so the next
                        // screen opens with them, and a failed lookup logs nobody in.
                        val username = jsonObject.getString("Username")
                        val AutoLogin_Token = jsonObject.getString("AutoLogin_Token")
                        getTeamCodeDetailsAutoLogin(team_Code) { getUserDetails(username, AutoLogin_Token, team_Code) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            // An institute is already stored. Without an AutoLogin extra the user goes to
            // LoginActivity; with one, the screen is built so that pd exists for the requests
            // below.
            try {
                val intent = intent ?: return
                autoLoginPayload = intent.getStringExtra("AutoLogin")
                // Only the presence of the extra is checked here; its contents are tested by the
                // decrypt and parse below.
                if (autoLoginPayload != null) {
                    initialize()
                } else {
                    startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                    return
                }

            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
            // Decryption and parsing run in their own try, so a bad payload is only logged and the
            // already built screen stays up.
            try {
                val jsondata =
                    NewEncryptDecryptGCMNoPadding.decryptDataWithGCMNoPadding(autoLoginPayload)
                val jsonObject = JSONObject(jsondata)
                val team_Code = jsonObject.getString("Institute_code")
                val username = jsonObject.getString("Username")
                val AutoLogin_Token = jsonObject.getString("AutoLogin_Token")
                // The stored session is wiped once the payload has been read, before it is
                // applied, so a link for another user or institute replaces the current one
                // instead of mixing with it, and a broken link keeps it.
                DoLogout()
                getTeamCodeDetailsAutoLogin(team_Code) { getUserDetails(username, AutoLogin_Token, team_Code) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Resets local data for a fresh login. It deletes the SQLite database, calls
     * Values.invalidateValues and empties optara_pref, carrying over only a few entries.
     */
    private fun DoLogout() {
        val sqLiteHandler = SQLiteHandler(this)
        sqLiteHandler.deleteDatabase()
        Values.invalidateValues()
        val prefs: SharedPreferences =
            getSharedPreferences("optara_pref", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = prefs.edit()
        // These two values are read before the clear so they can be written back. For example,
        // lang "hi" and looking_for_job 1 survive, while institute_id, app_token and user_id are
        // gone.
        val language: String? = prefs.getString("lang", "en")
        val looking = prefs.getInt("looking_for_job", 0)
        // The cleared state is committed first; the kept entries are then put and committed in a
        // second step.
        editor.clear()
        editor.commit()
        editor.putString("lang", language)
        // This is set to true on every reset. After an auto-login, getUserDetails therefore finds
        // it and opens HomeActivity rather than IncompleteInformationActivity.
        editor.putBoolean("asked_for_details_confirmation", true)
        editor.putInt("looking_for_job", looking)
        editor.commit()
    }

    /**
     * Re-runs setLanguage and setContentView, so calling it again after a language change rebuilds
     * the screen and rebinds every view and listener. Each call also creates a new non-cancelable
     * progress dialog.
     */
    private fun initialize() {
        CommonMethods.setLanguage(this)
        setContentView(R.layout.activity_institute_code)
        pd = ProgressDialog(this)
        pd!!.setMessage(getString(R.string.getting_code_details))
        pd!!.setCancelable(false)
        tv_language = findViewById(R.id.tv_code_language)
        // Only "en" and "hi" set a label; any other stored value leaves the layout's default text.
        when (sp.getString("lang", "en")) {
            "en" -> tv_language.setText(R.string.english)
            "hi" -> tv_language.setText(R.string.hindi)
        }
        findViewById<View>(R.id.code_language_layout).setOnClickListener(this)

        findViewById<CustomButton>(R.id.bt_tc_proceed).setOnClickListener(this)
        et_team_code = findViewById(R.id.et_team_code)
        // Returning false leaves the keyboard action to its default handling, so a code is
        // submitted only through the proceed button.
        et_team_code.setOnEditorActionListener { _, _, _ -> false }
        findViewById<TextView>(R.id.tv_tc_question).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.code_language_layout -> showLanguagePopUp()
            R.id.bt_tc_proceed -> {
                // Trims spaces and control characters and, if anything is left, upper-cases the
                // code before the lookup. For example, "  ab12 " becomes "AB12", while an
                // all-blank entry shows a toast and sends nothing.
                val team_code = et_team_code.text.toString().trim { it <= ' ' }
                if (team_code.isNotEmpty()) {
                    getTeamCodeDetails(team_code.uppercase(Locale.getDefault()))
                } else {
                    Toast.makeText(this, R.string.enter_institute_code, Toast.LENGTH_SHORT).show()
                }

            }
            R.id.tv_tc_question -> showTeamCodeDetails()
        }
    }

    private fun showTeamCodeDetails() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.what_is_institute_code)
        builder.setMessage(R.string.institute_code_details)
        builder.setPositiveButton(R.string.ok) { dialog: DialogInterface, _ ->
            dialog.dismiss()
        }
        builder.setCancelable(true)
        builder.create().show()
    }

    /**
     * The chosen language is written to optara_pref under lang and committed, then initialize
     * rebuilds the screen with it. Dismissing the popup without a choice changes nothing.
     */
    private fun showLanguagePopUp() {
        val editor = sp.edit()
        val popup = PopupMenu(this, tv_language, Gravity.CENTER)
        popup.menuInflater.inflate(R.menu.language_popup_menu, popup.menu)
        popup.setOnMenuItemClickListener { menuItem: MenuItem ->
            when (menuItem.itemId) {
                R.id.menu_lan_en -> {
                    tv_language.setText(R.string.english)
                    editor.putString("lang", "en")
                }
                R.id.menu_lan_hi -> {
                    tv_language.setText(R.string.hindi)
                    editor.putString("lang", "hi")
                }
            }
            // Commits even when the clicked item matched neither id; in that case nothing new is
            // written before the rebuild.
            editor.commit()
            initialize()
            true
        }
        popup.show()
    }

    /**
     * Manual lookup. On success it stores institute_id, institute_name and institute_logo in
     * optara_pref and opens LoginActivity without finishing, so Back returns to this screen.
     */
    private fun getTeamCodeDetails(teamCode: String) {
        pd!!.show()
        // The code is appended as the InstituteCode query parameter of a GET request.
        val url = API.GET_INSTITUTE_CODE_DETAILS + "?InstituteCode=$teamCode"
        val jsonObjectRequest = JsonObjectRequest(Request.Method.GET, url, null as JSONObject?,
            { response ->
                try {
                    // A reply with success false means the code was not accepted. A missing key or
                    // wrong type throws a JSONException and reaches the catch, which shows a
                    // different toast.
                    if (response.getBoolean("success")) {
                        val instituteId = response.getInt("institute_id")
                        val institute = response.getString("institute")
                        val logo = response.getString("logo")
                        val editor = sp.edit()
                        editor.putInt("institute_id", instituteId)
                        editor.putString("institute_name", institute)
                        editor.putString("institute_logo", logo)
                        editor.commit()
                        // The institute values are committed before LoginActivity starts, so that
                        // screen can read them.
                        startActivity(Intent(this, LoginActivity::class.java))
                    } else {
                        Toast.makeText(
                            this,
                            getString(R.string.enter_valid_institute_code),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(
                        this,
                        R.string.unable_get_institute,
                        Toast.LENGTH_SHORT
                    ).show()

                }
                // Dismissed after both the success and failure branches; the network error handler
                // below dismisses it separately.
                pd!!.dismiss()
            }) { _ ->
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
            pd!!.dismiss()
        }
        // This Volley policy waits 20000 ms per attempt and allows 0 retries, so a single timeout
        // goes straight to the error handler.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
            20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        VolleyHandler.getInstance(this).addToRequestQueue(jsonObjectRequest)
    }

    /**
     * Same lookup as getTeamCodeDetails, but it does not navigate anywhere. Once the institute is
     * saved it runs onSaved, whose getUserDetails reply opens the next screen.
     */
    private fun getTeamCodeDetailsAutoLogin(teamCode: String, onSaved: () -> Unit) {
        // Shown here and dismissed first thing in the reply, so onSaved can show it again for the
        // login request.
        pd!!.show()
        val url = API.GET_INSTITUTE_CODE_DETAILS + "?InstituteCode=$teamCode"
        val jsonObjectRequest = JsonObjectRequest(Request.Method.GET, url, null as JSONObject?,
            { response ->
                pd!!.dismiss()
                try {
                    if (response.getBoolean("success")) {
                        val instituteId = response.getInt("institute_id")
                        val institute = response.getString("institute")
                        val logo = response.getString("logo")
                        val editor = sp.edit()
                        editor.putInt("institute_id", instituteId)
                        editor.putString("institute_name", institute)
                        editor.putString("institute_logo", logo)
                        editor.commit()
                        // onSaved runs only after the commit, so the institute is saved before the
                        // login request is queued.
                        onSaved()
                    } else {
                        Toast.makeText(
                            this,
                            getString(R.string.enter_valid_institute_code),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(
                        this,
                        R.string.unable_get_institute,
                        Toast.LENGTH_SHORT
                    ).show()

                }
            }) { _ ->
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
            pd!!.dismiss()
        }
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
            20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        VolleyHandler.getInstance(this).addToRequestQueue(jsonObjectRequest)
    }

    /**
     * Exchanges the username and auto-login token for a session by POSTing to API.LOGIN. On
     * success it saves the candidate id, token and photo to optara_pref and the name, mobile and
     * email to the SQLite personal table, then finishes into the next screen.
     */
    private fun getUserDetails(username: String, AutoLogin_Token: String, team_Code: String) {
        val params = HashMap<String?, String?>()
        params["Username"] = username
        params["AutoLogin_Token"] = AutoLogin_Token
        params["Institute_code"] = team_Code
        // Logs only the fixed key names, not their values.
        Log.e("params", params.keys.toString())
        pd!!.show()
        val jsonObjectRequest: JsonObjectRequest =
            JsonObjectRequest(
                Request.Method.POST, API.LOGIN,
                JSONObject(params), { response ->
                    try {
                        // A missing or mistyped key in the reply throws before navigation and
                        // shows the generic toast. Any entries already committed by then stay
                        // saved.
                        if (response.getBoolean("success")) {
                            val editor = sp.edit()
                            editor.putInt("user_id", response.getInt("candidate_id"))
                            editor.putString("app_token", response.getString("token"))
                            editor.putString(
                                "profile_pic",
                                response.getString("photo")
                            )
                            editor.commit()
                            // Each insertUpdateFieldInPersonalTable call passes one column name
                            // and the matching reply value.
                            val sqLiteHandler = SQLiteHandler(this)
                            sqLiteHandler.insertUpdateFieldInPersonalTable(
                                "first_name",
                                response.getString("firstname")
                            )
                            sqLiteHandler.insertUpdateFieldInPersonalTable(
                                "last_name",
                                response.getString("lastname")
                            )
                            sqLiteHandler.insertUpdateFieldInPersonalTable(
                                "mobile_number",
                                response.getString("mobile")
                            )
                            sqLiteHandler.insertUpdateFieldInPersonalTable(
                                "email_id",
                                response.getString("email")
                            )
                            // Defaults to false, so with no stored flag the user goes to
                            // IncompleteInformationActivity; DoLogout always sets it to true.
                            val asked = sp.getBoolean(
                                "asked_for_details_confirmation",
                                false
                            )
                            if (asked) {
                                startActivity(Intent(this, HomeActivity::class.java))
                                finish()
                            } else {
                                startActivity(
                                    Intent(
                                        this,
                                        IncompleteInformationActivity::class.java
                                    )
                                )
                                finish()
                            }
                        } else {
                            Toast.makeText(
                                this,
                                R.string.something_went_wrong,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(
                            this,
                            R.string.something_went_wrong,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    pd!!.dismiss()
                }) { _ ->
                Toast.makeText(
                    this,
                    R.string.something_went_wrong,
                    Toast.LENGTH_SHORT
                ).show()
                pd!!.dismiss()
            }
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(
            20000,
            0,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        )
        VolleyHandler.getInstance(this).addToRequestQueue(jsonObjectRequest)
    }

    /**
     * Wraps checkAutoLogin so a synchronous failure becomes a toast asking for manual login
     * instead of a crash. One example is pd still being null because initialize never ran.
     */
    private fun processReferral() {
        try {
            checkAutoLogin()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                this,
                R.string.unable_to_do_autologin_please_enter_your_username_password,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Runs the referral-driven auto-login from the values stored in referral_pref, using the same
     * lookup-then-login chain as onCreate.
     */
    private fun checkAutoLogin() {
        val referralPrefs: SharedPreferences =
            getSharedPreferences("referral_pref", Context.MODE_PRIVATE)
        // Missing keys become empty strings and are sent as they are.
        val username: String = referralPrefs.getString("Username", "")!!.trim { it <= ' ' }
        val autoLoginToken: String = referralPrefs.getString("AutoLogin_Token", "")!!.trim { it <= ' ' }
        val team_Code: String = referralPrefs.getString("Institute_code", "")!!.trim { it <= ' ' }
        getTeamCodeDetailsAutoLogin(team_Code) { getUserDetails(username, autoLoginToken, team_Code) }
        // Clearing also drops has_referrer, so onResume does not rerun the same referral.
        val editor = referralPrefs.edit()
        editor.clear()
        editor.commit()
        // The lookup above is only queued at this point. Its reply, and the login reply after it,
        // arrive later and dismiss this dialog.
        pd!!.show()
    }

    /**
     * Any ACTION_UPDATE_DATA local broadcast received while registered starts processReferral; the
     * intent contents are not read.
     */
    private val mUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            processReferral()
        }
    }

    /**
     * The receiver is registered here and removed in onPause, so broadcasts are handled only while
     * the activity is in the foreground.
     */
    override fun onResume() {
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(mUpdateReceiver, IntentFilter("ACTION_UPDATE_DATA"))
        super.onResume()
        val sharedPreferences =
            this.getSharedPreferences("referral_pref", Context.MODE_PRIVATE)
        // has_referrer defaults to false. When it is true, the referral is handled on every resume
        // until checkAutoLogin clears it.
        val has_referrer: Boolean = sharedPreferences.getBoolean("has_referrer", false)
        if (has_referrer) processReferral()
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mUpdateReceiver)
        super.onPause()
    }
}
