/*
 * Web event carrying one boolean set at construction and read back through getHasStarted.
 */
package com.soltavia.apac.dpb.bridge.web.data.events;

public final class SessionTimerStartedEvent implements WebEvent {
    private final boolean hasStarted;

    public SessionTimerStartedEvent(boolean hasStarted) {
        this.hasStarted = hasStarted;
    }

    public final boolean getHasStarted() {
        return this.hasStarted;
    }
}
