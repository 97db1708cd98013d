package com.soltavia.apac.dpb.bridge.jsbridge.data;

import model.Credential;

import h8.d;

import java.util.Map;

import r8.l_2;

/**
 * Bundles a handler name, its parameters and the callback that receives the Credential.
 */
public final class HandlerFlow {
    private final l_2<Credential, d> callback;
    private final String handlerName;
    private final Map<String, Object> parameters;

    public HandlerFlow(String handlerName, Map<String, ? extends Object> parameters, l_2<? super Credential, d> callback) {
        this.handlerName = handlerName;
        // The caller's map is kept by reference. The unchecked cast lets values of any type be put
        // through getParameters.
        this.parameters = (Map<String, Object>) parameters;
        this.callback = (l_2<Credential, d>) callback;
    }

    public final l_2<Credential, d> getCallback() {
        return this.callback;
    }

    public final String getHandlerName() {
        return this.handlerName;
    }

    public final Map<String, Object> getParameters() {
        return this.parameters;
    }
}
