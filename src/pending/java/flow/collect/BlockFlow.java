package flow.collect;

import kotlinx.coroutines.flow.AbstractFlow;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.jvm.functions.Function2;

/**
 * Flow backed by the given collector block.
 */
public final class BlockFlow<T> extends AbstractFlow<T> {
    /**
     * Collector block run for this flow.
     */
    public final Function2<FlowCollector<? super T>, Continuation<? super Unit>, Object> block;

    @SuppressWarnings("unchecked")
    public BlockFlow(Function2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ?> block) {
        // Unchecked cast through the raw type; a mismatched block fails only when invoked.
        this.block = (Function2<FlowCollector<? super T>, Continuation<? super Unit>, Object>) (Function2) block;
    }

    /**
     * Runs the block with the collector as its receiver.
     */
    @Override
    public Object collectSafely(FlowCollector<? super T> collector, Continuation<? super Unit> continuation) {
        return block.invoke(collector, continuation);
    }
}
