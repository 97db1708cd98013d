package firebase.messaging;

import android.os.Bundle;

/**
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging): one
 * delivered push message, held as the data bundle it arrives in. A message is a notification
 * message when its bundle carries the notification flag; its notification part (title, body) is
 * then read from the bundle's notification keys, under both the short and the long key prefix
 * that the push wire format uses.
 */
public final class RemoteMessage {

    private static final String[] PREFIXES = {"gcm.n.", "gcm.notification."};

    private final Bundle bundle;
    private Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Notification getNotification() {
        if (notification == null && "1".equals(value(bundle, "e"))) {
            notification = new Notification(value(bundle, "title"), value(bundle, "body"));
        }
        return notification;
    }

    private static String value(Bundle bundle, String key) {
        for (String prefix : PREFIXES) {
            String value = bundle.getString(prefix + key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /** The notification part of a message. */
    public static final class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
