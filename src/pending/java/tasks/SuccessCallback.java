package tasks;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * A task's OnSuccessListener as registered: the listener is called under lock, and a cleared listener is no
 * longer called.
 */
public final class SuccessCallback {
    public final Object lock = new Object();
    public OnSuccessListener listener;

    public SuccessCallback(OnSuccessListener listener) {
        this.listener = listener;
    }
}
