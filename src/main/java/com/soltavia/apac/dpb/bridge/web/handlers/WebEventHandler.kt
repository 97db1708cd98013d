package com.soltavia.apac.dpb.bridge.web.handlers

import com.google.gson.JsonElement
import com.soltavia.apac.dpb.bridge.web.data.events.WebEvent

/**
 * One handler of messages from the web page. The bridge hands a message to the first handler whose
 * canHandle accepts its name; the handler replies through the callback and may return an event for
 * the screens.
 */
interface WebEventHandler {
    fun canHandle(name: String?): Boolean

    suspend fun handleWebEvent(params: Map<String, Any?>?, callback: ((JsonElement) -> Unit)?): WebEvent?
}
