/*
 * Receives push messages and the registration token. Each message is handed to a new
 * NotificationHandler, which processes it and then posts it.
 */
package com.qualelix.optara.Notifications;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class OptaraMessagingService extends FirebaseMessagingService {


    /**
     * Static and empty until onNewToken runs; each new token overwrites the old one.
     */
    public static String Token = "";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getData();
        sendNotification(remoteMessage);


    }

    @Override
    public void onNewToken(String s) {
        Token = s;
    }

    /**
     * processDetails must run before showNotification, because showNotification reads the details
     * that processDetails fills.
     */
    private void sendNotification(RemoteMessage messageData) {
        NotificationHandler notificationHandler = new NotificationHandler(this);
        notificationHandler.processDetails(messageData);
        notificationHandler.showNotification();
    }
}
