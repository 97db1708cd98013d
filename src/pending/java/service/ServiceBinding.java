package service;

import android.content.ComponentName;

/**
 * A binding to a service with its connection state, guarded by lock. Each state change is passed
 * on to the binding's observers.
 */
public abstract class ServiceBinding {
    public static final int DISCONNECTED = 1;
    public static final int CONNECTING = 2;

    public final Object lock = new Object();
    public final ComponentName name;
    public int state = DISCONNECTED;

    public ServiceBinding(ComponentName name) {
        this.name = name;
    }

    public boolean isConnecting() {
        synchronized (lock) {
            return state == CONNECTING;
        }
    }

    /** Unbinds the service. */
    public abstract void disconnect();

    /** Tells the observers the current state. */
    public abstract void notifyStateChanged();
}
