package com.soltavia.apac.dpb.bridge.web.data.events;

import model.Credential;

import strings.StringTable;

import securestorage.a_2;

import h8.d;

import l8.c_2;

import r8.l_2;
import r8.q_2;

/**
 * Adds the username and password to the shared credential callback fields; both are fixed at
 * construction.
 */
public final class StoreCredentialWebEvent extends CredentialWebEvent {
    private final String password;
    private final String username;

    public StoreCredentialWebEvent(l_2<? super Credential, d> callback, q_2<? super l_2<? super Credential, d>, Object, ? super c_2<? super d>, ? extends Object> sendResultCallback, String username, String password) {
        a_2.B(sendResultCallback, StringTable.get(6302));
        a_2.B(username, StringTable.get(6303));
        a_2.B(password, StringTable.get(6304));
        super(callback, sendResultCallback);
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
