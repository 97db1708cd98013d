package com.soltavia.apac.dpb.bridge

import android.content.Context
import app.bridge.WebEventHub
import app.util.CryptoHelper
import com.soltavia.apac.dpb.bridge.jsbridge.WebViewJavascriptBridge
import com.soltavia.apac.dpb.bridge.web.WebUiBridge
import com.soltavia.apac.dpb.bridge.web.handlers.WebEventHandler
import com.soltavia.apac.dpb.bridge.web.handlers.impl.BiometricLoginHandler
import com.soltavia.apac.dpb.bridge.web.handlers.impl.DeviceDetailsHandler
import com.soltavia.apac.dpb.bridge.web.handlers.impl.MobileTokenHandler
import com.soltavia.apac.dpb.bridge.web.handlers.impl.NativeFetchHandler
import com.soltavia.apac.dpb.bridge.web.handlers.impl.PageEventHandler
import com.soltavia.apac.dpb.bridge.web.handlers.impl.UsedUsernameHandler
import com.soltavia.apac.dpb.di.AppModule
import com.soltavia.apac.dpb.network.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Builds the web bridge: every handler of the page's messages, the bridge that hands each message
 * to the first handler that takes its name, and the hub the screens collect the events from.
 * The named handlers come first; the page-event handler takes every other name, so it is last.
 * Handler work runs on scope, which the app cancels when the main screen is cleared.
 */
class WebBridgeService(
    context: Context,
    apiClient: ApiClient,
    jsBridge: WebViewJavascriptBridge,
    crypto: CryptoHelper,
    appModule: AppModule
) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val handlers: List<WebEventHandler> = listOf(
        BiometricLoginHandler(appModule),
        MobileTokenHandler(context, crypto),
        NativeFetchHandler(apiClient, scope),
        DeviceDetailsHandler(context, appModule.pushRepository!!, appModule.pushTokenStore!!),
        UsedUsernameHandler(context, scope),
        PageEventHandler()
    )

    val hub = WebEventHub(WebUiBridge(jsBridge, handlers))
}
