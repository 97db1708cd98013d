package com.soltavia.apac.dpb.bridge.web.data.events;

import model.Credential;

import strings.StringTable;

import securestorage.a_2;

import h8.d;

import l8.c_2;

import r8.l_2;
import r8.q_2;

/**
 * Base for the load and store credential events, which share the callback and sendResult fields.
 */
public class CredentialWebEvent implements WebEvent {
    private final l_2<Credential, d> callback;
    private final q_2<l_2<? super Credential, d>, Object, c_2<? super d>, Object> sendResult;

    public CredentialWebEvent(l_2<? super Credential, d> callback, q_2<? super l_2<? super Credential, d>, Object, ? super c_2<? super d>, ? extends Object> sendResultCallback) {
        a_2.B(sendResultCallback, StringTable.get(3978));
        this.callback = (l_2<Credential, d>) callback;
        // Unchecked cast through the raw q_2 type; the wildcard bounds are not checked at run
        // time.
        this.sendResult = (q_2<l_2<? super Credential, d>, Object, c_2<? super d>, Object>) (q_2) sendResultCallback;
    }

    public final l_2<Credential, d> getCallback() {
        return this.callback;
    }

    public final q_2<l_2<? super Credential, d>, Object, c_2<? super d>, Object> getSendResult() {
        return this.sendResult;
    }
}
