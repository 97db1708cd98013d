/*
 * Declares a value receiver whose emit takes an explicit continuation.
 */
package flow.collect;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public interface FlowCollector<T> {
    Object emit(T value, Continuation<? super Unit> continuation) ;
}
