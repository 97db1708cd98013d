package flow.collect;

import coroutines.Continuation;

import lang.Unit;

public interface Flow<T> {
    /**
     * Hands elements to collector; the continuation parameter makes this a suspending call.
     */
    Object collect(FlowCollector<? super T> collector, Continuation<? super Unit> continuation);
}
