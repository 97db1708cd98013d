/*
 * Starts WorkManager work specs in this process as soon as they may run, and routes each spec by
 * its state, run time and constraints. schedule hands specs that are not yet due to
 * DelayedWorkTracker, whose DelayedWorkRunnable calls schedule again once the delay ends. Specs
 * with trackable constraints go into pendingWork, which is handed to WorkConstraintsTrackerImpl,
 * and the other due specs start at once through StartWorkRunnable. The tracker calls
 * onAllConstraintsMet or onAllConstraintsNotMet to start or stop specs, and the processor calls
 * onExecuted when a spec finishes. startStopTokens ties each started spec to the token used to
 * stop it, and lock guards pendingWork.
 */
package app.work.scheduling;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.WorkInfo;

import androidx.work.Configuration;
import androidx.work.Logger;
import androidx.work.RunnableScheduler;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.StartStopTokens;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.model.WorkSpecKt;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import strings.StringTable;

import androidx.work.Constraints;

import androidx.work.impl.ExecutionListener;
import androidx.work.impl.Scheduler;
import androidx.work.impl.WorkManagerImpl;

import androidx.work.impl.constraints.WorkConstraintsCallback;
import androidx.work.impl.constraints.WorkConstraintsTrackerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import androidx.work.impl.model.WorkSpec;

import androidx.work.impl.utils.ProcessUtils;
import androidx.work.impl.utils.StartWorkRunnable;

