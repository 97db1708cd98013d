package tasks;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Stand-in for the internal record in which Play services Tasks keeps a success listener of a
 * task; the listener is read and called under lock.
 */
public final class SuccessCallback {
    public final Object lock = new Object();
    public OnSuccessListener listener;

    public SuccessCallback(OnSuccessListener listener) {
        this.listener = listener;
    }
}
