package tasks;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Stand-in for the internal continuation record of Play services Tasks: the continuation to run
 * (a Continuation or a SuccessContinuation) and the outcome task that it settles. It also listens
 * on the task the continuation returns and hands its result, failure or cancellation on.
 */
public final class ContinuationCallback implements OnSuccessListener<Object>, OnFailureListener, OnCanceledListener {
    public final Object continuation;
    public final Outcome outcome = new Outcome();

    public ContinuationCallback(Object continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onSuccess(Object result) {
        outcome.source.setResult(result);
    }

    @Override
    public void onFailure(Exception e) {
        outcome.setError(e);
    }

    @Override
    public void onCanceled() {
        outcome.cancellation.cancel();
    }

    /** The task that the continuation's result settles. */
    public static final class Outcome {
        public final CancellationTokenSource cancellation = new CancellationTokenSource();
        public final TaskCompletionSource<Object> source = new TaskCompletionSource<>(cancellation.getToken());

        public Task<Object> getTask() {
            return source.getTask();
        }

        public void setError(Exception e) {
            source.setException(e);
        }
    }
}
