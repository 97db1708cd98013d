/*
 * Tracks one subscriber slot of a shared flow, where an index of -1 means the slot is free.
 * Allocation claims the flow's p as the start index and lowers q to it when q is higher. Release
 * frees the slot and returns the continuations from impl.o for resuming.
 */
package flow.collect;

import kotlinx.coroutines.flow.SharedFlowImpl;

import app.util3.Waiter;

import coroutines.Continuation;

import flow.slot.SlotBase;

public final class SharedFlowSlot extends SlotBase {
    public long index = -1L; // -1 means the slot is free now
    public Waiter waiter;

    @Override
    public final boolean tryAllocate(Object sharedFlow) {
        SharedFlowImpl impl = (SharedFlowImpl) sharedFlow;
        if (index >= 0) return false; // not free
        long start = impl.p;
        if (start < impl.q) {
            impl.q = start;
        }
        index = start;
        return true; // OK - free
    }

    public final Continuation[] release(Object sharedFlow) {
        SharedFlowImpl impl = (SharedFlowImpl) sharedFlow;
        long idx = index;
        index = -1L;
        waiter = null;
        return impl.o(idx);
    }
}
