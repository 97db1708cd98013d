package k2;

import kotlin.Result;
import kotlin.coroutines.Continuation;

/**
 * Resumes a suspended call once, with its value or with the error that ended it.
 */
public final class ResumeHandler {

    private final Continuation<Object> continuation;

    @SuppressWarnings("unchecked")
    public ResumeHandler(Continuation<?> continuation) {
        this.continuation = (Continuation<Object>) continuation;
    }

    public void resume(Object value) {
        continuation.resumeWith(value);
    }

    public void resumeWithError(Throwable error) {
        continuation.resumeWith(new Result.Failure(error));
    }
}
