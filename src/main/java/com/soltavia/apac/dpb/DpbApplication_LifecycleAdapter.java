/*
 * Adapts androidx lifecycle events into calls on one DpbApplication through the GeneratedAdapter
 * contract. The application is fixed at construction, and callMethods picks one of three
 * application callbacks from the event. When a MethodCallsLogger is supplied, it can block each
 * call.
 */
package com.soltavia.apac.dpb;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import strings.StringTable;

public class DpbApplication_LifecycleAdapter implements GeneratedAdapter {
    /**
     * The target for every dispatched event; it is set once and never replaced.
     */
    public final DpbApplication application;

    public DpbApplication_LifecycleAdapter(DpbApplication dpbApplication) {
        this.application = dpbApplication;
    }

    // Forwards lifecycle events to the application; when a logger is present it must approve each call.
    @Override
    public final void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // A call with onAny true does nothing, so only the pass for a specific event reaches the
        // application.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // With no logger the callback always runs; with a logger it runs only if approveCall
            // returns true, and otherwise the method returns without touching the application.
            if (!hasLogger || logger.approveCall(StringTable.get(7106), 1)) {
                this.application.onApplicationResume();
                return;
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall(StringTable.get(7107), 1)) {
                this.application.onApplicationPause();
                return;
            }
            return;
        }
        // Any event other than resume, pause and destroy, such as ON_START or ON_STOP, ends here
        // with no call.
        if (event != Lifecycle.Event.ON_DESTROY) {
            return;
        }
        if (!hasLogger || logger.approveCall(StringTable.get(7108), 1)) {
            this.application.onApplicationDestroy();
        }
    }
}
