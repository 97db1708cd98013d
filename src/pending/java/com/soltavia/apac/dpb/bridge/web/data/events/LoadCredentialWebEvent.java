package com.soltavia.apac.dpb.bridge.web.data.events;

import model.Credential;

import strings.StringTable;

import securestorage.a_2;

import h8.d;

import l8.c_2;

import r8.l_2;
import r8.q_2;

/**
 * Adds no fields; only its type tells a load request from a store.
 */
public final class LoadCredentialWebEvent extends CredentialWebEvent {
    public LoadCredentialWebEvent(l_2<? super Credential, d> callback, q_2<? super l_2<? super Credential, d>, Object, ? super c_2<? super d>, ? extends Object> sendResultCallback) {
        a_2.B(sendResultCallback, StringTable.get(7220));
        super(callback, sendResultCallback);
    }
}
