/*
 * Turns an incoming push message into a system notification that opens an activity when tapped.
 * processDetails must run first: it copies the message's data map into the shared details field,
 * or sets it to null if the message has no title. showNotification then reads details, downloads
 * an optional poster image, builds a big-picture or big-text style, and posts the result. Every
 * notification uses the same tag and id, so each one replaces the last, and cancel removes it.
 * getPendingNotificationIntent uses the numeric type to choose the target activity and the extras.
 */
package com.qualelix.optara.Notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.qualelix.optara.Activities.InstituteCodeActivity;
import com.qualelix.optara.Activities.JobDetailsActivity;
import com.qualelix.optara.Activities.JobListActivity;
import com.qualelix.optara.Activities.MessageDetailsActivity;
import com.qualelix.optara.Exceptions.IllegalNotificationStateException;
import com.qualelix.optara.Exceptions.InvalidNotificationException;
import com.qualelix.optara.Model.JobSearchType;
import com.qualelix.optara.Model.NotificationDetails;
import com.qualelix.optara.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NotificationHandler {


    /**
     * Paired with id 0 when posting and cancelling, so only one notification from this class is on
     * screen at a time.
     */
    private static final String NOTIFICATION_TAG = "Optara";
    private Context mContext;
    /**
     * Shared between processDetails and showNotification. It is null before processDetails runs,
     * and after a message without a title.
     */
    NotificationDetails details;

    public NotificationHandler(Context context){
        mContext = context;
    }

    /**
     * Chooses the target activity from the type in details and attaches the data value as an
     * extra. A failed numeric parse is logged, and the intent is still built without that extra.
     */
    private PendingIntent getPendingNotificationIntent() {
        Intent intent;
        switch (details.getType()) {
            case NotificationType.ANNOUNCEMENT:
                intent = new Intent(mContext, MessageDetailsActivity.class);
                try {
                    if (details.getData() != null) {
                        // A non-numeric value such as "abc" throws NumberFormatException; it is
                        // caught, so MessageDetailsActivity opens without MessageId.
                        intent.putExtra("MessageId", Integer.parseInt(details.getData()));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case NotificationType.NEW_JOBS:
                intent = new Intent(mContext, JobListActivity.class);
                // NEW_JOBS sends Type NEW to JobListActivity; JOB_SEARCH below sends SEARCH plus
                // the query, which may be null.
                intent.putExtra("Type", JobSearchType.NEW);
                break;
            case NotificationType.JOB_SEARCH:
                intent = new Intent(mContext, JobListActivity.class);
                intent.putExtra("Type", JobSearchType.SEARCH);
                intent.putExtra("Query", details.getData());
                break;
            case NotificationType.JOB_STATUS_REMINDER:
            case NotificationType.JOB_STATUS_CHANGED:
            case NotificationType.JOB_DETAILS:
                intent = new Intent(mContext, JobDetailsActivity.class);
                try {
                    // There is no null check here, so missing data makes parseInt throw. The
                    // exception is caught, and JobDetailsActivity opens without JobId.
                    intent.putExtra("JobId", Integer.parseInt(details.getData()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // NOTIFICATION (1), and any number outside 2 to 7, opens InstituteCodeActivity.
            default:
                intent = new Intent(mContext, InstituteCodeActivity.class);
        }
        // If the target activity is already in the task, the activities above it are cleared
        // rather than a new copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every notification uses request code 1 with FLAG_UPDATE_CURRENT. A newer notification
        // therefore replaces the extras of any earlier pending intent for the same activity.
        return PendingIntent.getActivity(mContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * Copies the message fields into fresh details. A missing title throws and is caught, and the
     * details are dropped, so showNotification posts nothing.
     */
    public void processDetails(RemoteMessage messageData) {

        // Built fresh on every call, so fields from an earlier message cannot leak into this one.
        this.details = new NotificationDetails();


        try {
            String title = messageData.getData().get("Title");
            // Description is not checked, so only a missing or empty title rejects the message.
            if (title == null || title.isEmpty()) {
                throw new InvalidNotificationException("Title or body must not be empty");
            }
            details.setTitle(title);
            String description = messageData.getData().get("Description");
            details.setDescription(description);

            // Type defaults to NOTIFICATION when it is absent or not a number. The parse error
            // is caught here so the remaining fields are still copied.
            int type = NotificationType.NOTIFICATION;

            try {
                if (messageData.getData().containsKey("Type")) {
                    if (messageData.getData().get("Type") != null) {
                        // For example, "6" gives JOB_STATUS_CHANGED, while "abc" throws, is
                        // caught, and leaves the type at 1.
                        type = Integer.parseInt(messageData.getData().get("Type"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            details.setType(type);

            if (messageData.getData().containsKey("Data")) {
                if (messageData.getData().get("Data") != null) {
                    // If Data is absent, data stays at NotificationDetails' own default, and
                    // getPendingNotificationIntent copes through its null check or its catch
                    // blocks.
                    details.setData(messageData.getData().get("Data"));
                }
            }

            if (messageData.getData().containsKey("URL")) {
                String redirectionUrl = messageData.getData().get("URL");
                details.setRedirectionURL(redirectionUrl);
            }
            if (messageData.getData().containsKey("Poster")) {
                String poster = messageData.getData().get("Poster");
                details.setPoster(poster);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Clearing details here makes showNotification throw, log the error and post nothing.
            details = null;
        }
    }


    /**
     * Posts the notification built from details. Only IllegalNotificationStateException is caught,
     * so any other runtime exception from building or posting reaches the caller.
     */
    public void showNotification() {
        try
        {
            if (details == null) {
                throw new IllegalNotificationStateException("Notification has not been processed");
            }
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher_round);
            PendingIntent pendingIntent = getPendingNotificationIntent();

            Bitmap poster = null;

            // The poster download runs on the calling thread and blocks until it ends or fails. If
            // it fails, the code falls back to the text style.
            if (details.getPoster() != null && details.getPoster().length() > 0) {
                poster = getBitmapFromUrl(details.getPoster());
            }

            NotificationCompat.Style style;

            if (poster != null) {
                // In the expanded picture view the description is the heading and the title is the
                // summary line.
                style = new NotificationCompat.BigPictureStyle()
                        .bigPicture(poster)
                        .setSummaryText(details.getTitle())
                        .setBigContentTitle(details.getDescription());
            } else {
                style =
                        new NotificationCompat.BigTextStyle()
                                .bigText(details.getDescription())
                                .setBigContentTitle(details.getTitle());
            }

            NotificationCompat.Builder builder;
            // Channels exist only from Android 8 (API 26) on. Calling createNotificationChannel
            // again with the same id does not make a duplicate channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                NotificationChannel mChannel = new NotificationChannel(NotificationUtils.NOTIFICATION_CHANNEL_ID, NotificationUtils.NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                NotificationManager notificationManager = mContext.getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(mChannel);
                builder = new NotificationCompat.Builder(mContext, NotificationUtils.NOTIFICATION_CHANNEL_ID);
            } else {
                // Before API 26 the builder is made without a channel id.
                builder = new NotificationCompat.Builder(mContext);
            }
            builder.setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentTitle(details.getDescription())
                    .setContentText(details.getTitle())
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setLargeIcon(bitmap)
                    .setStyle(style)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            Notification notification = builder.build();
            // This assignment replaces every flag the builder set with just these two. Alerting
            // once stops a replacement notification from sounding again.
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed tag and id 0 make each new notification replace the one already shown.
            notificationManager.notify(NOTIFICATION_TAG, 0, notification);
        } catch (IllegalNotificationStateException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The parameter hides the mContext field, so the caller's context is used to find the manager.
     */
    public void cancel(Context mContext) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_TAG, 0);
    }

    /**
     * Returns null on any failure: a bad URL, a network error, or a stream that BitmapFactory
     * cannot decode.
     */
    private Bitmap getBitmapFromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
