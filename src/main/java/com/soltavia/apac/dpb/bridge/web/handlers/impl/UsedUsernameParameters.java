package com.soltavia.apac.dpb.bridge.web.handlers.impl;

/**
 * Each constant maps to the parameter key string returned by getValue.
 */
public enum UsedUsernameParameters {
    USER_NAME("username"),
    USER_ID("userid"),
    METHOD("method"),
    PARAMS("params");
    
    private final String value;

    private UsedUsernameParameters(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }

    /** The name the web page uses, the same as getValue. */
    public final String getName() {
        return this.value;
    }
}
