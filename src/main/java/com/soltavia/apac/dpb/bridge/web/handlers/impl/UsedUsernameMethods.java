/*
 * Lists the method names a bridge request can carry, each constant holding the exact string that
 * getValue returns; INVALID_METHOD also holds its own string, like every other constant.
 */
package com.soltavia.apac.dpb.bridge.web.handlers.impl;

public enum UsedUsernameMethods {
    ADD("addUsername"),
    UPDATE("update"),
    REMOVE("removeUsername"),
    GET("getAll"),
    UPDATE_USED("updateUsed"),
    INVALID_METHOD("invalid_method"),
    UPDATE_USER_NAME("updateUsername"),
    DELETE_ALL("deleteAll");
    
    private final String value;

    private UsedUsernameMethods(String str) {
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
