/*
 * Web event carrying one URL string. The URL is passed to SecureStorage.requireNotNull before it
 * is stored, and getUrl returns it unchanged.
 */
package com.soltavia.apac.dpb.bridge.web.data.events;

import strings.StringTable;

import securestorage.SecureStorage;

public final class OpenInSystemEvent implements WebEvent {
    private final String url;

    public OpenInSystemEvent(String url) {
        SecureStorage.requireNotNull(url, StringTable.get(6766));
        this.url = url;
    }

    public final String getUrl() {
        return this.url;
    }
}
