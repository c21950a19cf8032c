/*
 * Robolectric tests that run HomeActivity against the test portal server and check that what the
 * screen shows or sends matches the server's records for the candidate asha. Most tests begin with
 * home(). It signs in and opens a first Home, which loads the profile and starts a second Home. It
 * waits until the recommended videos reach SQLite and then returns that second Home. Expected
 * values come from server.candidate(...) JSON or from get() requests to the server, so the
 * assertions follow whatever data the server holds instead of fixed numbers. Asynchronous results
 * are awaited through idleUntil conditions, and some of those conditions advance the main looper
 * themselves.
 */
package com.qualelix.optara;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualelix.optara.Activities.HomeActivity;
import com.qualelix.optara.Activities.NotificationActivity;
import com.qualelix.optara.Activities.RecommendedYoutubePlayer;
import com.qualelix.optara.Database.SQLiteHandler;
import com.qualelix.optara.Notifications.OptaraMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home after asha's login. */
public class HomeTest extends PortalTest {

    @Test
    public void dashboardShowsNameInstituteAndCounters() throws Exception {
        HomeActivity home = home();
        JsonObject asha = server.candidate("asha"), p = asha.getAsJsonObject("Profile");
        // The name line is firstname and lastname from the server's Profile object, joined by one
        // space.
        assertEquals(p.get("firstname").getAsString() + " " + p.get("lastname").getAsString(), text(home, R.id.tv_home_name));
        assertEquals("( Demo Institute of Technology )", text(home, R.id.tv_home_institute_name));
        // The recommended count is not in the candidate record, so it is read from the dashboard
        // endpoint with asha's session token.
        int recommended = get("User/GetCandidateDashBoard?Token=" + server.tokenOf("asha")).get("RecommendedJobsCount").getAsInt();
        // The three counters are compared as one string in the order recommended, applied,
        // favourite, each padded by count(). For example 7, 2 and 0 give "0702" followed by "0".
        String counts = count(recommended) + count(asha.getAsJsonArray("Applications").size()) + count(asha.getAsJsonArray("Favourites").size());
        // The counters fill in only after network replies, so each check first advances the main
        // looper by 200 ms.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return counts.equals(text(home, R.id.tv_home_recommended_count) + text(home, R.id.tv_home_applied_count)
                    + text(home, R.id.tv_home_in_favourite_count));
        });
    }

    @Test
    public void jobSummaryChartHoldsTheStatusCounts() {
        HomeActivity home = home();
        // n is indexed by status_id, so the server's status ids must lie between 0 and 10.
        int[] n = new int[11];
        for (JsonElement a : server.candidate("asha").getAsJsonArray("Applications")) n[a.getAsJsonObject().get("status_id").getAsInt()]++;
        // A one-element array lets the lambda keep the chart it finds.
        BarChart[] chart = new BarChart[1];
        idleUntil(() -> (chart[0] = home.findViewById(R.id.learning_chart)) != null);
        List<BarEntry> bars = chart[0].getData().getDataSets().get(0).getEntries();
        int[] shown = new int[bars.size()];
        for (int i = 0; i < shown.length; i++) shown[i] = (int) bars.get(i).getY();
        // The chart has one bar for each of statuses 1, 2, 5, 6 and 7, in that order. For example,
        // applications with statuses 1, 1 and 5 give the bars 2, 0, 1, 0, 0.
        assertArrayEquals(new int[]{n[1], n[2], n[5], n[6], n[7]}, shown);
    }

    @Test
    public void notLookingWithAReasonReachesTheServerAndChangesTheCard() {
        HomeActivity home = home();
        // The reason is 3 if the stored LookingStatus is already 2, otherwise 2. It therefore
        // always differs from the stored value, so the wait below can only pass once the server
        // records the change. The radio button id is used as the reason value.
        int reason = server.candidate("asha").get("LookingStatus").getAsInt() == 2 ? 3 : 2;
        click(home, R.id.bt_not_looking_for_job);
        ((RadioGroup) home.findViewById(R.id.rg_not_looking)).check(reason);
        click(home, R.id.bt_home_not_looking_save);
        idleUntil(() -> server.candidate("asha").get("LookingStatus").getAsInt() == reason);
        // After a successful save, the card shows the not-looking text, the reason group is gone
        // from the layout, and looking_for_job is 2 whichever reason was picked.
        assertEquals(home.getString(R.string.not_looking_for_a_job), text(home, R.id.tv_home_job_status));
        assertNull(home.findViewById(R.id.rg_not_looking));
        assertEquals(2, prefs().getInt("looking_for_job", 0));
    }

    @Test
    public void notLookingNeedsAReasonAndYesSendsLooking() {
        HomeActivity home = home();
        click(home, R.id.bt_not_looking_for_job);
        ((RadioGroup) home.findViewById(R.id.rg_not_looking)).clearCheck();
        click(home, R.id.bt_home_not_looking_save);
        assertEquals("Please select the reason", ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs().getInt("looking_for_job", 0));

        // A non-zero status is set on the server first, so the wait for 0 can only pass after the
        // yes button sends the looking status.
        server.candidate("asha").addProperty("LookingStatus", 4);
        click(home, R.id.bt_looking_for_job);
        idleUntil(() -> server.candidate("asha").get("LookingStatus").getAsInt() == 0);
        assertEquals(home.getString(R.string.looking_for_job), text(home, R.id.tv_home_job_status));
    }

    @Test
    public void videoTapOpensThePlayerOnItsEmbedPage() {
        HomeActivity home = home();
        // The first card's title is matched against the server's videos list to find the Url that
        // the tap should pass on.
        View card = ((RecyclerView) home.findViewById(R.id.recommended_videos_recycle_view)).getChildAt(0);
        String url = null;
        for (JsonElement v : server.data().getAsJsonArray("videos"))
            if (v.getAsJsonObject().get("Name").getAsString().equals(text(card, R.id.stack_card_text))) url = v.getAsJsonObject().get("Url").getAsString();
        card.findViewById(R.id.stack_card_thumbnail).performClick();
        Intent intent = nextStarted(home);
        // The video_id extra carries the video's Url value, and the player loads it appended to
        // the YouTube embed path.
        assertEquals(url, intent.getStringExtra("video_id"));
        RecommendedYoutubePlayer player = open(RecommendedYoutubePlayer.class, intent);
        WebView web = player.findViewById(R.id.youtube_player_web_view);
        assertEquals("https://www.youtube.com/embed/" + url, shadowOf(web).getLastLoadedUrl());
        // Navigating up must finish the player.
        player.onSupportNavigateUp();
        assertTrue(player.isFinishing());
    }

    @Test
    public void readyResumeIsSavedWithTheServersBytes() throws Exception {
        HomeActivity home = home();
        // The permission is granted beforehand so that saving the resume to external storage is
        // not stopped by a permission request.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(home, R.id.bt_home_resume_card_complete);
        // Choosing the p2 template in the dialog matches Template_id=2 in the request below. The
        // save ends by starting a VIEW intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_resume_p2).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted(home).getAction());
        // The file name is the stored full name with spaces turned into underscores. For example,
        // "First Last" is saved as Optara/First_Last_Resume.pdf.
        File saved = new File(Environment.getExternalStorageDirectory(), "Optara/" + db().getFullName().replace(' ', '_') + "_Resume.pdf");
        // The server answers with a Path URL. The saved file must hold exactly the bytes
        // downloaded from that URL.
        String path = get("User/CreateCandidateResume?Template_id=2&Token=" + server.tokenOf("asha")).get("Path").getAsString();
        try (InputStream in = new URL(path).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
    }

    @Test
    public void firstOpenLoadsTheProfileIntoSqliteAndReloads() throws Exception {
        signInConfirmed("asha", "Asha@2024");
        // The removed Profile is kept so it can be put back once the failed load has drained.
        JsonElement profile = server.candidate("asha").remove("Profile"); // the server fails the fetch
        HomeActivity failed = open(HomeActivity.class);
        drainVolley();
        server.candidate("asha").add("Profile", profile);
        // After the failed load, Home starts no other activity, so it does not reload.
        assertNull(shadowOf(failed).getNextStartedActivity());

        // With the profile restored, the first Home shows the personal percentage view, starts a
        // reloaded Home and finishes itself.
        HomeActivity first = open(HomeActivity.class);
        assertTrue(first.findViewById(R.id.tv_home_personal_percentage).isShown());
        HomeActivity reloaded = open(HomeActivity.class, nextStarted(first));
        assertTrue(first.isFinishing());
        // The reloaded Home has no percentage view, and its resume button offers the download.
        assertNull(reloaded.findViewById(R.id.tv_home_personal_percentage));
        assertEquals(reloaded.getString(R.string.download_resume), text(reloaded, R.id.bt_home_resume_card_complete));

        // SQLite must now mirror the server record: the email, the number of qualifications and
        // projects, the summary, and 100 for each of the four completion percentages.
        JsonObject asha = server.candidate("asha"), p = asha.getAsJsonObject("Profile");
        SQLiteHandler db = db();
        assertEquals(p.get("email").getAsString(), db.getUserBasicDetails().getEmailId());
        assertEquals(asha.getAsJsonObject("Academic").getAsJsonArray("Qualification").size(), db.getAcademicList().size());
        assertEquals(asha.getAsJsonObject("Professional").getAsJsonArray("Project").size(), db.getProjectList().size());
        assertEquals(asha.getAsJsonObject("Professional").get("summary").getAsString(), db.getUserDetails("profile_summery"));
        assertArrayEquals(new int[]{100, 100, 100, 100}, new int[]{db.getPersonalProfilePercentage(), db.getAcademicPercentage(),
                db.getProfessionalPercentage(), db.getCareerPercentage()});
        // The default here is true, so an absent should_fetch_profile key would fail the check.
        assertFalse(prefs().getBoolean("should_fetch_profile", true));
    }

    @Test
    public void deviceRecordReachesTheServer() {
        // The token is made unique for each run, so the wait cannot match a value left over from
        // an earlier run.
        String token = "fcm-" + System.nanoTime();
        // The token is handed to the messaging service before Home opens, and Home then sends the
        // device record carrying it.
        new OptaraMessagingService().onNewToken(token);
        home();
        // Device is checked to be a JSON object before FCMToken is read from it.
        idleUntil(() -> server.candidate("asha").get("Device").isJsonObject()
                && token.equals(server.candidate("asha").getAsJsonObject("Device").get("FCMToken").getAsString()));
        JsonObject device = server.candidate("asha").getAsJsonObject("Device");
        assertEquals(Build.MODEL, device.get("Model").getAsString());
        assertEquals(BuildConfig.VERSION_NAME, device.get("AppVersion").getAsString());
    }

    @Test
    public void storedCrashReportIsOfferedOnceByMailThenRemoved() {
        // The first home() signs in and loads the profile. Only after that is a crash log stored;
        // commit writes it synchronously so the next Home sees it at once.
        home();
        SharedPreferences errors = RuntimeEnvironment.getApplication().getSharedPreferences("error_pref", 0);
        errors.edit().putString("error_log", "CAUSE OF ERROR").commit();
        HomeActivity home = open(HomeActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Accepting the dialog starts a chooser whose EXTRA_INTENT is the mail carrying the log
        // text. The stored log is removed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent mail = nextStarted(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("CAUSE OF ERROR", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(errors.contains("error_log"));
        // A further Home finds no log, so the latest dialog is still the one from before.
        open(HomeActivity.class);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void bellOpensNotifications() {
        HomeActivity home = home();
        click(home, R.id.notifaction);
        assertEquals(NotificationActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void homeSurvivesTheUpdateCheckWithoutPlayStore() {
        home();
        // This Home is built directly and idled for five seconds after setup and again after a
        // pause and resume. It must neither finish nor start another activity.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(controller.get().isFinishing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /** Logs asha in and opens Home; the first Home fetches the profile and restarts, and the restarted one is returned. */
    private static HomeActivity home() {
        // The intent started by the first Home is the reload. Waiting until the videos are in
        // SQLite before opening it lets the reloaded Home find them.
        signInConfirmed("asha", "Asha@2024");
        Intent reload = nextStarted(open(HomeActivity.class));
        idleUntil(() -> !db().getRecommendedVideosList().isEmpty());
        return open(HomeActivity.class, reload);
    }

    /**
     * Each call makes a new handler on the application context, so reads go to the app's own
     * database.
     */
    private static SQLiteHandler db() {
        return new SQLiteHandler(RuntimeEnvironment.getApplication());
    }

    /**
     * Padding matches the dashboard: 3 becomes "03" and 12 stays "12". Zero is shown as a single
     * "0".
     */
    private static String count(int n) {
        return n == 0 ? "0" : String.format("%02d", n);
    }

    private static String text(View view, int id) {
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Requests server.baseUrl()/path over HTTP, decodes the body as UTF-8 and parses it as a JSON
     * object. An answer that is not an object throws.
     */
    private static JsonObject get(String path) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + "/" + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
        }
    }
}
