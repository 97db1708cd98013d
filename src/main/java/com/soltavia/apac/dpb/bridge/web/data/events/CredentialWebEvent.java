/*
 * Base web event for credential operations, holding a JSON reply callback and a
 * SendResultCallback. Subclasses pass both values to this constructor and add their own fields.
 */
package com.soltavia.apac.dpb.bridge.web.data.events;

import com.google.gson.JsonElement;

import strings.StringTable;

import securestorage.SecureStorage;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public class CredentialWebEvent implements WebEvent {
    private final Function1<JsonElement, Unit> callback;
    private final SendResultCallback sendResult;

    public CredentialWebEvent(Function1<? super JsonElement, Unit> callback, SendResultCallback sendResultCallback) {
        // Only sendResultCallback goes through SecureStorage.requireNotNull, before any field is
        // assigned; callback gets no such check here.
        SecureStorage.requireNotNull(sendResultCallback, StringTable.get(3978));
        this.callback = (Function1<JsonElement, Unit>) callback;
        this.sendResult = sendResultCallback;
    }

    public final Function1<JsonElement, Unit> getCallback() {
        return this.callback;
    }

    public final SendResultCallback getSendResult() {
        return this.sendResult;
    }
}
