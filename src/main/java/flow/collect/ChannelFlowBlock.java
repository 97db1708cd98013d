/*
 * Builds a channel-backed flow whose producer runs a suspend block against the producer scope. The
 * superclass holds the context, capacity and overflow policy. When those settings change, create
 * builds a new instance around the same block. collectTo hands the scope to the block, so each
 * send from the block goes into the channel.
 */
package flow.collect;

import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.flow.internal.ChannelFlow;

import strings.StringTable;

import kotlinx.coroutines.channels.BufferOverflow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlin.Unit;

import functions.SuspendFunction2;

/**
 * Channel-backed flow whose elements are produced by the given block.
 */
public class ChannelFlowBlock<T> extends ChannelFlow<T> {
    public final SuspendFunction2<ProducerScope<? super T>, Continuation<? super Unit>, Object> block;

    @SuppressWarnings("unchecked")
    public ChannelFlowBlock(
        SuspendFunction2<? super ProducerScope<? super T>, ? super Continuation<? super Unit>, ?> block,
        CoroutineContext context,
        int capacity,
        BufferOverflow onBufferOverflow
    ) {
        super(context, capacity, onBufferOverflow);
        this.block = (SuspendFunction2<ProducerScope<? super T>, Continuation<? super Unit>, Object>) (SuspendFunction2) block;
    }

    @Override
    protected ChannelFlow<T> create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        // Passing the same block means the rebuilt flow produces the same elements and differs
        // only in its channel settings.
        return new ChannelFlowBlock<>(block, context, capacity, onBufferOverflow);
    }

    @Override
    protected Object collectTo(ProducerScope<? super T> scope, Continuation<? super Unit> continuation) {
        return block.invoke(scope, continuation);
    }

    @Override
    public final String toString() { return StringTable.get(4510) + block + StringTable.get(4511) + super.toString(); }
}
