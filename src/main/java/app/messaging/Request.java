/*
 * Base of a request sent through MessengerClient. It holds the id used to match the reply, the
 * message type, the outgoing data Bundle, and a TaskCompletionSource whose Task callers wait on.
 * Subclasses say whether an acknowledgement is expected and turn the reply Bundle into complete or
 * fail.
 */
package app.messaging;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;

import strings.StringTable;

public abstract class Request<T> {
    public final Bundle data;
    public final int messageType;
    /**
     * Finished through complete or fail; setResult and setException throw if the task is already
     * complete, so each request may be finished only once.
     */
    public final TaskCompletionSource<T> completionSource = new TaskCompletionSource<>();
    public final int requestId;

    /**
     * i is the request id sent as Message.arg1, and i2 the message type sent as Message.what.
     */
    public Request(int i, int i2, Bundle bundle) {
        this.requestId = i;
        this.messageType = i2;
        this.data = bundle;
    }

    public final void complete(T t) {
        if (Log.isLoggable(StringTable.get(6966), 3)) {
            String valueOf = String.valueOf(this);
            String valueOf2 = String.valueOf(t);
            int length = valueOf.length();
            Log.d(StringTable.get(6966), new StringBuilder(length + 16 + valueOf2.length()).append(StringTable.get(6967)).append(valueOf).append(StringTable.get(6968)).append(valueOf2).toString());
        }
        this.completionSource.setResult(t);
    }

    public final void fail(RequestFailedException failure) {
        if (Log.isLoggable(StringTable.get(6963), 3)) {
            String valueOf = String.valueOf(this);
            String valueOf2 = String.valueOf(failure);
            int length = valueOf.length();
            Log.d(StringTable.get(6963), new StringBuilder(length + 14 + valueOf2.length()).append(StringTable.get(6964)).append(valueOf).append(StringTable.get(6965)).append(valueOf2).toString());
        }
        this.completionSource.setException(failure);
    }

    public abstract void handleResult(Bundle bundle);

    public abstract boolean expectsAck();

    @Override
    public final String toString() {
        int i = this.messageType;
        int i2 = this.requestId;
        return new StringBuilder(55).append(StringTable.get(6969)).append(i).append(StringTable.get(6970)).append(i2).append(StringTable.get(6971)).append(expectsAck()).append(StringTable.get(6972)).toString();
    }
}
