package app.messaging;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;

/**
 * Sends a request bundle to the Play-services messenger service; the task completes with the
 * reply's bundle.
 */
public interface MessageService {

    Task<Bundle> fetch(Bundle data);
}
