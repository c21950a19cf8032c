/*
 * Robolectric tests for the job screens, namely the job lists, search, job details with apply,
 * applied jobs and favourites, run as asha or ravi. Each test compares what the lists bind with
 * the server's own answers. rows() builds and binds a fresh view holder for every job row (view
 * type 1), so it reads every adapter item and not only the rows laid out on screen. titles()
 * fetches the same data through ask() and formats it the same way, marking institute jobs with "
 * *". holder() waits for a laid-out row when a test has to tap one. One test changes asha's
 * applications and restores them in a finally block.
 */
package com.qualelix.optara;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.qualelix.optara.Activities.AppliedJobsActivity;
import com.qualelix.optara.Activities.FavouriteJobsActivity;
import com.qualelix.optara.Activities.JobDetailsActivity;
import com.qualelix.optara.Activities.JobListActivity;
import com.qualelix.optara.Activities.ProfileActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job lists and search, details with apply, applied jobs, favourite jobs. */
public class JobsTest extends PortalTest {

    @Test
    public void newJobsListShowsTheServersJobsAndScrollingFetchesTheNextPage() throws Exception {
        signInConfirmed("asha", "Asha@2024");
        // Type 1 opens the new-jobs list, whose first page is the server's GetRecommendedJobs
        // answer for Type=1, Index=0.
        JobListActivity activity = open(JobListActivity.class, new Intent(RuntimeEnvironment.getApplication(), JobListActivity.class)
                .putExtra("Type", 1));
        RecyclerView list = activity.findViewById(R.id.job_list_recycle_view);
        idleUntil(() -> !rows(list, R.id.tv_job_title).isEmpty());
        List<String> all = titles("GetRecommendedJobs?Type=1&Index=0", true);
        assertEquals(all, rows(list, R.id.tv_job_title));
        // Before the second page arrives, the last adapter item has view type 2 rather than job
        // type 1.
        assertEquals(2, list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1));

