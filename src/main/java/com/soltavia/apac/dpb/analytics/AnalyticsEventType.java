/*
 * Maps each of three analytics constants to the fixed lower or camel case string that getValue
 * returns.
 */
package com.soltavia.apac.dpb.analytics;

public enum AnalyticsEventType {
    ACTION_KEY("action"),
    ACTION_TYPE("dpbAction"),
    STATE_TYPE("dpbState");

    private final String value;

    AnalyticsEventType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
