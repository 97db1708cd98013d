package flow.collect;

import kotlinx.coroutines.channels.ProducerScope;

import strings.StringTable;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.flow.internal.ChannelFlow;

import kotlinx.coroutines.channels.BufferOverflow;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

/**
 * Channel-backed flow whose elements are produced by the given block.
 */
public class ChannelFlowBlock<T> extends ChannelFlow<T> {
    /**
     * Producer block for this flow, stored with fixed type arguments.
     */
    public final Function2<ProducerScope<? super T>, Continuation<? super Unit>, Object> block;

    @SuppressWarnings("unchecked")
    public ChannelFlowBlock(
        Function2<? super ProducerScope<? super T>, ? super Continuation<? super Unit>, ?> block,
        CoroutineContext context,
        int capacity,
        BufferOverflow onBufferOverflow
    ) {
        // Context, capacity and overflow policy go unchanged to the base flow.
        super(context, capacity, onBufferOverflow);
        // Unchecked cast through the raw type; a block of the wrong type fails only when invoked.
        this.block = (Function2<ProducerScope<? super T>, Continuation<? super Unit>, Object>) (Function2) block;
    }

    /**
     * The same block with the fused context, capacity and overflow policy.
     */
    @Override
    protected ChannelFlow<T> create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        return new ChannelFlowBlock<>(block, context, capacity, onBufferOverflow);
    }

    /**
     * Runs the block with the producer scope as its receiver.
     */
    @Override
    protected Object collectTo(ProducerScope<? super T> scope, Continuation<? super Unit> continuation) {
        return block.invoke(scope, continuation);
    }

    @Override
    public final String toString() { return StringTable.get(4510) + block + StringTable.get(4511) + super.toString(); }
}
