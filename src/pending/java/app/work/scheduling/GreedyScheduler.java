package app.work.scheduling;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.work.WorkInfo;

import app.executor.MainThreadExecutor;
import app.executor.TaskExecutor;

import strings.StringTable;

import core.Constraints;
import core.StoreMaps;

import impl.ExecutionListener;
import impl.RunnableScheduler;
import impl.Scheduler;
import impl.WorkManagerImpl;

import constraints.ConstraintListener;
import constraints.ConstraintsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import spec.WorkSpec;

import utils.ProcessUtils;
import utils.StopWorkRunnable;

/**
 * Runs work only in the main process. Specs due later wait on a handler; due specs with
 * constraints wait in pendingWork for the constraints tracker.
 */
public final class GreedyScheduler
        implements
        Scheduler,
        ConstraintListener,
        ExecutionListener {

    public static final String TAG = StoreMaps.makeTag(StringTable.get(394));

    public final Context context;
    /**
     * Null means not checked yet. The first schedule or cancel call fills it in and every later
     * call reuses it.
     */
    public Boolean mainProcess;
    public boolean registered;
    /**
     * Guarded by lock. The constraints tracker is always handed the whole set after each change.
     */
    public final HashSet pendingWork = new HashSet<>();
    public final WorkManagerImpl workManager;
    public final ConstraintsTracker constraintsTracker;
    public DelayedWorkTracker delayedWorkTracker;
    public final Object lock;

    public GreedyScheduler(Context context, androidx.work.a_2 configuration,
            TaskExecutor taskExecutor, WorkManagerImpl workManager) {
        this.context = context;
        this.workManager = workManager;
        this.constraintsTracker = new ConstraintsTracker(context, taskExecutor, this);
        this.delayedWorkTracker = new DelayedWorkTracker(this,
                configuration.e);
        this.lock = new Object();
    }

    /**
     * The break is needed because removing from pendingWork inside the for-each would make the
     * next iteration throw ConcurrentModificationException. One removal per call is enough because
     * the set holds each equal spec once.
     */
    @Override
    public final void onExecuted(String workSpecId, boolean needsReschedule) {
        synchronized (this.lock) {
            for (Object item : this.pendingWork) {
                WorkSpec pendingWorkSpec = (WorkSpec) item;
                if (pendingWorkSpec.id.equals(workSpecId)) {
                    StoreMaps.get().d(TAG,
                            String.format(StringTable.get(395), workSpecId));
                    this.pendingWork.remove(item);
                    // Hands over the reduced set so the finished spec's constraints are no longer
                    // watched.
                    this.constraintsTracker.replaceTracked(this.pendingWork);
                    break;
                }
            }
        }
    }

    /**
     * Does nothing outside the main process, the same guard schedule uses.
     */
    @Override
    public final void cancel(String workSpecId) {
        if (this.mainProcess == null) {
            androidx.work.a_2 config = this.workManager.configuration;
            this.mainProcess = ProcessUtils.isMainProcess(this.context, config);
        }

        if (!this.mainProcess) {
            StoreMaps.get().w(TAG, StringTable.get(396));
            return;
        }

        // Registers once, on the first call that passes the process check, so onExecuted is called
        // for later work.
        if (!this.registered) {
            this.workManager.processor.addExecutionListener(this);
            this.registered = true;
        }

        StoreMaps.get().d(TAG,
                String.format(StringTable.get(397), workSpecId));

        // The delayed runnable is dropped before the work is stopped. Otherwise it could still
        // fire afterwards and schedule the cancelled spec again.
        DelayedWorkTracker tracker = this.delayedWorkTracker;
        if (tracker != null) {
            Runnable runnable = (Runnable) tracker.runnables.remove(workSpecId);
            if (runnable != null) {
                RunnableScheduler runnableScheduler = tracker.runnableScheduler;
                Handler handler = (Handler) runnableScheduler.handler;
                handler.removeCallbacks(runnable);
            }
        }

        this.workManager.stopWork(workSpecId);
    }

    @Override
    public final void onAllConstraintsMet(List<String> workSpecIds) {
        for (Object item : (ArrayList) workSpecIds) {
            String workSpecId = (String) item;
            StoreMaps.get().d(TAG,
                    String.format(StringTable.get(398), workSpecId));
            WorkManagerImpl workManagerRef = this.workManager;
            TaskExecutor taskExecutor = workManagerRef.workTaskExecutor;
            StopWorkRunnable stopWorkRunnable = new StopWorkRunnable(workManagerRef,
                    workSpecId, null);
            MainThreadExecutor mainThreadExecutor = (MainThreadExecutor) taskExecutor;
            mainThreadExecutor.executeTask(stopWorkRunnable);
        }
    }

    @Override
    public final void onConstraintsNotMet(List<String> workSpecIds) {
        Iterator iterator = workSpecIds.iterator();
        while (iterator.hasNext()) {
            String workSpecId = (String) iterator.next();
            StoreMaps.get().d(TAG,
                    String.format(StringTable.get(399), workSpecId));
            this.workManager.stopWork(workSpecId);
        }
    }

    @Override
    public final boolean hasConstraints() {
        return false;
    }

    /**
     * Specs not in ENQUEUED state are skipped without a log. An empty argument list only leaves
     * pendingWork unchanged.
     */
    @Override
    public final void schedule(WorkSpec... workSpecs) {
        if (this.mainProcess == null) {
            androidx.work.a_2 config = this.workManager.configuration;
            this.mainProcess = ProcessUtils.isMainProcess(this.context, config);
        }

        if (!this.mainProcess) {
            StoreMaps.get().w(TAG, StringTable.get(400));
            return;
        }

        if (!this.registered) {
            this.workManager.processor.addExecutionListener(this);
            this.registered = true;
        }

        HashSet readyWorkSpecs = new HashSet<>();
        HashSet readyWorkSpecIds = new HashSet<>();

        for (WorkSpec workSpec : workSpecs) {
            // The run time and the clock are read before the state check. The delayed branch reads
            // both again when it computes the delay.
            long nextRunTime = workSpec.getNextRunTime();
            long now = System.currentTimeMillis();

            if (workSpec.state != WorkInfo.State.ENQUEUED) {
                continue;
            }

            // Reposting for an id first removes the older callback, so the spec fires only once,
            // at the newest run time.
            if (now < nextRunTime) {
                DelayedWorkTracker tracker = this.delayedWorkTracker;
                if (tracker != null) {
                    HashMap runnables = tracker.runnables;
                    String id = workSpec.id;
                    Runnable previous = (Runnable) runnables.remove(id);
                    if (previous != null) {
                        RunnableScheduler runnableScheduler = tracker.runnableScheduler;
                        Handler handler = (Handler) runnableScheduler.handler;
                        handler.removeCallbacks(previous);
                    }

                    DelayedWorkRunnable runnable = new DelayedWorkRunnable(tracker, workSpec);
                    runnables.put(workSpec.id, runnable);

                    long currentTime = System.currentTimeMillis();
                    // The delay uses a fresh clock reading. If the run time has passed meanwhile,
                    // the delay is zero or negative, and Handler.postDelayed treats that as no
                    // delay.
                    long delayMillis = workSpec.getNextRunTime() - currentTime;

                    RunnableScheduler runnableScheduler = tracker.runnableScheduler;
                    Handler handler = (Handler) runnableScheduler.handler;
                    handler.postDelayed(runnable, delayMillis);
                }
            } else if (workSpec.hasConstraints()) {
                Constraints constraints = workSpec.constraints;
                // Specs that need battery-not-low or have content URI triggers are only logged
                // here. They never enter pendingWork.
                if (constraints.requiresBatteryNotLow) {
                    StoreMaps.get().d(TAG,
                            String.format(StringTable.get(401), workSpec));
                } else if (constraints.hasContentUriTriggers()) {
                    StoreMaps.get().d(TAG,
                            String.format(StringTable.get(402), workSpec));
                } else {
                    readyWorkSpecs.add(workSpec);
                    readyWorkSpecIds.add(workSpec.id);
                }
            } else {
                StoreMaps.get().d(TAG,
                        String.format(StringTable.get(403), workSpec.id));
                WorkManagerImpl workManagerRef = this.workManager;
                String workSpecId = workSpec.id;
                TaskExecutor taskExecutor = workManagerRef.workTaskExecutor;
                StopWorkRunnable stopWorkRunnable = new StopWorkRunnable(workManagerRef,
                        workSpecId, null);
                MainThreadExecutor mainThreadExecutor = (MainThreadExecutor) taskExecutor;
                mainThreadExecutor.executeTask(stopWorkRunnable);
            }
        }

        // All ready specs are merged in one locked step, so onExecuted never sees a half-updated
        // set. HashSet drops specs equal to ones already pending.
        synchronized (this.lock) {
            if (!readyWorkSpecs.isEmpty()) {
                String joinedIds = TextUtils.join(StringTable.get(405), readyWorkSpecIds);
                StoreMaps.get().d(TAG,
                        String.format(StringTable.get(404), joinedIds));
                this.pendingWork.addAll(readyWorkSpecs);
                this.constraintsTracker.replaceTracked(this.pendingWork);
            }
        }
    }
}
