/*
 * Maps each parameter constant to the exact key string that getValue returns. The KEY_DETAIL_
 * constants name entries that sit under the detail key.
 */
package com.soltavia.apac.dpb.bridge.web.data.events;

public enum WebParameterKey {
    KEY_NAME("name"),
    KEY_TYPE("type"),
    KEY_DETAIL("detail"),
    KEY_ACTION("action"),
    /**
     * Unlike the other values, this one is upper case with underscores, so it is matched exactly
     * as "ENABLE_BIOMETRIC_LOGIN".
     */
    KEY_DETAIL_ENABLE_BIOMETRIC_LOGIN("ENABLE_BIOMETRIC_LOGIN"),
    KEY_DETAIL_TITLE("title"),
    KEY_DETAIL_MESSAGE("message"),
    KEY_DETAIL_STACK("stack"),
    KEY_DETAIL_LINK("link"),
    KEY_DETAIL_FILENAME("filename"),
    KEY_DETAIL_DOCUMENT_FILE_TYPE("documentFileType"),
    KEY_DETAIL_PAYLOAD("payload"),
    KEY_DETAIL_URL("url");

    private final String value;

    WebParameterKey(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
