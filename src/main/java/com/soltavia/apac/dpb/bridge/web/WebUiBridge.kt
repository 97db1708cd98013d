/*
 * Turns JavaScript bridge messages from a WebView into WebEvents and sends named events back to
 * the page. Collecting webEventFlow starts the bridge and hands each message to the first matching
 * handler, emitting the event it returns; callWithName packs a name and detail into the parameter
 * map for the bridge's call.
 */
package com.soltavia.apac.dpb.bridge.web

import com.soltavia.apac.dpb.bridge.jsbridge.WebViewJavascriptBridge
import com.soltavia.apac.dpb.bridge.web.data.events.WebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.WebParameterKey

import strings.StringTable

import com.soltavia.apac.dpb.bridge.web.handlers.WebEventHandler


import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class WebUiBridge(
    val webViewBridge: WebViewJavascriptBridge,
    val handlers: List<WebEventHandler>
) {
    /**
     * A cold flow: each new collector starts the JavaScript bridge again.
     */
    fun webEventFlow(): Flow<WebEvent> = flow {
        webViewBridge
            .startJavascriptBridge()
            .collect { flow ->
                val handlerName = flow.handlerName ?: StringTable.get(6655)
                val parameters = flow.parameters
                val callback = flow.callback

                // Only the first handler whose canHandle is true sees the message; no match or a
                // null result emits nothing.
                val webEvent = handlers
                    .find { it.canHandle(handlerName) }
                    ?.handleWebEvent(parameters, callback)

                if (webEvent != null) {
                    emit(webEvent)
                }
            }
    }

    fun webEvents(): Flow<WebEvent> = webEventFlow()

    companion object {
        /**
         * Sends a named page event to the web page; the detail is an empty map unless given.
         */
        @JvmStatic
        @JvmOverloads
        fun callWithName(
            webUIBridge: WebUiBridge,
            eventName: String,
            detail: Map<String, Any?> = mapOf()
        ) {
            val parameters = mapOf(
                WebParameterKey.KEY_NAME.value to eventName,
                WebParameterKey.KEY_DETAIL.value to detail
            )

            webUIBridge
                .webViewBridge
                .call(StringTable.get(5153), parameters)
        }
    }
}
