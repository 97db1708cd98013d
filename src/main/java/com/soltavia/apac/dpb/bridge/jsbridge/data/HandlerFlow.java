/*
 * Stores a handler name, a parameter map and a JSON reply callback, each set once in the
 * constructor and read through getters. Nothing in this class invokes the callback or reads the
 * map.
 */
package com.soltavia.apac.dpb.bridge.jsbridge.data;

import com.google.gson.JsonElement;

import kotlin.Unit;

import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * Bundles a handler name, its parameters and the callback that receives the JSON reply.
 */
public final class HandlerFlow {
    private final Function1<JsonElement, Unit> callback;
    private final String handlerName;
    private final Map<String, Object> parameters;

    public HandlerFlow(String handlerName, Map<String, ? extends Object> parameters, Function1<? super JsonElement, Unit> callback) {
        this.handlerName = handlerName;
        // The cast only changes the static generic type and copies nothing, so the caller's map
        // instance is kept, and later changes to it show through getParameters.
        this.parameters = (Map<String, Object>) parameters;
        // The callback accepts any supertype of JsonElement, so after this unchecked cast it can
        // still be invoked with a JsonElement.
        this.callback = (Function1<JsonElement, Unit>) callback;
    }

    public final Function1<JsonElement, Unit> getCallback() {
        return this.callback;
    }

    public final String getHandlerName() {
        return this.handlerName;
    }

    public final Map<String, Object> getParameters() {
        return this.parameters;
    }
}
