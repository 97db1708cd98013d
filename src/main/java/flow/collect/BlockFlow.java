/*
 * Adapts a suspend block that takes a collector and a continuation into a flow. Each collection
 * invokes the block again with that collector, and the block's result, whether a value or a
 * suspension marker, is returned unchanged.
 */
package flow.collect;

import kotlinx.coroutines.flow.AbstractFlow;
import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import functions.SuspendFunction2;

/**
 * Flow backed by the given collector block.
 */
public final class BlockFlow<T> extends AbstractFlow<T> {
    public final SuspendFunction2<FlowCollector<? super T>, Continuation<? super Unit>, Object> block;

    @SuppressWarnings("unchecked")
    public BlockFlow(SuspendFunction2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ?> block) {
        // The double cast through the raw type narrows the wildcard-typed block to the field's
        // exact type, with no check at run time.
        this.block = (SuspendFunction2<FlowCollector<? super T>, Continuation<? super Unit>, Object>) (SuspendFunction2) block;
    }

    @Override
    public Object collectSafely(FlowCollector<? super T> collector, Continuation<? super Unit> continuation) {
        return block.invoke(collector, continuation);
    }
}
