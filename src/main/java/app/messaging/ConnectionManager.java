package app.messaging;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Owner of the messenger connection to the messaging service: the context it binds from and the
 * executor that runs its connection, send and timeout tasks.
 */
public final class ConnectionManager {
    public final Context context;
    public final ScheduledExecutorService executor;

    public ConnectionManager(Context context, ScheduledExecutorService executor) {
        this.context = context.getApplicationContext();
        this.executor = executor;
    }
}
