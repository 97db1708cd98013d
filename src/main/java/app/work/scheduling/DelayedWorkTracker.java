/*
 * Holds the state that GreedyScheduler uses for delayed starts: the scheduler to call back, the
 * RunnableScheduler that runs delays, and the map of pending runnables.
 */
package app.work.scheduling;

import strings.StringTable;

import androidx.work.Logger;

import androidx.work.RunnableScheduler;

import java.util.HashMap;

public final class DelayedWorkTracker {

    public static final String TAG = Logger.tagWithPrefix(StringTable.get(419));

    public final GreedyScheduler scheduler;

    public final RunnableScheduler runnableScheduler;
    /**
     * Maps a work spec id to its pending DelayedWorkRunnable. GreedyScheduler cancels the old
     * entry before it puts a new one.
     */
    public final HashMap runnables;

    public DelayedWorkTracker(GreedyScheduler scheduler,
            RunnableScheduler runnableScheduler) {

        this.scheduler = scheduler;
        this.runnableScheduler = runnableScheduler;
        this.runnables = new HashMap<>();
    }
}
