package tasks;

import java.util.concurrent.Executor;

/** Stand-in for the internal executors of Play services Tasks: direct runs each task at once. */
public final class ListenerExecutors {
    public static final Executor direct = Runnable::run;

    private ListenerExecutors() {
    }
}
