package tasks;

import com.google.android.gms.tasks.OnCanceledListener;

/**
 * Stand-in for the internal record in which Play services Tasks keeps a cancel listener of a
 * task; the listener is read and called under lock.
 */
public final class CancelCallback {
    public final Object lock = new Object();
    public OnCanceledListener listener;

    public CancelCallback(OnCanceledListener listener) {
        this.listener = listener;
    }
}
