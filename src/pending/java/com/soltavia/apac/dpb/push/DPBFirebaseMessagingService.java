package com.soltavia.apac.dpb.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.r_2;

import com.soltavia.apac.dpb.ui.MainActivity;
import com.soltavia.apac.dpbrwd.R;
import com.google.firebase.messaging.FirebaseMessagingService;

import strings.StringTable;

import securestorage.SecureStorage;

import java.util.Objects;

import notification.NotificationBuilder;

import w6.w_2;

public final class DPBFirebaseMessagingService extends FirebaseMessagingService {
    // Shows a received message that carries a notification body.
    @Override
    public final void d(w_2 remoteMessage) {
        // When the message has no notification part, one is built from the data bundle and stored
        // back on the message, so later reads see the same object.
        w_2.a_2 messageNotification = remoteMessage.j;
        if (messageNotification == null) {
            Bundle bundle = remoteMessage.i;
            if (r_2.o(bundle)) {
                messageNotification = new w_2.a_2(new r_2(bundle));
                remoteMessage.j = messageNotification;
            }
        }
        if (messageNotification != null) {
            String title = messageNotification.a;
            // A missing title falls back to a fixed text, but a missing body drops the message
            // without showing anything.
            if (title == null) {
                title = StringTable.a(1505);
            }
            String body = messageNotification.b;
            if (body != null) {
                Intent intent = new Intent(this, MainActivity.class);
                // 67108864 is FLAG_ACTIVITY_CLEAR_TOP on the intent and FLAG_IMMUTABLE on the
                // PendingIntent.
                intent.addFlags(67108864);
                PendingIntent activity = PendingIntent.getActivity(this, 0, intent, 67108864);
                String channelId = getString(R.string.default_notification_channel_id);
                SecureStorage.checkNotNullExpressionValue(channelId, StringTable.a(1506));
                Uri defaultUri = RingtoneManager.getDefaultUri(2);
                NotificationBuilder notificationBuilder = new NotificationBuilder(this, channelId);
                Notification notification = notificationBuilder.notification;
                notification.icon = R.mipmap.ic_launcher;
                notificationBuilder.setContentTitle(title);
                notificationBuilder.setContentText(body);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setSound(defaultUri);
                notificationBuilder.contentIntent = activity;
                Object systemService = getSystemService(StringTable.a(1507));
                Objects.requireNonNull(systemService, StringTable.a(1508));
                NotificationManager notificationManager = (NotificationManager) systemService;
                // Creating a channel that already exists does not reset its user settings, so this
                // is safe on every message. Importance 3 is the default level.
                notificationManager.createNotificationChannel(new NotificationChannel(channelId, StringTable.a(1509), 3));
                // The notification id is always 0, so each new message replaces the one shown
                // before.
                notificationManager.notify(0, notificationBuilder.build());
            }
        }
    }

    // Only checks its argument; nothing else is done with it.
    @Override
    public final void e(String token) {
        SecureStorage.requireNotNullParameter(token, StringTable.a(1510));
    }
}
