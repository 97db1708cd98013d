package service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;

/**
 * Stand-in for the internal service binding of Play services' client supervisor: one connection
 * to a service, its state (1 disconnected, 2 connected, 3 connecting) kept under lock.
 */
public final class ServiceBinding {
    public final Object lock = new Object();
    public final Context context;
    public final ServiceConnection connection;
    public final ComponentName name;
    public int state = 1;

    public ServiceBinding(Context context, ServiceConnection connection, ComponentName name) {
        this.context = context;
        this.connection = connection;
        this.name = name;
    }

    public boolean isConnecting() {
        return state == 3;
    }

    public void disconnect() {
        context.unbindService(connection);
    }

    /** Tells the connection that the service is gone. */
    public void notifyStateChanged() {
        connection.onServiceDisconnected(name);
    }
}
