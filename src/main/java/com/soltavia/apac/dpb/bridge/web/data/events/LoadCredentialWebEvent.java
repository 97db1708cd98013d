/*
 * Credential event that adds no fields of its own to those in CredentialWebEvent.
 */
package com.soltavia.apac.dpb.bridge.web.data.events;

import com.google.gson.JsonElement;

import strings.StringTable;

import securestorage.SecureStorage;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class LoadCredentialWebEvent extends CredentialWebEvent {
    public LoadCredentialWebEvent(Function1<? super JsonElement, Unit> callback, SendResultCallback sendResultCallback) {
        super(callback, sendResultCallback);
        // The superclass has already passed sendResultCallback to requireNotNull, and it is passed
        // again here with this class's own message key.
        SecureStorage.requireNotNull(sendResultCallback, StringTable.get(7220));
    }
}
