package app.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import tasks.SerialExecutor;

public final class MainThreadExecutor implements TaskDispatcher {
	public final Handler handler = new Handler(Looper.getMainLooper());
	// Runs the given tasks on the main thread
	public final Executor mainExecutor = new Executor() {
		@Override
		public final void execute(Runnable command) {
			// post always queues the command on the main looper, so it runs later even when called
			// from the main thread.
			handler.post(command);
		}
	};
	public final SerialExecutor serialExecutor;

	public MainThreadExecutor(Executor executor) {
		this.serialExecutor = new SerialExecutor(executor);
	}

	/**
	 * Serial tasks run through the executor given to the constructor, not on the main thread.
	 */
	public final void executeSerially(Runnable command) {
		this.serialExecutor.execute(command);
	}
}
