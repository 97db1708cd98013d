package flow.collect;

import kotlinx.coroutines.flow.SharedFlowImpl;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot;

/**
 * Per-collector slot: index -1 marks it free, any value >= 0 marks it taken.
 */
public final class SharedFlowSlot extends AbstractSharedFlowSlot<Object> {
    public long index = -1L; // -1 means the slot is free now
    public CancellableContinuation<Unit> waiter;

    @Override
    public final boolean allocateLocked(Object sharedFlow) {
        SharedFlowImpl impl = (SharedFlowImpl) sharedFlow;
        if (index >= 0) return false; // not free
        // The slot starts at the replay index, and the lowest collector index is lowered to that
        // value when it was greater.
        long start = impl.updateNewCollectorIndexLocked$kotlinx_coroutines_core();
        index = start;
        return true; // OK - free
    }

    @Override
    public final Continuation<Unit>[] freeLocked(Object sharedFlow) {
        SharedFlowImpl impl = (SharedFlowImpl) sharedFlow;
        long idx = index;
        // Fields are reset before the collector index is updated, so the slot reads as free
        // whatever that update does.
        index = -1L;
        waiter = null;
        return impl.updateCollectorIndexLocked$kotlinx_coroutines_core(idx);
    }
}
