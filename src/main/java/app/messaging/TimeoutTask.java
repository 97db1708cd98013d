/*
 * Runnable for two timeouts. Kind 0 fails a still-binding MessengerClient with code 1. Any other
 * kind tries to fail a TaskCompletionSource with an IOException.
 */
package app.messaging;

import android.util.Log;

import strings.StringTable;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;

public final class TimeoutTask implements Runnable {
    public final int kind;
    public final Object target;

    public TimeoutTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (kind) {

            case 0:
                MessengerClient messengerClient = (MessengerClient) this.target;
                synchronized (messengerClient) {
                    // State is checked under the client's lock, so a connect that has already
                    // reached state 2 is left alone.
                    if (messengerClient.state == 1) {
                        messengerClient.fail(1, StringTable.get(6717));
                    }
                }
                return;
            default:
                // trySetException returns false when the task has already finished, so a result
                // that arrived in time is kept and no warning is logged.
                if (((TaskCompletionSource<?>) this.target).trySetException(new IOException(StringTable.get(6714)))) {
                    Log.w(StringTable.get(6715), StringTable.get(6716));
                }
                return;
        }
    }
}
