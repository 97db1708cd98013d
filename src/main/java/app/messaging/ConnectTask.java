/*
 * Runnable whose kind picks one of three jobs. Kind 0 finishes a binding on the executor thread:
 * it wraps the binder passed to MessengerClient.onServiceConnected, moves the client to state 2
 * and posts a QueueRunner to send whatever was queued while binding. Kind 2 hands a finished
 * Task's result to a success listener. Any other kind resumes a coroutine continuation on the
 * given dispatcher without dispatching again.
 */
package app.messaging;

import android.os.IBinder;
import android.os.RemoteException;

import security.binding.DeviceBindingImpl;
import strings.StringTable;
import tasks.SuccessCallback;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import kotlin.Unit;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;

public final class ConnectTask implements Runnable {
    public final int kind;
    public final Object primary;
    public final Object secondary;

    public ConnectTask(Object obj, Object obj2, int i) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {

            case 0:
                MessengerClient messengerClient = (MessengerClient) this.primary;
                IBinder iBinder = (IBinder) this.secondary;
                synchronized (messengerClient) {
                    // A null binder leaves nothing to talk to, so fail closes the client with code
                    // 0 and fails the queued requests.
                    if (iBinder == null) {
                        messengerClient.fail(0, StringTable.get(6783));
                        return;
                    }
                    try {
                        // If building the wrapper throws RemoteException, state is never set to 2
                        // and the catch below closes the client instead.
                        messengerClient.remote = new DeviceBindingImpl(iBinder);
                        messengerClient.state = 2;
                        messengerClient.manager.executor.execute(new QueueRunner(messengerClient, 0));
                    } catch (RemoteException e) {
                        messengerClient.fail(0, e.getMessage());
                    }
                    return;
                }
            case 2:
                synchronized (((SuccessCallback) this.secondary).lock) {
                    OnSuccessListener listener = ((SuccessCallback) this.secondary).listener;
                    if (listener != null) {
                        listener.onSuccess(((Task) this.primary).getResult());
                    }
                }
                return;
            default:
                ((CancellableContinuation<Unit>) this.secondary).resumeUndispatched((CoroutineDispatcher) this.primary, Unit.INSTANCE);
                return;
        }
    }

    /**
     * Fixes kind 2, with the callback in secondary and the task in primary, which is the layout
     * case 2 reads.
     */
    public ConnectTask(SuccessCallback callback, Task result) {
        this.kind = 2;
        this.secondary = callback;
        this.primary = result;
    }
}
