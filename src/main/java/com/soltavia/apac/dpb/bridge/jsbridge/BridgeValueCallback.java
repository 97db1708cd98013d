package com.soltavia.apac.dpb.bridge.jsbridge;

import android.webkit.ValueCallback;

/**
 * The two shared instances differ only by kind.
 */
public final class BridgeValueCallback implements ValueCallback<String> {
    public static final BridgeValueCallback NAVIGATE_CALLBACK = new BridgeValueCallback(0);
    public static final BridgeValueCallback BRIDGE_CALLBACK = new BridgeValueCallback(1);
    public final int kind;

    public BridgeValueCallback(int kind) {
        this.kind = kind;
    }

    // Routes the script evaluation result to the handler selected by kind.
    @Override
    public final void onReceiveValue(String value) {
        // Any kind other than 0 goes to the dispatch handler.
        switch (this.kind) {
            case 0:
                WebViewJavascriptBridge.onNavigateResult((String) value);
                return;
            default:
                WebViewJavascriptBridge.onDispatchResult((String) value);
                return;
        }
    }
}
