package gms.availability;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.soltavia.apac.dpbrwd.R;

/**
 * The availability check with its error notification: tells whether Play services can be used,
 * and offers the resolution in a notification when they can't.
 */
public class ApiAvailability extends PlayServicesAvailability {

    /**
     * The status of Play services for this client's version: 0 when usable, else the error code.
     */
    public int getAvailabilityCode(Context context) {
        return GoogleApiAvailability_isGooglePlayServicesAvailable(context, clientVersion);
    }

    /**
     * Posts a notification, one per error code, whose tap starts the resolution. Without a
     * resolution there is nothing to offer and nothing is posted.
     */
    public void showErrorNotification(Context context, int errorCode, PendingIntent resolution) {
        if (resolution == null) {
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        String title = context.getString(R.string.common_google_play_services_unknown_issue);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            String channel = context.getPackageName();
            manager.createNotificationChannel(new NotificationChannel(channel, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channel);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_warning).setContentTitle(title)
                .setContentIntent(resolution).setAutoCancel(true);
        manager.notify(errorCode, builder.build());
    }
}
