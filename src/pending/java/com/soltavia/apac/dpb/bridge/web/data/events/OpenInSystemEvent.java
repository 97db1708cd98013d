package com.soltavia.apac.dpb.bridge.web.data.events;

import strings.StringTable;

import securestorage.a_2;

/**
 * Holds the url passed in, unchanged.
 */
public final class OpenInSystemEvent implements WebEvent {
    private final String url;

    public OpenInSystemEvent(String url) {
        a_2.B(url, StringTable.get(6766));
        this.url = url;
    }

    public final String getUrl() {
        return this.url;
    }
}
