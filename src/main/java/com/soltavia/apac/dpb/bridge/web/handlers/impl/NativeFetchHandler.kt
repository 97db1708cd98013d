/*
 * Starts a request on the supplied scope for each handled event and returns null at once, so the
 * reply comes later through the callback. The event data is wrapped in a LayoutRef and sent with
 * apiClient.sendRequest. The response goes through buildEncryptedPayload and is delivered on the
 * main dispatcher. Any exception, including one raised while delivering, produces a fixed
 * one-entry error map instead.
 */
package com.soltavia.apac.dpb.bridge.web.handlers.impl

import request.LayoutRef
import com.soltavia.apac.dpb.bridge.web.handlers.WebEventHandler
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.soltavia.apac.dpb.bridge.web.data.events.WebEvent
import com.soltavia.apac.dpb.network.ApiClient
import strings.StringTable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import security.buildEncryptedPayload

class NativeFetchHandler(
    private val apiClient: ApiClient,
    private val scope: CoroutineScope
) : WebEventHandler {
    override fun canHandle(eventName: String?): Boolean = eventName == StringTable.a(5096)

    override suspend fun handleWebEvent(
        eventData: Map<String, Any?>?,
        callback: ((JsonElement) -> Unit)?
    ): WebEvent? {
        // With null eventData nothing is launched, and the callback is never invoked.
        eventData?.let {
            scope.launch {
                try {
                    val apiCall = LayoutRef(
                        eventData = it
                    )
                    val apiResult = apiClient.sendRequest(apiCall, true)
                    launchInMain(apiResult.buildEncryptedPayload(), callback)
                } catch (ex: Exception) {
                    // Any failure, including one while delivering the result, is reported as an error payload
                    val error = Gson().toJsonTree(
                        mapOf(
                            StringTable.a(6994) to StringTable.a(6995)
                        )
                    )
                    launchInMain(error, callback)
                }
            }
        }
        return null
    }

    private suspend fun launchInMain(data: JsonElement?, callback: ((JsonElement) -> Unit)?) {
        withContext(Dispatchers.Main) {
            // A null payload is dropped without calling the callback.
            data?.let { callback?.invoke(it) }
        }
    }
}
