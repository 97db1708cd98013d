/*
 * Contract with two no-argument operations, one to flush a message queue and one to inject script,
 * for a bridge implementation to supply.
 */
package com.soltavia.apac.dpb.bridge.jsbridge.data;

public interface JsInterface {
    void flushMessageQueue();

    void injectJavascript();
}
