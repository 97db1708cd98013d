package tasks;

import com.google.android.gms.tasks.OnCanceledListener;

/**
 * A task's OnCanceledListener as registered: the listener is called under lock, and a cleared listener is no
 * longer called.
 */
public final class CancelCallback {
    public final Object lock = new Object();
    public OnCanceledListener listener;

    public CancelCallback(OnCanceledListener listener) {
        this.listener = listener;
    }
}
