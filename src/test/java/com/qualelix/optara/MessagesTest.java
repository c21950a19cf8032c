/*
 * Robolectric tests for the message tabs and details, the notification log, the notification
 * settings, and how OptaraMessagingService turns pushes into notifications, all checked against
 * the test server. page() finds a message fragment by its ViewType argument. rows() forces a
 * layout pass at a fixed size so the list's child views exist. refresh() calls the swipe listener
 * the screen set, read through reflection. The push tests record each message on the server with
 * server.push, then read the notification the service posted from the shadow NotificationManager.
 */
package com.qualelix.optara;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.NetworkDispatcher;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.qualelix.optara.Activities.InstituteCodeActivity;
import com.qualelix.optara.Activities.JobDetailsActivity;
import com.qualelix.optara.Activities.JobListActivity;
import com.qualelix.optara.Activities.MessageDetailsActivity;
import com.qualelix.optara.Activities.MessagesActivity;
import com.qualelix.optara.Activities.NotificationActivity;
import com.qualelix.optara.Activities.NotificationSettingsActivity;
import com.qualelix.optara.Notifications.NotificationUtils;
import com.qualelix.optara.Notifications.OptaraMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages, the notification log, notification settings and push messages. */
public class MessagesTest extends PortalTest {

    @Test
    public void messagesShowInTabsAndOpenWithTheirAttachment() throws Exception {
        signInConfirmed("asha", "Asha@2024");
        MessagesActivity list = open(MessagesActivity.class);
        TabLayout tabs = list.findViewById(R.id.messages_tabs);
        // The tabs appear only after the types arrive: ALL first, then the three message types in
        // the server's order.
        idleUntil(() -> tabs.getTabCount() == 4);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < 4; i++) labels.add(((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        assertEquals(List.of("ALL", "placement", "event", "communication"), labels);

        ((ViewPager) list.findViewById(R.id.messages_viewpager)).setCurrentItem(2);
        RecyclerView events = page(list, "event");
        assertEquals(1, rows(events).size());
        assertEquals("Resume workshop", text(rows(events).get(0), R.id.tv_message_title));

        // The page argument is "All" although the tab label reads "ALL". Its first row is message
        // 3.
        rows(page(list, "All")).get(0).performClick();
        Intent details = nextStarted(list);
        assertEquals(3, details.getIntExtra("MessageId", 0));
        MessageDetailsActivity activity = open(MessageDetailsActivity.class, details);
        idleUntil(() -> activity.findViewById(R.id.messages_scrollview).isShown());
        assertEquals("Campus placement drive", text(activity, R.id.tv_msg_det_title));
        assertEquals("placement-drive.pdf", text(activity, R.id.tv_msg_det_attachment_name));

        // The file is deleted first, so its presence afterwards shows that the tap downloaded it.
        // The bytes must start with the PDF header.
        File file = new File(Environment.getExternalStorageDirectory(), "Optara/placement-drive.pdf");
        file.delete();
        click(activity, R.id.msg_det_attachment_card);
        Intent view = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("%PDF"));
    }

    @Test
    public void unknownMessageShowsTheErrorView() {
        // Opened without signing in and with an unknown id, the screen shows its error view, hides
        // the content and shows no toast.
        MessageDetailsActivity activity = open(MessageDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageDetailsActivity.class).putExtra("MessageId", 999));
        idleUntil(() -> activity.findViewById(R.id.tv_message_details_error).isShown());
        assertFalse(activity.findViewById(R.id.messages_scrollview).isShown());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void notificationLogListsTheServersEntriesAndRefreshes() throws Exception {
        signInConfirmed("asha", "Asha@2024");
        // Counts the live Volley dispatchers before the screen opens, so the check at the end can
        // show the screen added none.
        long dispatchers = networkDispatchers();
        NotificationActivity activity = open(NotificationActivity.class);
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        idleUntil(() -> rv.getAdapter() != null);
        // The count before the push lets the wait require exactly one more entry after the
        // refresh.
        int before = rv.getAdapter().getItemCount();
        assertTrue(titles(rows(rv)).contains("New jobs for you"));

        // The pushed entry must come back first in the list, ahead of the older ones.
        server.push("asha", "Title", "Interview moved", "Description", "Now on Friday.");
        refresh(activity.findViewById(R.id.swipeContainer));
        idleUntil(() -> rv.getAdapter().getItemCount() == before + 1);
        assertEquals("Interview moved", text(rows(rv).get(0), R.id.txt_Title));
        assertEquals(dispatchers, networkDispatchers()); // the app's one request queue serves the screen
    }

    private static long networkDispatchers() {
        // Counts, across every thread in the JVM, those that are Volley NetworkDispatcher
        // instances and still alive.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void notificationSettingsSaveAndReloadAsSaved() {
        signInConfirmed("asha", "Asha@2024");
        NotificationSettingsActivity activity = open(NotificationSettingsActivity.class);
        // The save button shows only once the settings have loaded.
        idleUntil(() -> activity.findViewById(R.id.tv_noti_settings_save).isShown());
        RecyclerView rv = activity.findViewById(R.id.notification_settings_recycle_view);
        List<View> rows = rows(rv);
        // There are four setting rows. The fourth is stored under key "4" of the server's
        // NotificationSettings.
        assertEquals(4, rows.size());
        View last = rows.get(3);
        boolean was = ((SwitchCompat) last.findViewById(R.id.switch_noti_settings)).isChecked();
        // Tapping the setting's name flips its switch, and saving sends the new value.
        last.findViewById(R.id.tv_noti_settings_name).performClick();
        click(activity, R.id.tv_noti_settings_save);
        idleUntil(() -> "Notification Settings Updated Successfully.".equals(ShadowToast.getTextOfLatestToast()));
        JsonElement stored = server.candidate("asha").getAsJsonObject("NotificationSettings").get("4");
        assertEquals(!was, stored.getAsBoolean());

        // A fresh screen must load the saved value from the server.
        NotificationSettingsActivity again = open(NotificationSettingsActivity.class);
        idleUntil(() -> again.findViewById(R.id.tv_noti_settings_save).isShown());
        List<View> reloaded = rows(again.findViewById(R.id.notification_settings_recycle_view));
        assertEquals(!was, ((SwitchCompat) reloaded.get(3).findViewById(R.id.switch_noti_settings)).isChecked());
    }

    @Test
    public void eachPushOpensTheScreenItsTypeNames() {
        OptaraMessagingService service = Robolectric.buildService(OptaraMessagingService.class).create().get();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Each row holds the push Type, its Data, the expected activity, and then pairs of extra
        // name and value. For example, Type 4 with data java opens JobListActivity with Type 2 and
        // Query java, while Types 5 to 7 pass their Data as an integer JobId.
        Object[][] cases = {
                {"1", "", InstituteCodeActivity.class},
                {"2", "3", MessageDetailsActivity.class, "MessageId", 3},
                {"3", "", JobListActivity.class, "Type", 1},
                {"4", "java", JobListActivity.class, "Type", 2, "Query", "java"},
                {"5", "12", JobDetailsActivity.class, "JobId", 12},
                {"6", "13", JobDetailsActivity.class, "JobId", 13},
                {"7", "14", JobDetailsActivity.class, "JobId", 14}};
        for (Object[] c : cases) {
            // The same key-value pairs that are recorded on the server also build the
            // RemoteMessage the service receives.
            service.onMessageReceived(new RemoteMessage(server.push("asha", "Title", "T" + c[0], "Description", "D",
                    "Type", (String) c[0], "Data", (String) c[1])));
            // Every notification uses the tag Optara and id 0, so each new one replaces the last
            // and only the latest can be read.
            Notification n = shadowOf(manager).getNotification("Optara", 0);
            assertEquals(NotificationUtils.NOTIFICATION_CHANNEL_ID, n.getChannelId());
            assertEquals("T" + c[0], n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(((Class<?>) c[2]).getName(), tap.getComponent().getClassName());
            // Extras are compared pairwise from index 3. Integer expectations are boxed Integers,
            // so the intent must carry ints and not strings.
            for (int i = 3; i < c.length; i += 2) assertEquals(c[i + 1], tap.getExtras().get((String) c[i]));
        }
        assertNotNull(manager.getNotificationChannel(NotificationUtils.NOTIFICATION_CHANNEL_ID));

        // A push without a title posts nothing: the last notification stays.
        service.onMessageReceived(new RemoteMessage(Map.of("Description", "No title", "Type", "3")));
        assertEquals("T7", shadowOf(manager).getNotification("Optara", 0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** The fragment page showing the given message type, once its list is laid out. */
    private static RecyclerView page(MessagesActivity activity, String type) {
        RecyclerView[] rv = new RecyclerView[1];
        idleUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (type.equals(f.getArguments().getString("ViewType")) && f.getView() != null) rv[0] = (RecyclerView) f.getView();
            return rv[0] != null;
        });
        return rv[0];
    }

    /** The list's rows after a layout pass. */
    private static List<View> rows(RecyclerView rv) {
        // Exact measure specs of 480 by 5000 pixels give room for rows below a normal screen
        // height, so they become children that getChildAt can reach.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 5000);
        List<View> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) l.add(rv.getChildAt(i));
        return l;
    }

    private static List<String> titles(List<View> rows) {
        List<String> l = new ArrayList<>();
        for (View row : rows) l.add(text(row, R.id.txt_Title));
        return l;
    }

    private static String text(View row, int id) { return ((TextView) row.findViewById(id)).getText().toString(); }

    /** A pull to refresh: the layout calls the listener the screen set (its spinner animation never ends here). */
    private static void refresh(SwipeRefreshLayout swipe) throws ReflectiveOperationException {
        // mListener is private in SwipeRefreshLayout, so reflection is the only way to reach the
        // listener the screen installed.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }
}
