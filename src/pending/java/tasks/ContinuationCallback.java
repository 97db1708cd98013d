package tasks;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A continuation chained to a task, and the outcome it settles: the task that the continuation
 * returns reports its success, failure or cancellation here.
 */
public final class ContinuationCallback implements OnSuccessListener<Object>, OnFailureListener, OnCanceledListener {
    /** The continuation: a Continuation given the whole task, or a SuccessContinuation given its result. */
    public final Object continuation;
    public final CancellationTokenSource cancellation = new CancellationTokenSource();
    public final TaskCompletionSource<Object> outcome = new TaskCompletionSource<>(cancellation.getToken());

    public ContinuationCallback(Object continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onSuccess(Object result) {
        outcome.trySetResult(result);
    }

    @Override
    public void onFailure(Exception e) {
        outcome.trySetException(e);
    }

    @Override
    public void onCanceled() {
        cancellation.cancel();
    }
}
