/*
 * Robolectric tests that drive the sign-in screens by typing into views and clicking, then check
 * what was stored in shared preferences, the local database and the test server. Inherited helpers
 * (open, type, click, idleUntil, nextStarted, prefs, server) carry each step: idleUntil repeats
 * until its condition holds, and nextStarted yields the intent the screen launched. Tests start
 * either from a bare screen or from a session set up with enterInstitute and signIn. The
 * auto-login cases build an encrypted payload around a token the server issues.
 */
package com.qualelix.optara;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.qualelix.optara.Activities.AppliedJobsActivity;
import com.qualelix.optara.Activities.ForgotPasswordActivity;
import com.qualelix.optara.Activities.HomeActivity;
import com.qualelix.optara.Activities.IncompleteInformationActivity;
import com.qualelix.optara.Activities.InstituteCodeActivity;
import com.qualelix.optara.Activities.LoginActivity;
import com.qualelix.optara.Database.SQLiteHandler;
import com.qualelix.optara.Fragments.FragmentChangePassword;
import com.qualelix.optara.Fragments.FragmentOTP;
import com.qualelix.optara.Receivers.ReferrerReceiver;
import com.qualelix.optara.Utilities.NewEncryptDecryptGCMNoPadding;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher, institute code, login, password reset, details, auto-login, token expiry. */
public class EntryTest extends PortalTest {

    @Test
    public void launcherShowsInstituteCodeScreen() {
        // The first screen must show both the code field and the proceed button.
        InstituteCodeActivity activity = open(InstituteCodeActivity.class);
        assertTrue(activity.findViewById(R.id.et_team_code).isShown());
        assertTrue(activity.findViewById(R.id.bt_tc_proceed).isShown());
    }

