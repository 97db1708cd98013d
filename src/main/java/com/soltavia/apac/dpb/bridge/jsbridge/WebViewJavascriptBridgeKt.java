/*
 * Holds one shared string constant, the name given to the JavaScript bridge.
 */
package com.soltavia.apac.dpb.bridge.jsbridge;

public final class WebViewJavascriptBridgeKt {
    public static final String JS_BRIDGE_NAME = "android";
}
