package flow.collect;

import channels.Producer;

import strings.StringTable;

import kotlinx.coroutines.channels.BufferOverflow;

import coroutines.Continuation;

import lang.Unit;

import functions.SuspendFunction2;

/**
 * Channel-backed flow whose elements are produced by the given block.
 */
public class ChannelFlowBlock<T> extends kotlinx.coroutines.flow.internal.a_2<T> {
    /**
     * Producer block for this flow, stored with fixed type arguments.
     */
    public final SuspendFunction2<Producer<? super T>, Continuation<? super Unit>, Object> block;

    @SuppressWarnings("unchecked")
    public ChannelFlowBlock(
        SuspendFunction2<? super Producer<? super T>, ? super Continuation<? super Unit>, ?> block,
        kotlin.coroutines.a_2 context,
        int capacity,
        BufferOverflow onBufferOverflow
    ) {
        // Context, capacity and overflow policy go unchanged to the base flow.
        super(context, capacity, onBufferOverflow);
        // Unchecked cast through the raw type; a block of the wrong type fails only when invoked.
        this.block = (SuspendFunction2<Producer<? super T>, Continuation<? super Unit>, Object>) (SuspendFunction2) block;
    }

    @Override
    public final String toString() { return StringTable.get(4510) + block + StringTable.get(4511) + super.toString(); }
}
