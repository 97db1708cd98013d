/*
 * Creates threads through the default factory, wrapping each runnable in a QueueRunner and giving
 * every thread the same fixed name passed to the constructor.
 */
package util.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.messaging.QueueRunner;

public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory delegate = Executors.defaultThreadFactory();
    public final String name;

    public NamedThreadFactory(String str) {
        this.name = str;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread newThread = this.delegate.newThread(new QueueRunner(runnable));
        newThread.setName(this.name);
        return newThread;
    }
}
