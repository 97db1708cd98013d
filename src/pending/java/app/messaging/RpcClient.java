package app.messaging;

import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;

import androidx.collection.SimpleArrayMap;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.regex.Pattern;

/**
 * The client whose replies IntentHandler sorts: each pending request waits in listeners under its
 * id until a reply for that id arrives.
 */
public final class RpcClient {
    /**
     * Splits a reply value into the request id (group 1) and the payload (group 2). Its text is a
     * hidden string of the reply format that the tree does not hold, so it stays unset.
     */
    public static Pattern pattern;

    /** The service's messengers, as the last intent that carried one gave them. */
    public ParcelableMessenger remoteMessenger;
    public Messenger replyTo;
    public final SimpleArrayMap<String, TaskCompletionSource<Bundle>> listeners = new SimpleArrayMap<>();

    /**
     * Completes the request waiting under id with the reply; a reply for no waiting request is
     * logged and dropped.
     */
    public void dispatch(String id, Bundle reply) {
        synchronized (listeners) {
            TaskCompletionSource<Bundle> listener = listeners.remove(id);
            if (listener == null) {
                Log.w(RpcClient.class.getSimpleName(), String.valueOf(id));
                return;
            }
            listener.setResult(reply);
        }
    }
}
