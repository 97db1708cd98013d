/*
 * Credential event that adds a username and a password to the callback pair held by
 * CredentialWebEvent.
 */
package com.soltavia.apac.dpb.bridge.web.data.events;

import com.google.gson.JsonElement;

import strings.StringTable;

import securestorage.SecureStorage;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class StoreCredentialWebEvent extends CredentialWebEvent {
    private final String password;
    private final String username;

    public StoreCredentialWebEvent(Function1<? super JsonElement, Unit> callback, SendResultCallback sendResultCallback, String username, String password) {
        super(callback, sendResultCallback);
        // These checks run after the superclass constructor, which has already checked
        // sendResultCallback once; username and password are assigned only after all three checks.
        SecureStorage.requireNotNull(sendResultCallback, StringTable.get(6302));
        SecureStorage.requireNotNull(username, StringTable.get(6303));
        SecureStorage.requireNotNull(password, StringTable.get(6304));
        this.username = username;
        this.password = password;
    }

    public final String getPassword() {
        return this.password;
    }

    public final String getUsername() {
        return this.username;
    }
}
