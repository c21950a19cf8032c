/*
 * Drives the profile screen through Robolectric against the shared portal server. Each test signs
 * in, loads the candidate's server profile into SQLite through ProfileLoaderAsync, edits one tab
 * through its rows, dialogs and list or degree screens, then presses back and reads the section
 * the server now holds. Robolectric does not launch the list and degree screens, so helpers catch
 * the intent the profile started, build that activity by hand and pass its result back with
 * receiveResult, and every pick follows that order. The four sections are copied before each test
 * and written back after it, because the server object is static and outlives the test.
 */
package com.qualelix.optara;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.qualelix.optara.Activities.DegreeDetailsActivity;
import com.qualelix.optara.Activities.ProfileActivity;
import com.qualelix.optara.Adapter.AutoFillAdapter;
import com.qualelix.optara.Database.SQLiteHandler;
import com.qualelix.optara.Model.Academic;
import com.qualelix.optara.Model.MixedAcademic;
import com.qualelix.optara.Model.Project;
import com.qualelix.optara.Services.ProfileLoaderAsync;
import com.qualelix.optara.Services.ProfileUploaderService;
import com.qualelix.optara.Utilities.API;
import com.qualelix.optara.Utilities.Values;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.IntSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The profile tabs, their editors and pickers, the upload of edited sections, the resume. */
public class ProfileTest extends PortalTest {

    /**
     * Top-level keys of the candidate JSON that restoreAsha writes back; a section a test edits
     * but that is missing here would stay changed for later tests.
     */
    private static final String[] SECTIONS = {"Profile", "Academic", "Career", "Professional"};
    /**
     * Deep copy taken before any edit, so later in-place changes to the server's JsonObject do not
     * reach it.
     */
    private JsonObject saved;
    /**
     * Local store the screens read and write; tests check it directly to see an edit before
     * anything is uploaded.
     */
    private SQLiteHandler db;
    /**
     * Intent of the degree screen most recently opened by degree(); returnResult replies to it, so
     * each returnResult must follow the degree() call for the same screen.
     */
    private Intent degreeRequest;

    @Before
    public void signInAsAsha() {
        signInConfirmed("asha", "Asha@2024");
        // Copied after sign-in and before any edit, so the restore puts back the state each test
        // starts from.
        saved = server.candidate("asha").deepCopy();
        db = new SQLiteHandler(RuntimeEnvironment.getApplication());
    }

    /** Other tests read asha's profile, so it goes back as it was. */
    @After
    public void restoreAsha() {
        // JsonObject.add replaces a key whole, so nested arrays such as projects and
        // qualifications return exactly as they were copied.
        for (String k : SECTIONS) server.candidate("asha").add(k, saved.get(k));
    }

