package com.soltavia.apac.dpb.bridge.web.data.events;

import model.Credential;

import strings.StringTable;

import securestorage.a_2;

import h8.d;

import l8.c_2;

import r8.l_2;
import r8.q_2;

/**
 * Holds the same callback and sendResult fields as CredentialWebEvent but does not extend it, so
 * code matching on that type never sees this event.
 */
public final class SaveImageWebEvent implements WebEvent {
    private final String base64ImageString;
    private final l_2<Credential, d> callback;
    private final q_2<l_2<? super Credential, d>, Object, c_2<? super d>, Object> sendResult;

    public SaveImageWebEvent(l_2<? super Credential, d> callback, q_2<? super l_2<? super Credential, d>, Object, ? super c_2<? super d>, ? extends Object> sendResultCallback, String base64ImageString) {
        a_2.B(sendResultCallback, StringTable.get(3358));
        a_2.B(base64ImageString, StringTable.get(3359));
        this.callback = (l_2<Credential, d>) callback;
        this.sendResult = (q_2<l_2<? super Credential, d>, Object, c_2<? super d>, Object>) (q_2) sendResultCallback;
        // The image string is stored as given; nothing here decodes or checks it.
        this.base64ImageString = base64ImageString;
    }

    public final String getBase64ImageString() {
        return this.base64ImageString;
    }

    public final l_2<Credential, d> getCallback() {
        return this.callback;
    }

    public final q_2<l_2<? super Credential, d>, Object, c_2<? super d>, Object> getSendResult() {
        return this.sendResult;
    }
}
