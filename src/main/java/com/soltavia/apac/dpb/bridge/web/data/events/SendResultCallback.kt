package com.soltavia.apac.dpb.bridge.web.data.events

import com.google.gson.JsonElement

/**
 * The reply step that a handler hands on inside its event: whoever completes the event calls it
 * with the event's callback and the result, and the handler sends that result to the web page.
 */
class SendResultCallback(
    private val send: suspend (((JsonElement) -> Unit)?, Any?) -> Unit
) : suspend (((JsonElement) -> Unit)?, Any?) -> Unit {
    override suspend fun invoke(callback: ((JsonElement) -> Unit)?, result: Any?) = send(callback, result)
}
