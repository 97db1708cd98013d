package tasks;

import com.google.android.gms.tasks.OnCompleteListener;

/**
 * A task's OnCompleteListener as registered: the listener is called under lock, and a cleared listener is no
 * longer called.
 */
public final class CompleteCallback {
    public final Object lock = new Object();
    public OnCompleteListener listener;

    public CompleteCallback(OnCompleteListener listener) {
        this.listener = listener;
    }
}