    @Test
    public void instituteCodeOpensLoginWithTheInstitute() {
        // Passing with "demo01 " shows the code is accepted with a trailing space and in lower
        // case; the other tests use "DEMO01".
        Intent next = nextStarted(enterInstitute("demo01 "));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, prefs().getInt("institute_id", -1));
        LoginActivity login = open(LoginActivity.class);
        // The login screen must show the name saved by the code screen; the next assert keeps this
        // from passing when both sides are empty.
        assertEquals(prefs().getString("institute_name", null), text(login, R.id.tv_login_institute_name));
        assertFalse(text(login, R.id.tv_login_institute_name).isEmpty());
    }

    @Test
    public void emptyAndUnknownInstituteCodesAreRefused() {
        // Input of spaces only counts as empty and is refused at once with a toast, with no wait.
        InstituteCodeActivity activity = enterInstitute("  ");
        assertEquals(activity.getString(R.string.enter_institute_code), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_team_code, "NOPE99");
        click(activity, R.id.bt_tc_proceed);
        // An unknown code needs a server reply, so the test waits for the toast instead of
        // checking it at once.
        idleUntil(() -> activity.getString(R.string.enter_valid_institute_code).equals(ShadowToast.getTextOfLatestToast()));
        // -1 is the default passed in, so this checks that no institute id was stored.
        assertEquals(-1, prefs().getInt("institute_id", -1));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void firstLoginStoresTheSessionAndAsksForDetails() {
        // A first login lands on the details screen. The stored token must be the one the server
        // issued for ravi, and his first name must already be in the local database.
        Intent next = signIn("ravi", "Ravi@2024");
        assertEquals(IncompleteInformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.tokenOf("ravi"), prefs().getString("app_token", ""));
        assertEquals(102, prefs().getInt("user_id", -1));
        assertEquals("Ravi", new SQLiteHandler(RuntimeEnvironment.getApplication()).getUserBasicDetails().getFirstName());
    }

    @Test
    public void wrongPasswordIsRefused() {
        nextStarted(enterInstitute("DEMO01"));
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_login_username, "asha");
        type(login, R.id.et_login_password, "wrong");
        click(login, R.id.bt_login);
        idleUntil(() -> "Please enter valid username/password".equals(ShadowToast.getTextOfLatestToast()));
        // An empty token means no session was stored.
        assertEquals("", prefs().getString("app_token", ""));
    }

    @Test
    public void forgotPasswordResetsItThroughTheOneTimeCode() {
        ForgotPasswordActivity activity = open(ForgotPasswordActivity.class);
        type(activity, R.id.et_forgot_username, "meera");
        click(activity, R.id.bt_forgot_send_otp);
        idleUntil(() -> current(activity) instanceof FragmentOTP);
        // Picks a code certain to differ from the one just issued: 111111 if the real code is
        // 000000, otherwise 000000.
        type(activity, R.id.et_forgot_otp, "000000".equals(server.lastOtp("meera")) ? "111111" : "000000");
        click(activity, R.id.bt_forgot_verify);
        idleUntil(() -> ShadowToast.shownToastCount() > 0);
        // After the wrong code, the flow must stay on the code step.
        assertTrue(current(activity) instanceof FragmentOTP);

        type(activity, R.id.et_forgot_otp, server.lastOtp("meera"));
        click(activity, R.id.bt_forgot_verify);
        idleUntil(() -> current(activity) instanceof FragmentChangePassword);
        type(activity, R.id.et_change_password1, "Meera@2025");
        type(activity, R.id.et_change_password2, "Meera@2025");
        // The same button id is clicked again, now on the password step.
        click(activity, R.id.bt_forgot_verify);
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Checks that the server holds the new password, not only that the login screen opened.
        assertEquals("Meera@2025", server.candidate("meera").get("password").getAsString());
    }

    @Test
    public void confirmingBasicDetailsSendsThemAndOpensHome() {
        signIn("ravi", "Ravi@2024");
        IncompleteInformationActivity activity = open(IncompleteInformationActivity.class);
        type(activity, R.id.et_user_info_last_name, "Kumar");
        type(activity, R.id.et_user_info_mobile, "9876543210");
        type(activity, R.id.et_user_info_email, "ravi@example.com");
        click(activity, R.id.bt_user_info_update);
        assertEquals(HomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("ravi@example.com", server.candidate("ravi").getAsJsonObject("Profile").get("email").getAsString());
        // This flag must be set once the details are confirmed.
        assertTrue(prefs().getBoolean("asked_for_details_confirmation", false));
    }

    @Test
    public void autoLoginLinkSignsIn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstituteCodeActivity.class)
                .putExtra("AutoLogin", autoLoginPayload("asha"));
        String before = server.tokenOf("asha");
        ActivityController<InstituteCodeActivity> screen = Robolectric.buildActivity(InstituteCodeActivity.class, intent).create();
        Thread.sleep(500); // replies wait for the main looper, which is not run meanwhile
        // Either no login happened during the wait, leaving the token unchanged, or the institute
        // id was already stored; signing in must never come before the institute is saved.
        assertTrue("signed in before the institute was saved", Objects.equals(before, server.tokenOf("asha")) || prefs().getInt("institute_id", -1) > 0);
        InstituteCodeActivity activity = screen.start().resume().visible().get();
        nextStarted(activity);
        assertEquals(server.tokenOf("asha"), prefs().getString("app_token", ""));
        // The name must match the institute code carried in the payload, DEMO01.
        assertEquals("Demo Institute of Technology", prefs().getString("institute_name", ""));
    }

    @Test
    public void undecryptableAutoLoginLeavesTheCodeScreenOpen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstituteCodeActivity.class)
                .putExtra("AutoLogin", "bm90IGEgcGF5bG9hZA==");
        InstituteCodeActivity activity = open(InstituteCodeActivity.class, intent);
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.et_team_code).isShown());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void installReferrerLogsIn() throws Exception {
        InstituteCodeActivity activity = open(InstituteCodeActivity.class);
        // Calls the receiver directly, with the same kind of encrypted payload as the referrer
        // extra, to show an install referrer signs in just as the link does.
        new ReferrerReceiver().onReceive(activity, new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", autoLoginPayload("asha")));
        nextStarted(activity);
        assertEquals(server.tokenOf("asha"), prefs().getString("app_token", ""));
    }

    @Test
    public void expiredTokenLogsOut() {
        // Stores a token the test server rejects, so the screen's first request fails as an
        // expired session.
        prefs().edit().putString("app_token", "expired").putString("lang", "en").commit();
        AppliedJobsActivity activity = open(AppliedJobsActivity.class);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The token must already be cleared while the dialog is still showing.
        assertEquals("", prefs().getString("app_token", ""));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog returns the user to the institute code screen.
        assertEquals(InstituteCodeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    private static String autoLoginPayload(String username) throws Exception {
        // Builds JSON with the institute code, the username and a new token from the server, then
        // encrypts it the same way a link or referrer would carry it.
        String json = "{\"Institute_code\":\"DEMO01\",\"Username\":\"" + username
                + "\",\"AutoLogin_Token\":\"" + server.issueAutoLoginToken(username) + "\"}";
        return NewEncryptDecryptGCMNoPadding.encryptDataWithGCMNoPadding(json);
    }

    private static Fragment current(ForgotPasswordActivity activity) {
        // The fragment currently filling the forgot_main container shows which step the flow is
        // on.
        return activity.getSupportFragmentManager().findFragmentById(R.id.forgot_main);
    }
}
