/*
 * Runnable with two jobs chosen by kind. Kind 0 fails its MessengerClient with code 2, which is
 * how onServiceDisconnected tears the client down. Any other kind calls a CancelCallback's cancel
 * listener.
 */
package app.messaging;

import strings.StringTable;
import tasks.CancelCallback;
import com.google.android.gms.tasks.OnCanceledListener;

public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object target;

    public CallbackTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (kind) {

            case 0:
                ((MessengerClient) this.target).fail(2, StringTable.get(6661));
                return;
            default:
                // The listener is read and called while holding the callback's lock, so code that
                // takes the same lock cannot clear or swap it mid-call.
                synchronized (((CancelCallback) this.target).lock) {
                    OnCanceledListener putTaskListener = null;
                    putTaskListener = ((CancelCallback) this.target).listener;
                    if (putTaskListener != null) {
                        putTaskListener.onCanceled();
                    }
                }
                return;
        }
    }
}