public final class GreedyScheduler
        implements
        Scheduler,
        WorkConstraintsCallback,
        ExecutionListener {

    public static final String TAG = Logger.tagWithPrefix(StringTable.get(394));

    public final Context context;
    /**
     * Whether this is the default process. It stays null until the first schedule or cancel call
     * works it out, and it is cached after that.
     */
    public Boolean mainProcess;
    /**
     * Set once this scheduler is the processor's execution listener, so the listener is added only
     * once.
     */
    public boolean registered;
    /**
     * Specs waiting on constraints. The code reads and changes this set only under lock, and each
     * change is passed to constraintsTracker.
     */
    public final HashSet pendingWork = new HashSet<>();
    public final WorkManagerImpl workManager;
    public final WorkConstraintsTrackerImpl constraintsTracker;
    /**
     * Not final. cancel and schedule check it for null and skip all delay handling when it is
     * null.
     */
    public DelayedWorkTracker delayedWorkTracker;
    public final Object lock;
    /**
     * One token for each work spec started here, so cancel and the constraint callbacks can stop it.
     */
    public final StartStopTokens startStopTokens = new StartStopTokens();

    public GreedyScheduler(Context context, Configuration configuration,
            TaskExecutor taskExecutor, WorkManagerImpl workManager) {
        this.context = context;
        this.workManager = workManager;
        // Passes this as the callback, so constraint changes arrive at onAllConstraintsMet and
        // onAllConstraintsNotMet.
        this.constraintsTracker = new WorkConstraintsTrackerImpl(workManager.getTrackers(), this);
        // Delays run on the RunnableScheduler taken from the configuration.
        this.delayedWorkTracker = new DelayedWorkTracker(this,
                configuration.getRunnableScheduler());
        this.lock = new Object();
    }

    @Override
    public final void onExecuted(WorkGenerationalId workSpecId, boolean needsReschedule) {
        // Drops the token for this generation, outside the lock, so a later start through tokenFor
        // gets a fresh token.
        this.startStopTokens.remove(workSpecId);
        synchronized (this.lock) {
            for (Object item : this.pendingWork) {
                WorkSpec pendingWorkSpec = (WorkSpec) item;
                // Matches on the generational id (id plus generation), so a finished older
                // generation does not remove a newer pending one.
                if (WorkSpecKt.generationalId(pendingWorkSpec).equals(workSpecId)) {
                    Logger.get().debug(TAG,
                            String.format(StringTable.get(395), workSpecId));
                    // The loop breaks straight after this removal, so iteration never goes on over
                    // the changed set. The tracker gets the smaller set and stops watching this
                    // spec.
                    this.pendingWork.remove(item);
                    this.constraintsTracker.replace(this.pendingWork);
                    break;
                }
            }
        }
    }

    @Override
    public final void cancel(String workSpecId) {
        // Outside the default process this method does nothing. The process check runs once and is
        // cached in mainProcess.
        if (this.mainProcess == null) {
            Configuration config = this.workManager.getConfiguration();
            this.mainProcess = ProcessUtils.isDefaultProcess(this.context, config);
        }

        if (!this.mainProcess) {
            Logger.get().warning(TAG, StringTable.get(396));
            return;
        }

        // schedule also registers the listener, so onExecuted is wired up whichever of the two
        // methods is called first.
        if (!this.registered) {
            this.workManager.getProcessor().addExecutionListener(this);
            this.registered = true;
        }

        Logger.get().debug(TAG,
                String.format(StringTable.get(397), workSpecId));

        // Cancels any delayed start still pending for this id, so its DelayedWorkRunnable does not
        // call schedule later.
        DelayedWorkTracker tracker = this.delayedWorkTracker;
        if (tracker != null) {
            Runnable runnable = (Runnable) tracker.runnables.remove(workSpecId);
            if (runnable != null) {
                RunnableScheduler runnableScheduler = tracker.runnableScheduler;
                runnableScheduler.cancel(runnable);
            }
        }

        // Removes every token held for this id, across generations, and stops each one. An id that
        // was never started gives an empty list and stops nothing.
        for (StartStopToken token : this.startStopTokens.remove(workSpecId)) {
            this.workManager.stopWork(token);
        }
    }

    @Override
    public final void onAllConstraintsMet(List<WorkSpec> workSpecIds) {
        // Each spec gets its token from tokenFor, which reuses the token for the same generation
        // if one exists. The spec starts on the task thread, not on the callback's thread.
        for (Object item : workSpecIds) {
            WorkSpec workSpec = (WorkSpec) item;
            String workSpecId = workSpec.id;
            Logger.get().debug(TAG,
                    String.format(StringTable.get(398), workSpecId));
            WorkManagerImpl workManagerRef = this.workManager;
            TaskExecutor taskExecutor = workManagerRef.getWorkTaskExecutor();
            StartWorkRunnable startWorkRunnable = new StartWorkRunnable(workManagerRef,
                    this.startStopTokens.tokenFor(workSpec), null);
            taskExecutor.executeOnTaskThread(startWorkRunnable);
        }
    }

    @Override
    public final void onAllConstraintsNotMet(List<WorkSpec> workSpecIds) {
        Iterator iterator = workSpecIds.iterator();
        while (iterator.hasNext()) {
            WorkSpec workSpec = (WorkSpec) iterator.next();
            String workSpecId = workSpec.id;
            Logger.get().debug(TAG,
                    String.format(StringTable.get(399), workSpecId));
            // Only specs started here have a token, so any other spec is just logged.
            StartStopToken token = this.startStopTokens.remove(workSpec);
            if (token != null) {
                this.workManager.stopWork(token);
            }
        }
    }

    @Override
    public final boolean hasLimitedSchedulingSlots() {
        // Reports that this scheduler has no cap on how many specs it can take.
        return false;
    }

    @Override
    public final void schedule(WorkSpec... workSpecs) {
        if (this.mainProcess == null) {
            Configuration config = this.workManager.getConfiguration();
            this.mainProcess = ProcessUtils.isDefaultProcess(this.context, config);
        }

        if (!this.mainProcess) {
            Logger.get().warning(TAG, StringTable.get(400));
            return;
        }

        if (!this.registered) {
            this.workManager.getProcessor().addExecutionListener(this);
            this.registered = true;
        }

        HashSet readyWorkSpecs = new HashSet<>();
        HashSet readyWorkSpecIds = new HashSet<>();

        for (WorkSpec workSpec : workSpecs) {
            // The run time is computed before the state check, and it is simply dropped for a spec
            // that is not ENQUEUED.
            long nextRunTime = workSpec.calculateNextRunTime();
            long now = System.currentTimeMillis();

            if (workSpec.state != WorkInfo.State.ENQUEUED) {
                continue;
            }

            // The spec is not yet due. Any earlier delayed runnable for this id is cancelled
            // first, so each id has one pending runnable at most.
            if (now < nextRunTime) {
                DelayedWorkTracker tracker = this.delayedWorkTracker;
                if (tracker != null) {
                    HashMap runnables = tracker.runnables;
                    String id = workSpec.id;
                    Runnable previous = (Runnable) runnables.remove(id);
                    if (previous != null) {
                        RunnableScheduler runnableScheduler = tracker.runnableScheduler;
                        runnableScheduler.cancel(previous);
                    }

                    DelayedWorkRunnable runnable = new DelayedWorkRunnable(tracker, workSpec);
                    runnables.put(workSpec.id, runnable);

                    long currentTime = System.currentTimeMillis();
                    // The delay uses a fresh clock reading. For example, a next run at 10,000 ms
                    // with the clock at 7,000 ms gives a delay of 3,000 ms.
                    long delayMillis = workSpec.calculateNextRunTime() - currentTime;

                    RunnableScheduler runnableScheduler = tracker.runnableScheduler;
                    runnableScheduler.scheduleWithDelay(delayMillis, runnable);
                }
            } else if (workSpec.hasConstraints()) {
                Constraints constraints = workSpec.constraints;
                // Specs that need device idle or have content URI triggers are only logged
                // here. They never enter pendingWork.
                if (constraints.requiresDeviceIdle()) {
                    Logger.get().debug(TAG,
                            String.format(StringTable.get(401), workSpec));
                } else if (constraints.hasContentUriTriggers()) {
                    Logger.get().debug(TAG,
                            String.format(StringTable.get(402), workSpec));
                } else {
                    // The remaining constrained specs are collected here and added to pendingWork
                    // together after the loop.
                    readyWorkSpecs.add(workSpec);
                    readyWorkSpecIds.add(workSpec.id);
                }
            } else {
                // No constraints and already due, so the spec starts at once on the task thread.
                Logger.get().debug(TAG,
                        String.format(StringTable.get(403), workSpec.id));
                WorkManagerImpl workManagerRef = this.workManager;
                String workSpecId = workSpec.id;
                TaskExecutor taskExecutor = workManagerRef.getWorkTaskExecutor();
                StartWorkRunnable startWorkRunnable = new StartWorkRunnable(workManagerRef,
                        this.startStopTokens.tokenFor(workSpec), null);
                taskExecutor.executeOnTaskThread(startWorkRunnable);
            }
        }

        // The tracker gets the whole pendingWork set, not only the new specs, so it keeps watching
        // specs added earlier. When nothing new is constrained, the tracker is left untouched.
        synchronized (this.lock) {
            if (!readyWorkSpecs.isEmpty()) {
                String joinedIds = TextUtils.join(StringTable.get(405), readyWorkSpecIds);
                Logger.get().debug(TAG,
                        String.format(StringTable.get(404), joinedIds));
                this.pendingWork.addAll(readyWorkSpecs);
                this.constraintsTracker.replace(this.pendingWork);
            }
        }
    }
}
