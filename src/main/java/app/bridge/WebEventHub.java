/*
 * Gives the app one place to talk to the web UI. Outgoing named calls and page navigation go
 * through the WebUiBridge. Incoming events pass through the shared flow that WebEventCollector
 * feeds and that other code collects.
 */
package app.bridge;

import com.soltavia.apac.dpb.bridge.web.WebUiBridge;
import com.soltavia.apac.dpb.bridge.web.data.events.WebEvent;
import com.soltavia.apac.dpb.bridge.web.data.events.WebEventKey;
import com.soltavia.apac.dpb.bridge.web.data.events.WebParameterKey;

import strings.StringTable;

import securestorage.SecureStorage;

import java.util.Collections;
import java.util.Objects;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

public final class WebEventHub {
    public final MutableSharedFlow<WebEvent> events;
    public final WebUiBridge webViewBridge;

    public WebEventHub(WebUiBridge webUiBridge) {
        this.webViewBridge = webUiBridge;
        // With no replay and no extra buffer, emit suspends until every current subscriber takes
        // the event. An event emitted while nobody subscribes is dropped.
        this.events = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    }

    /**
     * Sends one of two fixed call names depending on value; neither carries parameters.
     */
    public final void setKeepAwake(boolean value) {
        if (value) {
            WebUiBridge.callWithName(this.webViewBridge, StringTable.a(5291));
            return;
        }
        WebUiBridge.callWithName(this.webViewBridge, StringTable.a(5292));
    }

    public final void navigateToPage(String page) {
        // page must be non-null, and the bridge is checked too before navigation is delegated to
        // its web view bridge.
        SecureStorage.requireNotNull(page, StringTable.a(5293));
        WebUiBridge bridge = this.webViewBridge;
        Objects.requireNonNull(bridge);
        bridge.getWebViewBridge().navigateToPage(page);
    }

    public final void navigateTo(String page) {
        navigateToPage(page);
    }

    public final WebUiBridge getBridge() {
        return this.webViewBridge;
    }

    /**
     * Tells the web page that biometric login was switched on or off, with the same event and
     * detail key the page sends its preference under.
     */
    public final void notifyBiometricChanged(boolean enabled) {
        // The detail map holds a single entry, with enabled boxed as a Boolean.
        WebUiBridge.callWithName(this.webViewBridge, WebEventKey.DPB_UPDATE_BIOMETRIC_PREFERENCE.getValue(),
                Collections.singletonMap(WebParameterKey.KEY_DETAIL_ENABLE_BIOMETRIC_LOGIN.getValue(), enabled));
    }
}
