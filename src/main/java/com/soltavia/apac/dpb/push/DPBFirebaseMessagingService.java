/*
 * Turns an incoming push message into a system notification that opens MainActivity when tapped,
 * and takes a new push token without storing it. onMessageReceived reads the title and body from
 * the message's notification part. It builds the notification on the channel named by a string
 * resource, creates that channel on the notification manager, and then posts the notification.
 * Only a message whose notification part has a body leads to a notification, and a missing title
 * is replaced by a string-table fallback.
 */
package com.soltavia.apac.dpb.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import com.soltavia.apac.dpb.ui.MainActivity;
import com.soltavia.apac.dpbrwd.R;
import firebase.messaging.FirebaseMessagingService;
import firebase.messaging.RemoteMessage;

import strings.StringTable;

import securestorage.SecureStorage;

import java.util.Objects;

import androidx.core.app.NotificationCompat;

public final class DPBFirebaseMessagingService extends FirebaseMessagingService {
    // Shows a received message that carries a notification body.
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification messageNotification = remoteMessage.getNotification();
        if (messageNotification != null) {
            String title = messageNotification.getTitle();
            if (title == null) {
                title = StringTable.a(1505);
            }
            String body = messageNotification.getBody();
            if (body != null) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(67108864);
                // Request code 0 is used for every message, so each notification gets the same
                // pending intent slot and not a new one.
                PendingIntent activity = PendingIntent.getActivity(this, 0, intent, 67108864);
                String channelId = getString(R.string.default_notification_channel_id);
                SecureStorage.checkNotNullWithTrace(channelId, StringTable.a(1506));
                Uri defaultUri = RingtoneManager.getDefaultUri(2);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                notificationBuilder.setContentTitle(title);
                notificationBuilder.setContentText(body);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setSound(defaultUri);
                notificationBuilder.setContentIntent(activity);
                Object systemService = getSystemService(StringTable.a(1507));
                Objects.requireNonNull(systemService, StringTable.a(1508));
                NotificationManager notificationManager = (NotificationManager) systemService;
                // The channel is created on each message, just before notify, so it exists the
                // first time a notification is posted; creating it again with the same id updates
                // it and adds no duplicate.
                notificationManager.createNotificationChannel(new NotificationChannel(channelId, StringTable.a(1509), 3));
                // Notification id 0 is fixed, so a new message replaces the notification still on
                // screen and does not stack a second one.
                notificationManager.notify(0, notificationBuilder.build());
            }
        }
    }

    // Only checks its argument; nothing else is done with it.
    @Override
    public final void onNewToken(String token) {
        SecureStorage.requireNotNull(token, StringTable.a(1510));
    }
}
