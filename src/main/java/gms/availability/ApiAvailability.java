package gms.availability;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.soltavia.apac.dpbrwd.R;

/** The availability check with the calls its error handler makes. */
public class ApiAvailability extends PlayServicesAvailability {

    /** The availability status for this client's version. */
    public int getAvailabilityCode(Context context) {
        return GoogleApiAvailability_isGooglePlayServicesAvailable(context, clientVersion);
    }

    /** Posts a notification for the error, one per error code, that opens resolution when tapped. */
    public void showErrorNotification(Context context, int errorCode, PendingIntent resolution) {
        NotificationManager manager = ContextCompat.getSystemService(context, NotificationManager.class);
        if (manager == null) {
            return;
        }
        Notification notification = new NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id))
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.common_google_play_services_unknown_issue))
                .setContentIntent(resolution)
                .setAutoCancel(true)
                .build();
        manager.notify(errorCode, notification);
    }
}
