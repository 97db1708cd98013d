/*
 * Implements WorkManager's TaskExecutor with two executors that share no queue. The main-thread
 * executor posts each runnable through a Handler bound to the main Looper. The serial side is a
 * SerialExecutorImpl that wraps the executor given to the constructor and runs the actual work on
 * it.
 */
package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import androidx.work.impl.utils.SerialExecutorImpl;
import androidx.work.impl.utils.taskexecutor.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public final class MainThreadExecutor implements TaskExecutor {
	/**
	 * Handler.post only enqueues the runnable, so a task sent to mainExecutor never runs inline on
	 * the caller's thread, even when the caller is already on the main thread.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());
	// Runs the given tasks on the main thread
	public final Executor mainExecutor = new Executor() {
		@Override
		public final void execute(Runnable command) {
			handler.post(command);
		}
	};
	public final SerialExecutorImpl serialExecutor;

	public MainThreadExecutor(Executor executor) {
		this.serialExecutor = new SerialExecutorImpl(executor);
	}

	/**
	 * Uses the same queue that getSerialTaskExecutor returns, so tasks sent either way are ordered
	 * together.
	 */
	public final void executeSerially(Runnable command) {
		this.serialExecutor.execute(command);
	}

	@Override
	public final Executor getMainThreadExecutor() {
		return this.mainExecutor;
	}

	/**
	 * Work's task thread: executeOnTaskThread runs its tasks here, one after another.
	 */
	@Override
	public final SerialExecutor getSerialTaskExecutor() {
		return this.serialExecutor;
	}
}
