package coroutinesupport;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.internal.ScopeCoroutine;

/**
 * The coroutine that runs a block in place of its caller, in the caller's own context, and resumes
 * the caller with the block's result (CryptoHelper.withContextSwitch).
 */
public class ScopedCoroutine<T> extends ScopeCoroutine<T> {
    public ScopedCoroutine(CoroutineContext context, Continuation<? super T> continuation) {
        super(context, continuation);
    }
}
