/*
 * Holds the names and ids of two notification channels. NotificationHandler uses the general pair
 * when it creates its channel on Android 8 and later.
 */
package com.qualelix.optara.Notifications;

public class NotificationUtils {

    /**
     * A display name and id for a second channel, kept separate from the general notification
     * channel.
     */
    public static final String UPLOAD_CHANNEL_NAME = "Profile Synchronization Channel";
    public static final String UPLOAD_CHANNEL_ID = "profile_sync_channel";

    public static final String NOTIFICATION_CHANNEL_NAME = "Notification";
    public static final String NOTIFICATION_CHANNEL_ID = "notification_channel";
}
