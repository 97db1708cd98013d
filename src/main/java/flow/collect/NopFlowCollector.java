package flow.collect;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

/**
 * Placeholder collector; emitting to it throws.
 */
public final class NopFlowCollector implements FlowCollector<Object> {
    /**
     * throw null raises NullPointerException, so emit never returns normally.
     */
    @Override
    public Object emit(Object value, Continuation<? super Unit> continuation) { throw null; }
}
