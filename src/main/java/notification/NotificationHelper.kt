package notification

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * The app's notifications as the screens handle them. The channel itself is registered by the
 * application at start; this class clears what the app has shown.
 */
class NotificationHelper {
    /** Clears notifications left over from an earlier session before the log-in screens start. */
    fun setUp(context: Context) = clearNotifications(context)

    fun clearNotifications(context: Context) {
        NotificationManagerCompat.from(context).cancelAll()
    }

    fun release(context: Context) = clearNotifications(context)
}