        // Pages start at multiples of 10, so the second page is Index=10. Scrolling to the last
        // item loads it, and the wait then needs more than ten job rows.
        all.addAll(titles("GetRecommendedJobs?Type=1&Index=10", true));
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        idleUntil(() -> rows(list, R.id.tv_job_title).size() > 10);
        assertEquals(all, rows(list, R.id.tv_job_title));
    }

    @Test
    public void quickAndAdvancedSearchesNarrowTheList() {
        signInConfirmed("asha", "Asha@2024");
        // Type 2 with a Query runs a quick search. The expected titles are fixed here: four
        // developer jobs, each marked as an institute job.
        JobListActivity activity = open(JobListActivity.class, new Intent(RuntimeEnvironment.getApplication(), JobListActivity.class)
                .putExtra("Type", 2).putExtra("Query", "developer PUNE"));
        RecyclerView list = activity.findViewById(R.id.job_list_recycle_view);
        idleUntil(() -> !rows(list, R.id.tv_job_title).isEmpty());
        assertEquals(List.of("Frontend Developer Intern *", "Software Developer *", "Web Developer *", "Junior Java Developer *"),
                rows(list, R.id.tv_job_title));

        // The search menu opens a fragment tagged JobSearch. Its skills and company fields drive
        // the advanced search, after which the list must be exactly these two titles in this
        // order.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("JobSearch").getView();
        ((TextView) sheet.findViewById(R.id.et_search_skills)).setText("Python, sql");
        ((TextView) sheet.findViewById(R.id.et_search_company)).setText("brightlane");
        sheet.findViewById(R.id.bt_search).performClick();
        idleUntil(() -> rows(list, R.id.tv_job_title).equals(List.of("Python Developer", "Junior Java Developer *")));
    }

    @Test
    public void recommendedListWarnsOfAnIncompleteProfile() throws Exception {
        signInConfirmed("ravi", "Ravi@2024");
        // Opened without extras, the list shows the server's Type=3 answer, and its first row is a
        // warning row of view type 3.
        JobListActivity activity = open(JobListActivity.class);
        RecyclerView list = activity.findViewById(R.id.job_list_recycle_view);
        RecyclerView.ViewHolder warning = holder(list, 0);
        assertEquals(titles("GetRecommendedJobs?Type=3&Index=0", true), rows(list, R.id.tv_job_title));
        assertEquals(3, warning.getItemViewType());
        // The warning's button opens ProfileActivity with ProfileType 4.
        warning.itemView.findViewById(R.id.bt_incomplete_go_to_profile).performClick();
        Intent next = nextStarted(activity);
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("ProfileType", 0));
    }

    @Test
    public void applyingShowsTheStatusAndASecondApplyIsRefused() throws Exception {
        signInConfirmed("ravi", "Ravi@2024");
        // Job 999 returns no details. The screen toasts the fetch error and keeps its bottom bar
        // hidden.
        JobDetailsActivity missing = open(JobDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), JobDetailsActivity.class).putExtra("JobId", 999));
        idleUntil(() -> missing.getString(R.string.unable_fetch_job_details).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(missing.findViewById(R.id.job_details_main_bottom_bar).isShown());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobDetailsActivity.class).putExtra("JobId", 13);
        JobDetailsActivity details = open(JobDetailsActivity.class, intent);
        idleUntil(() -> "Mechanical Technician".equals(text(details, R.id.tv_job_details_title)));
        // Before applying, the status layout for job 13 is hidden.
        assertFalse(details.findViewById(R.id.job_status_layout).isShown());
        // A successful apply raises applied_jobs_count by one. The second tap's toast is checked
        // without waiting, so that refusal happens without a network round trip.
        int applied = prefs().getInt("applied_jobs_count", 0);
        click(details, R.id.job_details_apply);
        idleUntil(() -> details.getString(R.string.successfully_applied_jobs).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(applied + 1, prefs().getInt("applied_jobs_count", 0));
        click(details, R.id.job_details_apply);
        assertEquals("You have already applied for the job.", ShadowToast.getTextOfLatestToast());

        // Reopening the job shows the status Applied, and the server itself refuses a second
        // CandidateApply for job 13.
        JobDetailsActivity again = open(JobDetailsActivity.class, intent);
        idleUntil(() -> "Applied".equals(text(again, R.id.tv_job_status_text)));
        assertTrue(again.findViewById(R.id.job_status_layout).isShown());
        assertFalse(ask("CandidateApply?job_id=13").getAsJsonObject().get("Success").getAsBoolean());
    }

    @Test
    public void appliedJobsListShowsTheServersApplications() throws Exception {
        signInConfirmed("asha", "Asha@2024");
        AppliedJobsActivity activity;
        synchronized (server) { // the server holds its answer for all statuses until the filter has changed
            activity = open(AppliedJobsActivity.class);
            // menu_scheduled matches Status=2 in the expected query below.
            shadowOf(activity).clickMenuItem(R.id.menu_scheduled);
        }
        RecyclerView list = activity.findViewById(R.id.applied_job_list_recycle_view);
        drainVolley();
        assertEquals(titles("GetAppliedJobStatus?Status=2&Index=0", false), rows(list, R.id.tv_job_title));

        // A deep copy is kept so the finally block can give asha her original applications back
        // for later tests.
        JsonArray applications = server.candidate("asha").getAsJsonArray("Applications"), saved = applications.deepCopy();
        // Nine extra applications with status 1 are added so the all-status list needs a second
        // page of ten.
        for (int id : new int[]{1, 2, 4, 5, 6, 8, 9, 10, 11})
            applications.add(JsonParser.parseString("{\"JobId\": " + id + ", \"status_id\": 1, \"RecruiterRemark\": \"\"}"));
        try {
            RecyclerView all = open(AppliedJobsActivity.class).findViewById(R.id.applied_job_list_recycle_view);
            // Status=0 asks for every status. The first page holds 10 rows, and the expected list
            // joins the pages at Index 0 and Index 10.
            idleUntil(() -> rows(all, R.id.tv_job_title).size() == 10);
            List<String> expected = titles("GetAppliedJobStatus?Status=0&Index=0", false);
            expected.addAll(titles("GetAppliedJobStatus?Status=0&Index=10", false));
            all.scrollToPosition(10);
            // An explicit measure and layout at the list's current size apply the scroll, so row
            // 10 is laid out at the bottom.
            all.measure(View.MeasureSpec.makeMeasureSpec(all.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(all.getHeight(), View.MeasureSpec.EXACTLY));
            all.layout(all.getLeft(), all.getTop(), all.getRight(), all.getBottom());
            // The screen's listeners are read from RecyclerView's private field and given the
            // drag, settle and idle states one after another.
            List<RecyclerView.OnScrollListener> listeners = ReflectionHelpers.getField(all, "mScrollListeners");
            for (int state : new int[]{RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING, RecyclerView.SCROLL_STATE_IDLE})
                for (RecyclerView.OnScrollListener l : listeners) l.onScrollStateChanged(all, state); // one drag at the bottom
            drainVolley();
            assertEquals(expected, rows(all, R.id.tv_job_title));
        } finally {
            // Runs even when an assertion fails, so the added applications never stay on the
            // server.
            server.candidate("asha").add("Applications", saved);
        }
    }

    @Test
    public void favouriteShowsInFavouritesAndRemovingDropsIt() {
        signInConfirmed("ravi", "Ravi@2024");
        JobListActivity activity = open(JobListActivity.class, new Intent(RuntimeEnvironment.getApplication(), JobListActivity.class)
                .putExtra("Type", 1));
        // The first row of the new-jobs list. Its favourite icon adds the job to ravi's favourites
        // on the server.
        RecyclerView.ViewHolder row = holder(activity.findViewById(R.id.job_list_recycle_view), 0);
        String title = ((TextView) row.itemView.findViewById(R.id.tv_job_title)).getText().toString();
        // The server's favourite count and the favourite_jobs_count preference are both recorded,
        // so the test can check that removing the favourite brings them back.
        int favourites = server.candidate("ravi").getAsJsonArray("Favourites").size(), count = prefs().getInt("favourite_jobs_count", 0);
        row.itemView.findViewById(R.id.iv_job_favourite).performClick();
        idleUntil(() -> server.candidate("ravi").getAsJsonArray("Favourites").size() == favourites + 1);

        FavouriteJobsActivity favourite = open(FavouriteJobsActivity.class);
        RecyclerView list = favourite.findViewById(R.id.favourite_jobs_recycle_view);
        // The newly added favourite is expected as the first row.
        RecyclerView.ViewHolder first = holder(list, 0);
        assertEquals(title, ((TextView) first.itemView.findViewById(R.id.tv_fav_job_title)).getText().toString());
        first.itemView.findViewById(R.id.iv_fav_job_delete).performClick();
        // The row leaves the adapter at once, before the server's count is seen to drop by the
        // wait below.
        assertFalse(rows(list, R.id.tv_fav_job_title).contains(title));
        idleUntil(() -> server.candidate("ravi").getAsJsonArray("Favourites").size() == favourites);
        assertEquals(count, prefs().getInt("favourite_jobs_count", 0));
    }

    /** The laid-out row at a position, once the list's answer is in. */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // A one-element array lets the lambda keep the holder it finds.
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        idleUntil(() -> {
            // Each check idles the main looper for 20 ms so pending replies and layout can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return (holder[0] = list.findViewHolderForAdapterPosition(position)) != null;
        });
        return holder[0];
    }

    /** Titles of the job rows (view type 1) as the list's adapter binds them; " *" marks institute jobs. */
    private static List<String> rows(RecyclerView list, int titleId) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++)
            if (adapter.getItemViewType(i) == 1) {
                // A fresh holder bound to item i gives that item's text without depending on which
                // rows are on screen.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 1);
                adapter.bindViewHolder(holder, i);
                View institute = holder.itemView.findViewById(R.id.iv_job_institute);
                // A row gets the " *" marker only when it has an iv_job_institute view and that
                // view is visible.
                out.add(((TextView) holder.itemView.findViewById(titleId)).getText()
                        + (institute != null && institute.getVisibility() == View.VISIBLE ? " *" : ""));
            }
        return out;
    }

    /** The server's own answer for the signed-in user. */
    private static JsonElement ask(String query) throws Exception {
        // The token is appended with "&", so every query passed in must already contain "?". The
        // token comes from the app_token preference.
        try (InputStream in = new URL(server.baseUrl() + "/User/" + query + "&Token=" + prefs().getString("app_token", "")).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), UTF_8));
        }
    }

    private static List<String> titles(String query, boolean institute) throws Exception {
        List<String> out = new ArrayList<>();
        for (JsonElement e : ask(query).getAsJsonArray())
            out.add(e.getAsJsonObject().get("Title").getAsString() + (institute && e.getAsJsonObject().get("IsPostedByInstitute").getAsBoolean() ? " *" : ""));
        return out;
    }
}
