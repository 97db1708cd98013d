package app.bridge;

import com.soltavia.apac.dpb.bridge.web.WebUiBridge;

import strings.StringTable;

import securestorage.SecureStorage;

import java.util.Objects;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.SharedFlowImpl;

public final class WebEventHub {
    public final SharedFlowImpl events;
    public final WebUiBridge webViewBridge;

    public WebEventHub(WebUiBridge webUiBridge) {
        this.webViewBridge = webUiBridge;
        // There is no replay and no buffer. emit suspends until every current subscriber takes the
        // event, and with no subscribers the event is dropped.
        this.events = new SharedFlowImpl<>(0, 0, BufferOverflow.SUSPEND);
    }

    public final void setKeepAwake(boolean value) {
        if (value) {
            WebUiBridge.callWithName(this.webViewBridge, StringTable.a(5291));
            return;
        }
        WebUiBridge.callWithName(this.webViewBridge, StringTable.a(5292));
    }

    public final void navigateToPage(String page) {
        SecureStorage.requireNotNull(page, StringTable.a(5293));
        WebUiBridge bridge = this.webViewBridge;
        Objects.requireNonNull(bridge);
        bridge.navigator.navigateToPage(page);
    }
}
