/*
 * Runnable whose kind selects one of four jobs. Kind 0 is a request timeout: if the request with
 * that id is still awaiting a reply, it is removed and failed with code 3, and the client may then
 * unbind. Kind 1 and the default kind run a task continuation and chain the returned Task's
 * outcome back into the ContinuationCallback. Kind 1 passes a Continuation the whole antecedent
 * Task, and the default passes a SuccessContinuation only its result. Kind 2 passes a finished
 * Task to a complete listener under that callback's lock.
 */
package app.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

import strings.StringTable;
import tasks.CompleteCallback;
import tasks.ContinuationCallback;
import tasks.ListenerExecutors;

import java.util.concurrent.CancellationException;

public final class ResultTask implements Runnable {
    public final int kind;
    public final Object primary;
    public final Object secondary;

    /**
     * Fixes kind 0, with the request in primary and the client in secondary, the layout case 0
     * reads.
     */
    public ResultTask(MessengerClient messengerClient, Request<?> request) {
        this.kind = 0;
        this.secondary = messengerClient;
        this.primary = request;
    }

    public ResultTask(Object obj, Task asyncResult, int i) {
        this.kind = i;
        this.primary = obj;
        this.secondary = asyncResult;
    }

    @Override
    public final void run() {
        switch (this.kind) {

            case 0:
                MessengerClient messengerClient = (MessengerClient) this.secondary;
                // Only the id is used. Once a reply or a close has removed the request, the lookup
                // below returns null and the late timeout does nothing.
                int i = ((Request<?>) this.primary).requestId;
                synchronized (messengerClient) {
                    Request<?> request = messengerClient.requests.get(i);
                    if (request != null) {
                        Log.w(StringTable.get(6762), new StringBuilder(31).append(StringTable.get(6761)).append(i).toString());
                        messengerClient.requests.remove(i);
                        request.fail(new RequestFailedException(3, StringTable.get(6763), null));
                        // Removing the request may leave the client idle, so maybeClose may unbind
                        // it.
                        messengerClient.maybeClose();
                    }
                }
                return;
            case 1:
                Task b;
                try {
                    // then receives the antecedent task whatever its outcome and must return the
                    // next Task.
                    b = (Task) ((Continuation) ((ContinuationCallback) this.primary).continuation).then((Task) this.secondary);
                } catch (RuntimeExecutionException e) {
                    if (e.getCause() instanceof Exception) {
                        ((ContinuationCallback) this.primary).outcome.setError((Exception) e.getCause());
                    } else {
                        ((ContinuationCallback) this.primary).outcome.setError(e);
                    }
                    return;
                } catch (Exception e2) {
                    ((ContinuationCallback) this.primary).outcome.setError(e2);
                    return;
                }
                // A null Task leaves nothing to chain on, so the callback fails with
                // NullPointerException.
                if (b == null) {
                    ((ContinuationCallback) this.primary).onFailure(new NullPointerException(StringTable.get(6760)));
                    return;
                }
                // The callback is registered for success, failure and cancellation, so it sees
                // whichever way b finishes.
                b.addOnSuccessListener(ListenerExecutors.direct, (ContinuationCallback) this.primary);
                b.addOnFailureListener(ListenerExecutors.direct, (ContinuationCallback) this.primary);
                b.addOnCanceledListener(ListenerExecutors.direct, (ContinuationCallback) this.primary);
                return;
            case 2:
                // The listener is read and called under the callback's lock, as in the other
                // callbacks.
                synchronized (((CompleteCallback) this.primary).lock) {
                    OnCompleteListener completeListener = ((CompleteCallback) this.primary).listener;
                    if (completeListener != null) {
                        completeListener.onComplete((Task) this.secondary);
                    }
                }
                return;
            default:
                Task a;
                try {
                    // getResult throws RuntimeExecutionException for a failed antecedent and
                    // CancellationException for a cancelled one. The continuation is then skipped,
                    // and the failure or cancellation passes straight to the callback; the same
                    // handling covers those exceptions when the continuation itself throws them.
                    a = ((SuccessContinuation) ((ContinuationCallback) this.primary).continuation).then(((Task) this.secondary).getResult());
                } catch (RuntimeExecutionException e) {
                    if (e.getCause() instanceof Exception) {
                        ((ContinuationCallback) this.primary).onFailure((Exception) e.getCause());
                    } else {
                        ((ContinuationCallback) this.primary).onFailure(e);
                    }
                    return;
                } catch (CancellationException e2) {
                    ((ContinuationCallback) this.primary).onCanceled();
                    return;
                } catch (Exception e3) {
                    ((ContinuationCallback) this.primary).onFailure(e3);
                    return;
                }
                if (a == null) {
                    ((ContinuationCallback) this.primary).onFailure(new NullPointerException(StringTable.get(6764)));
                    return;
                }
                a.addOnSuccessListener(ListenerExecutors.direct, (ContinuationCallback) this.primary);
                a.addOnFailureListener(ListenerExecutors.direct, (ContinuationCallback) this.primary);
                a.addOnCanceledListener(ListenerExecutors.direct, (ContinuationCallback) this.primary);
                return;
        }
    }
}
