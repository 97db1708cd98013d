package com.adobe.marketing.mobile;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Adobe Experience Platform Mobile SDK's MobileCore (com.adobe.marketing.mobile).
 * Nothing is sent anywhere: every tracked action, tracked state, lifecycle call and configuration
 * update is recorded in order, so a run or a test can read what the app reported.
 */
public final class MobileCore {

    /** One call that the app made, with its kind (the SDK method name), name and data. */
    public static final class Call {
        public final String kind;
        public final String name;
        public final Map<String, ?> data;

        Call(String kind, String name, Map<String, ?> data) {
            this.kind = kind;
            this.name = name;
            this.data = data == null ? Collections.<String, Object>emptyMap() : new HashMap<>(data);
        }
    }

    private static final List<Call> CALLS = new ArrayList<>();
    private static Application application;

    private MobileCore() {
    }

    public static synchronized void setApplication(Application app) {
        application = app;
    }

    public static synchronized Application getApplication() {
        return application;
    }

    /** The stand-in logs nothing, at any level. */
    public static synchronized void setLogLevel(LoggingMode mode) {
    }

    /** Starts event processing once every extension is registered. */
    public static synchronized void start(AdobeCallback<?> completionCallback) {
        if (completionCallback != null) {
            completionCallback.call(null);
        }
    }

    public static synchronized void lifecycleStart(Map<String, String> additionalContextData) {
        CALLS.add(new Call("lifecycleStart", null, additionalContextData));
    }

    public static synchronized void lifecyclePause() {
        CALLS.add(new Call("lifecyclePause", null, null));
    }

    public static synchronized void trackAction(String action, Map<String, String> contextData) {
        CALLS.add(new Call("trackAction", action, contextData));
    }

    public static synchronized void trackState(String state, Map<String, String> contextData) {
        CALLS.add(new Call("trackState", state, contextData));
    }

    public static synchronized void updateConfiguration(Map<String, Object> configMap) {
        CALLS.add(new Call("updateConfiguration", null, configMap));
    }

    /** The calls recorded so far, oldest first. */
    public static synchronized List<Call> recordedCalls() {
        return new ArrayList<>(CALLS);
    }

    public static synchronized void clearRecordedCalls() {
        CALLS.clear();
    }

    static synchronized void registerExtension(Class<?> extension) {
        CALLS.add(new Call("registerExtension", extension.getSimpleName(), null));
    }
}