    @Test
    public void opensAtEachTypeAndUploadsTheEditedSectionOnLeaving() throws Exception {
        // Indexed by ProfileType: type 0 sends no extra and, like type 1, must land on the
        // personal tab; 2 is academic, 3 professional and 4 career.
        int[] titles = {R.string.personal, R.string.personal, R.string.academic, R.string.professional, R.string.career};
        for (int type = 0; type <= 4; type++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class);
            // Type 0 leaves the extra out, which checks the default tab when the intent carries no
            // ProfileType.
            if (type > 0) intent.putExtra("ProfileType", type);
            TabLayout tabs = open(ProfileActivity.class, intent).findViewById(R.id.profile_tabs);
            assertEquals(RuntimeEnvironment.getApplication().getString(titles[type]), tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        }
        ProfileActivity profile = openProfile(1);
        // Rows are found by the text they show; the name row opens a text dialog whose save writes
        // to SQLite at once.
        row(profile, R.id.profile_personal_details_recycle, "Asha").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_profile_text)).setText("Aasha");
        dialog.findViewById(R.id.bt_profile_editable_save).performClick();
        // The new first name is already in the local store here, before the screen is left.
        assertEquals("Aasha Kulkarni", db.getFullName());
        row(profile, R.id.profile_personal_details_recycle, "asha.kulkarni@example.com").performClick();
        // The email row reuses the same text dialog but sets an email input type; the dialog is
        // then dismissed without saving.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_profile_text)).getInputType());
        ShadowDialog.getLatestDialog().dismiss();
        // Leaving the screen is what uploads the edited section; afterwards the server holds the
        // new name and SQLite no longer flags any upload as pending.
        leave(profile);
        assertEquals("Aasha", section("Profile").get("firstname").getAsString());
        assertFalse(db.needToUploadProfile());
    }

    @Test
    public void failedUploadIsLeftToTheService() throws Exception {
        ProfileActivity profile = openProfile(3);
        // Writes the summary and flags the professional section directly in SQLite, without going
        // through the screen.
        db.insertUpdateUsersDetails("profile_summery", "Retried summary");
        db.setProfileSectionToBeUploaded("professional");
        // The working token is kept so it can be put back before the service retries.
        String token = prefs().getString("app_token", "");
        prefs().edit().putString("app_token", "expired").commit();
        // Values is invalidated after changing the token, as the base class does before each test,
        // so the upload on leaving uses the unknown token and fails.
        Values.invalidateValues();
        leave(profile);
        // The failed upload starts the uploader service with action UPLOAD_SERVICE, and the
        // section stays flagged for it.
        Intent retry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("UPLOAD_SERVICE", retry.getAction());
        assertTrue(db.needToUploadProfileDetails("professional"));

        prefs().edit().putString("app_token", token).commit();
        Values.invalidateValues();
        // Robolectric does not run a started service, so it is built from the captured intent and
        // given one start command.
        ProfileUploaderService service = Robolectric.buildService(ProfileUploaderService.class, retry).create().startCommand(0, 1).get();
        // Moves the main looper three seconds ahead so anything the service posts with a delay
        // comes due.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The wait ends only when no section is pending and the service has stopped itself.
        idleUntil(() -> !db.needToUploadProfile() && shadowOf(service).isStoppedBySelf());
        assertEquals("Retried summary", section("Professional").get("summary").getAsString());
    }

    @Test
    public void personalPickersChainStateCityAndArea() throws Exception {
        ProfileActivity profile = openProfile(1);
        // Each row opens a list screen whose pick the profile applies; Bengaluru and Whitefield
        // can be picked only because the city and area lists follow the state and city chosen just
        // before.
        row(profile, R.id.profile_personal_details_recycle, "Maharashtra").performClick();
        pick(profile, "Karnataka");
        row(profile, R.id.profile_personal_details_recycle, "Pune").performClick();
        pick(profile, "Bengaluru");
        row(profile, R.id.profile_personal_details_recycle, "Hinjewadi").performClick();
        pick(profile, "Whitefield");
        row(profile, R.id.profile_personal_details_recycle, "Single").performClick();
        pick(profile, "Married");
        // The language list is multi-select: picking Kannada adds to the three languages already
        // shown, so it is the fourth entry of the uploaded array.
        row(profile, R.id.profile_personal_details_recycle, "English,Hindi,Marathi").performClick();
        pick(profile, "Kannada");
        // The city id is stored locally as soon as the pick is handed back, before any upload.
        assertEquals(201, db.getSavedCityId());
        leave(profile);
        JsonObject p = section("Profile");
        // Names and ids for state, city and area are checked together in one string, with marital
        // status sent as a one-letter code.
        assertEquals("Karnataka/2 Bengaluru/201 Whitefield/1006 M", p.get("state").getAsString() + "/" + p.get("state_id") + " "
                + p.get("city").getAsString() + "/" + p.get("city_id") + " " + p.get("area").getAsString() + "/" + p.get("area_id")
                + " " + p.get("maritalstatus").getAsString());
        assertEquals("{\"language_id\":4,\"language\":\"Kannada\"}", p.getAsJsonArray("Language").get(3).toString());
    }

    @Test
    public void searchedStatesChangeOnlyWhenPublished() throws Exception {
        ProfileActivity profile = openProfile(1);
        row(profile, R.id.profile_personal_details_recycle, "Maharashtra").performClick();
        // The state list screen's adapter implements Filterable, and filterApart drives its filter
        // in two halves.
        RecyclerView.Adapter<?> states = ((RecyclerView) listScreen(profile).findViewById(R.id.selectable_list_recycle)).getAdapter();
        filterApart(((Filterable) states).getFilter(), "Kar", states::getItemCount);
    }

    @Test
    public void searchedCitiesChangeOnlyWhenPublished() throws Exception {
        // On the career tab the job location row opens a city list, whose search gets the same
        // check.
        ProfileActivity profile = openProfile(4);
        click(profile, R.id.layout_career_location);
        RecyclerView.Adapter<?> cities = ((RecyclerView) listScreen(profile).findViewById(R.id.selectable_list_recycle)).getAdapter();
        filterApart(((Filterable) cities).getFilter(), "Chen", cities::getItemCount);
    }

    @Test
    public void suggestionsChangeOnlyWhenPublished() throws Exception {
        // Built directly, outside any screen, against the qualification list endpoint.
        AutoFillAdapter adapter = new AutoFillAdapter(RuntimeEnvironment.getApplication(), 0, API.QUALIFICATION_LIST, 0);
        filterApart(adapter.getFilter(), "B.", adapter::getCount);
        // The item served at position 0 after publishing must be the first suggestion for the
        // prefix.
        assertEquals("B.E./B.Tech", adapter.getItem(0).getValue());
    }

    @Test
    public void academicRowTappedWhileTheListReloadsOpensNothing() throws Exception {
        ProfileActivity profile = openProfile(2);
        // The row view is kept so it can be tapped again after the list has changed beneath it.
        View twelfth = row(profile, R.id.academic_profile_recycle_view, "12th");
        DegreeDetailsActivity degree = degree(profile, twelfth);
        // Saving without changes finishes the degree screen, and handing back its result makes the
        // profile reload its academic list.
        click(degree, R.id.bt_degree_save);
        returnResult(profile, degree);
        // Tapping the old row view while that reload is under way must start no degree screen.
        twelfth.performClick();
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void twelfthRecordIsAddedAndEdited() throws Exception {
        ProfileActivity profile = openProfile(2);
        DegreeDetailsActivity degree = degree(profile, row(profile, R.id.academic_profile_recycle_view, "12th"));
        // The existing 12th record is deleted first, so the list then shows an add row for that
        // level.
        click(degree, R.id.bt_degree_delete);
        returnResult(profile, degree);
        // The add button is a child of the row, so the click goes to that button rather than to
        // the row.
        degree = degree(profile, row(profile, R.id.academic_profile_recycle_view, "Add 12th").findViewById(R.id.bt_add_academic_details));
        DegreeDetailsActivity adding = degree;
        // The qualification label is filled in after the screen opens, so the test waits for it
        // before choosing a branch.
        idleUntil(() -> "12th".equals(text(adding, R.id.tv_degree_qualification)));
        click(degree, R.id.tv_degree_branch);
        pick(degree, "Commerce");
        click(degree, R.id.bt_degree_save);
        // A save with only the branch set is refused and the screen stays open until institute,
        // year and marks are typed.
        assertFalse(degree.isFinishing());
        type(degree, R.id.et_degree_institute, "Model College");
        type(degree, R.id.et_degree_passing_year, "2019");
        type(degree, R.id.et_degree_marks, "75.5");
        click(degree, R.id.bt_degree_save);
        returnResult(profile, degree);

        // The new record is reopened by its branch, which its row now shows, to check the stored
        // institute and to change the marks.
        degree = degree(profile, row(profile, R.id.academic_profile_recycle_view, "Commerce"));
        assertEquals("Model College", text(degree, R.id.et_degree_institute));
        type(degree, R.id.et_degree_marks, "80");
        click(degree, R.id.bt_degree_save);
        returnResult(profile, degree);
        Academic twelfth = null;
        // Scans the local academic list for the 12th entry; each item is cast to Academic, so a
        // list entry of another type would throw here.
        for (MixedAcademic a : db.getAcademicList()) if (((Academic) a).getQualification().equals("12th")) twelfth = (Academic) a;
        // The marks of 80 must have replaced 75.5, compared with zero tolerance.
        assertEquals(80f, twelfth.getPercentage(), 0);
        leave(profile);
        String sent = section("Academic").getAsJsonArray("Qualification").toString();
        // The whole substring must match, so field order and number formats in the request matter:
        // the year goes out as the integer 2019 and the marks as 80.0.
        assertTrue(sent, sent.contains("\"qualification\":\"12th\",\"branch\":\"Commerce\",\"branch_id\":3,\"passing_year\":2019,"
                + "\"marks_type\":\"P\",\"marks\":80.0,\"qualification_id\":39,\"qualification_type\":3"));
        // A second substring checks that the state and university fields follow the qualification
        // type in the uploaded object.
        assertTrue(sent, sent.contains("\"qualification_type\":3,\"state_id\":1,\"state_name\":\"Maharashtra\",\"university\":\"Maharashtra State Board\""));
    }

    @Test
    public void professionalRatingSummaryAndProjects() throws Exception {
        ProfileActivity profile = openProfile(3);
        click(profile, R.id.profile_english_rating_layout);
        // The option labelled Excellent is uploaded as english_rating 4.
        pick(profile, "(Excellent)");
        click(profile, R.id.tv_profile_summery_add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The audio permission is granted before the mic is tapped, so the dialog can start a
        // recognizer for the shadow to drive.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        dialog.findViewById(R.id.iv_summary_mic).performClick();
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("I build Android apps")));
        // Only a partial result is delivered; it alone must fill the summary.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnPartialResults(heard);
        dialog.findViewById(R.id.dialog_bt_profile_summery_save).performClick();
        // Compared after trimming, so surrounding whitespace added to the recognised text does not
        // matter.
        assertEquals("I build Android apps", db.getUserDetails("profile_summery").trim());

        click(profile, R.id.profile_add_project);
        // Year 2 selects spinner position 2; project() leaves the spinner alone when the year is
        // 0.
        project("Quiz App", 2);
        // The edit button opens the project dialog again, which project() refills to rename the
        // project.
        projectDialog(profile, "Quiz App").findViewById(R.id.dialog_bt_project_edit).performClick();
        project("Quiz Game", 0);
        // Deletes a project that was already in the profile; the remaining list must keep the
        // earlier project ahead of the edited one.
        projectDialog(profile, "Library Tracker").findViewById(R.id.dialog_bt_project_delete).performClick();
        ArrayList<String> titles = new ArrayList<>();
        for (Project p : db.getProjectList()) titles.add(p.getTitle());
        assertEquals(Arrays.asList("Campus Canteen App", "Quiz Game"), titles);
        leave(profile);
        JsonObject pr = section("Professional");
        assertEquals(4, pr.get("english_rating").getAsInt());
        assertEquals("I build Android apps", pr.get("summary").getAsString().trim());
        String projects = pr.getAsJsonArray("Project").toString();
        // Checked by substring that the rename replaced the old title instead of adding a second
        // project.
        assertTrue(projects, projects.contains("\"project_title\":\"Quiz Game\"") && projects.contains("Campus Canteen App")
                && !projects.contains("Library Tracker") && !projects.contains("Quiz App"));
    }

    @Test
    public void careerPickersAndResumeUploadAndDelete() throws Exception {
        ProfileActivity profile = openProfile(4);
        click(profile, R.id.layout_career_industry);
        pick(profile, "Retail");
        click(profile, R.id.layout_career_skills);
        pick(profile, "Python");
        click(profile, R.id.layout_career_location);
        pick(profile, "Chennai");
        // Picks are stored locally as soon as they are handed back, before anything is uploaded.
        assertEquals("Retail", db.getCareerDetails().getIndustry());

        // A small file starting with a PDF header is written to external storage and offered
        // through the app's FileProvider authority.
        File cv = new File(Environment.getExternalStorageDirectory(), "asha-cv.pdf");
        try (FileOutputStream out = new FileOutputStream(cv)) {
            out.write("%PDF-1.4 resume".getBytes());
        }
        Uri uri = FileProvider.getUriForFile(profile, "com.qualelix.optara.provider", cv);
        // Robolectric can't close a provider's file descriptor on Java 17, so the stream is handed over directly.
        shadowOf(profile.getContentResolver()).registerInputStream(uri, new java.io.FileInputStream(cv));
        click(profile, R.id.bt_upload_resume);
        // The upload button starts a picker, and the test answers that intent with the file's
        // content URI as the chosen document.
        shadowOf(profile).receiveResult(nextStarted(profile), Activity.RESULT_OK, new Intent().setData(uri));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The uploaded-resume layout appears only once the server has answered.
        idleUntil(() -> profile.findViewById(R.id.layout_uploaded_resume).isShown());
        String path = section("Career").get("Resume").getAsString();
        assertEquals(path, db.getResumePath());
        // The server's path is a URL; it is stored locally, and reading it back yields the bytes
        // that were written.
        assertEquals("%PDF-1.4 resume", new Scanner(new URL(path).openStream()).nextLine());

        click(profile, R.id.iv_resume_remove);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removal asks for confirmation; afterwards the server's resume is an empty string and the
        // upload button is shown again.
        idleUntil(() -> section("Career").get("Resume").getAsString().isEmpty() && profile.findViewById(R.id.bt_upload_resume).isShown());
        leave(profile);
        // Salary bounds are written straight to SQLite after leaving, to check the career tab
        // shows them the next time it opens.
        db.insertUpdateCareerTable("minimum_salary", "300000");
        db.insertUpdateCareerTable("max_salary", "450000");
        // The controller is kept so the activity can be recreated during the second upload.
        ActivityController<ProfileActivity> tab = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("ProfileType", 4)).setup();
        ProfileActivity again = tab.get();
        assertTrue(again.findViewById(R.id.bt_upload_resume).isShown());
        assertFalse(again.findViewById(R.id.layout_uploaded_resume).isShown());
        // The two stored bounds are shown joined with To.
        assertEquals("300000 To 450000", text(again, R.id.tv_career_salary_value));

        // A fresh stream is registered because the first upload has read the earlier one.
        shadowOf(again.getContentResolver()).registerInputStream(uri, new java.io.FileInputStream(cv));
        click(again, R.id.bt_upload_resume);
        shadowOf(again).receiveResult(nextStarted(again), Activity.RESULT_OK, new Intent().setData(uri));
        synchronized (server) { // the server answers once the screen has turned
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper(); // the dialog hands the click on through the looper
            // Recreation happens while the lock is held, so the reply arrives after the activity
            // that sent the request is gone and must still reach the local store.
            again = tab.recreate().get();
        }
        // The second upload is judged by the path stored in SQLite.
        idleUntil(() -> !db.getResumePath().isEmpty());
        leave(again);
        JsonObject c = section("Career");
        // Compared whole, so Industry holds only the one pick, while skills and locations are
        // checked by substring.
        assertEquals("[{\"industry_id\":4,\"industry_name\":\"Retail\"}]", c.getAsJsonArray("Industry").toString());
        assertTrue(c.getAsJsonArray("Skill").toString().contains("{\"skill_id\":2,\"skill\":\"Python\"}"));
        assertTrue(c.getAsJsonArray("JobLocation").toString().contains("{\"city_id\":401,\"city_name\":\"Chennai\"}"));
        // The relocate flag must reach the server as true.
        assertTrue(c.get("IsRelocate").getAsBoolean());
    }

    /** Opens the profile at a tab with asha's profile loaded into SQLite as after login. */
    private ProfileActivity openProfile(int type) throws Exception {
        // Only create() runs before the profile is loaded, so the tab starts against a filled
        // local store.
        ActivityController<ProfileActivity> c = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("ProfileType", type)).create();
        // Fetches the candidate's profile JSON straight from the server with that candidate's
        // token.
        URL url = new URL(server.baseUrl() + "/User/GetCandidateProfile?token=" + server.tokenOf("asha"));
        // With the \A delimiter Scanner returns the whole response body as one token.
        new ProfileLoaderAsync(c.get(), new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A").next()).execute();
        // The default of true keeps the wait going until the loader has stored false for
        // should_fetch_profile.
        idleUntil(() -> !prefs().getBoolean("should_fetch_profile", true));
        // Start, resume and visible complete the lifecycle only after the data is in place.
        return c.start().resume().visible().get();
    }

    private static JsonObject section(String name) {
        // Reads the live server object, so it reflects every upload made so far.
        return server.candidate("asha").getAsJsonObject(name);
    }

    private static void leave(ProfileActivity profile) {
        // The back press starts the upload of edited sections and finishes the screen; the wait is
        // for the finish.
        profile.onBackPressed();
        idleUntil(profile::isFinishing);
    }

    /** The row of a list that shows the text, scrolled into view. */
    private static View row(Activity activity, int list, String text) {
        RecyclerView rv = activity.findViewById(list);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // RecyclerView binds only rows near its scroll position and Robolectric lays out
            // nothing by itself, so each position is scrolled to, then measured and laid out at
            // its current size before its holder is read.
            rv.scrollToPosition(i);
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches text that contains the string, ignoring case, so the first
            // row with any match wins.
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return row;
        }
        // fail throws, so the return after it is never reached.
        fail("no row shows " + text);
        return null;
    }

    /** The list screen the host opened. */
    @SuppressWarnings("unchecked")
    private static Activity listScreen(Activity host) throws Exception {
        Intent intent = nextStarted(host);
        // The class named in the started intent is built and set up, so the screen gets exactly
        // the extras the host sent.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Ticks the items on the list screen the host opened and hands its answer back. */
    private static void pick(Activity host, String... items) throws Exception {
        Activity list = listScreen(host);
        Intent intent = list.getIntent();
        // Each named item is ticked in order before the submit button is pressed.
        for (String item : items) row(list, R.id.selectable_list_recycle, item).performClick();
        click(list, R.id.tv_selectable_list_submit);
        // The result goes back against the intent the host started, which Robolectric matches to
        // the host's pending request.
        shadowOf(host).receiveResult(intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /**
     * Filters as a device does: performFiltering on a thread of its own, then publishResults on the
     * main one (Robolectric's Filter runs both at once). The rows shown may change only when published.
     */
    private static void filterApart(Filter filter, String text, IntSupplier shown) throws Exception {
        int before = shown.getAsInt();
        // performFiltering is protected, so it is called by reflection on a thread of its own.
        FutureTask<Object> worker = new FutureTask<>(() -> ReflectionHelpers.callInstanceMethod(filter, "performFiltering",
                ClassParameter.from(CharSequence.class, text)));
        new Thread(worker).start();
        // idleUntil keeps the main looper running while the worker filters, so anything the filter
        // posts there is delivered before the check.
        idleUntil(worker::isDone);
        assertEquals("the rows changed before they were published", before, shown.getAsInt());
        // FilterResults is a nested class loaded by name for the parameter type, and it receives
        // what the worker returned.
        ReflectionHelpers.callInstanceMethod(filter, "publishResults", ClassParameter.from(CharSequence.class, text),
                ClassParameter.from(Class.forName("android.widget.Filter$FilterResults"), worker.get()));
        // The search text must change the row count; a text that matches every row would fail
        // here.
        assertNotEquals(before, shown.getAsInt());
    }

    private DegreeDetailsActivity degree(ProfileActivity profile, View clicked) {
        clicked.performClick();
        // The intent is captured before building the degree screen so returnResult can reply to
        // it.
        degreeRequest = nextStarted(profile);
        return Robolectric.buildActivity(DegreeDetailsActivity.class, degreeRequest).setup().get();
    }

    private void returnResult(ProfileActivity profile, DegreeDetailsActivity degree) {
        // The degree screen must have finished itself; only its result code goes back, with no
        // data intent.
        assertTrue(degree.isFinishing());
        shadowOf(profile).receiveResult(degreeRequest, shadowOf(degree).getResultCode(), null);
    }

    private static void project(String title, int year) {
        // The latest dialog must be the project editor; the description is made from the title.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_add_project_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.et_add_project_description)).setText("A " + title);
        // Year 0 leaves the spinner at the position it already has.
        if (year > 0) ((Spinner) dialog.findViewById(R.id.sp_project_complete_year)).setSelection(year);
        dialog.findViewById(R.id.bt_save_project).performClick();
    }

    private static Dialog projectDialog(ProfileActivity profile, String title) {
        ArrayList<View> found = new ArrayList<>();
        // The first view showing the title is used and its parent is tapped to open that project's
        // dialog; matching is by contained text.
        profile.findViewById(R.id.profile_projects_layout).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        return ShadowDialog.getLatestDialog();
    }
}
