/*
 * Web event carrying a base64 image string together with the same reply callback and
 * SendResultCallback pair that credential events use. It does not extend CredentialWebEvent, so it
 * holds its own copies of both fields.
 */
package com.soltavia.apac.dpb.bridge.web.data.events;

import com.google.gson.JsonElement;

import strings.StringTable;

import securestorage.SecureStorage;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class SaveImageWebEvent implements WebEvent {
    private final String base64ImageString;
    private final Function1<JsonElement, Unit> callback;
    private final SendResultCallback sendResult;

    public SaveImageWebEvent(Function1<? super JsonElement, Unit> callback, SendResultCallback sendResultCallback, String base64ImageString) {
        // Both checks run before any assignment, so a failing check leaves no partly built object;
        // callback itself is not checked.
        SecureStorage.requireNotNull(sendResultCallback, StringTable.get(3358));
        SecureStorage.requireNotNull(base64ImageString, StringTable.get(3359));
        this.callback = (Function1<JsonElement, Unit>) callback;
        this.sendResult = sendResultCallback;
        // The image text is stored exactly as given, and its base64 form is not decoded or
        // validated here.
        this.base64ImageString = base64ImageString;
    }

    public final String getBase64ImageString() {
        return this.base64ImageString;
    }

    public final Function1<JsonElement, Unit> getCallback() {
        return this.callback;
    }

    public final SendResultCallback getSendResult() {
        return this.sendResult;
    }
}
