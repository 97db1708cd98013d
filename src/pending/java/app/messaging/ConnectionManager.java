package app.messaging;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Numbers the requests and hands them to one MessengerClient, which binds the service, sends them
 * and settles each with its reply. A client that has unbound or closed takes no more requests; a
 * new one is made for the next request.
 */
public final class ConnectionManager implements MessageService {
    public final Context context;
    /** Runs the connection work and the 30-second timeouts. */
    public final ScheduledExecutorService executor;
    public MessengerClient client;
    public int nextId = 1;

    public ConnectionManager(Context context, ScheduledExecutorService executor) {
        this.context = context.getApplicationContext();
        this.executor = executor;
        this.client = new MessengerClient(this);
    }

    @Override
    public Task<Bundle> fetch(Bundle data) {
        return enqueue(new BundleRequest(nextRequestId(), data));
    }

    public synchronized int nextRequestId() {
        return nextId++;
    }

    public synchronized <T> Task<T> enqueue(Request<T> request) {
        if (!client.enqueue(request)) {
            client = new MessengerClient(this);
            client.enqueue(request);
        }
        return request.completionSource.getTask();
    }
}
