/*
 * Declares a flow as a collect call that takes an explicit continuation.
 */
package flow.collect;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public interface Flow<T> {
    Object collect(FlowCollector<? super T> collector, Continuation<? super Unit> continuation);
}
