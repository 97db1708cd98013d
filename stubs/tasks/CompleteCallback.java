package tasks;

import com.google.android.gms.tasks.OnCompleteListener;

/**
 * Stand-in for the internal record in which Play services Tasks keeps a completion listener of a
 * task; the listener is read and called under lock.
 */
public final class CompleteCallback {
    public final Object lock = new Object();
    public OnCompleteListener listener;

    public CompleteCallback(OnCompleteListener listener) {
        this.listener = listener;
    }
}
