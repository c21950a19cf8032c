package com.qualelix.optara;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.volley.RequestQueue;
import com.qualelix.optara.Activities.InstituteCodeActivity;
import com.qualelix.optara.Activities.LoginActivity;
import com.qualelix.optara.Handlers.VolleyHandler;
import com.qualelix.optara.Utilities.Values;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import portal.PortalServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against the replacement server, which the app reaches through API.DOMAIN. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {

    protected static PortalServer server;

    @Before
    public void startPortal() throws Exception {
        // One server per Robolectric sandbox: API.DOMAIN is read once when the sandbox loads API.
        if (server == null) {
            server = PortalServer.start();
            System.setProperty("optara.api.domain", server.baseUrl());
        }
        Values.invalidateValues();
        // FileProvider keeps its roots in a static cache, and each test has other storage folders.
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
    }

    /**
     * Waits for the requests still in flight: Volley holds back a request while another one to the
     * same URL waits for its answer, which would block that URL for the tests that follow.
     */
    @After
    public void drainVolley() throws Exception {
        Object queue = field(VolleyHandler.class, "requestQueue").get(VolleyHandler.getInstance(RuntimeEnvironment.getApplication()));
        Set<?> requests = (Set<?>) field(RequestQueue.class, "mCurrentRequests").get(queue);
        idleUntil(() -> {
            synchronized (requests) {
                return requests.isEmpty();
            }
        });
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Idles the main looper, where Volley and Picasso deliver, until done holds (10 s at most). */
    protected static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the activity starts another one, and returns that intent. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("optara_pref", Context.MODE_PRIVATE);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Enters the institute code on the launcher; returns the launcher. */
    protected static InstituteCodeActivity enterInstitute(String code) {
        InstituteCodeActivity activity = open(InstituteCodeActivity.class);
        type(activity, R.id.et_team_code, code);
        click(activity, R.id.bt_tc_proceed);
        return activity;
    }

    /** Institute DEMO01 and the login screen as a user would; returns the intent login starts. */
    protected static Intent signIn(String username, String password) {
        nextStarted(enterInstitute("DEMO01"));
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_login_username, username);
        type(login, R.id.et_login_password, password);
        click(login, R.id.bt_login);
        return nextStarted(login);
    }

    /** A returning user: signed in with the basic details already confirmed. */
    protected static void signInConfirmed(String username, String password) {
        prefs().edit().putBoolean("asked_for_details_confirmation", true).commit();
        signIn(username, password);
    }

    protected static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
