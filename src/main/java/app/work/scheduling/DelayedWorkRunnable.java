/*
 * Holds one delayed start: when run, it logs the spec id and passes its WorkSpec back to
 * GreedyScheduler.schedule, which checks state and run time again.
 */
package app.work.scheduling;

import strings.StringTable;

import androidx.work.Logger;

import androidx.work.impl.model.WorkSpec;

public final class DelayedWorkRunnable implements Runnable {

    public final DelayedWorkTracker holder;
    public final WorkSpec workSpec;

    public DelayedWorkRunnable(DelayedWorkTracker holder, WorkSpec workSpec) {
        this.holder = holder;
        this.workSpec = workSpec;
    }

    @Override
    public final void run() {
        Logger.get().debug(
                DelayedWorkTracker.TAG,
                String.format(StringTable.get(443), this.workSpec.id));

        // run leaves its entry in the tracker's map, and the next schedule or cancel for this id
        // removes it.
        this.holder.scheduler.schedule(this.workSpec);
    }
}
