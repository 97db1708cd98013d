/*
 * Routes one type of web bridge event to biometric operations. canHandle matches the event type,
 * then handleWebEvent reads a method name from the event map and either answers at once through
 * the callback or returns a WebEvent that loads or stores credentials. Immediate answers are
 * single-entry maps under a shared result key, which sendResult turns into JSON with Gson and
 * delivers on the IO dispatcher. Any exception during dispatch becomes an error map sent through
 * the same callback, and the handler then returns null.
 */
package com.soltavia.apac.dpb.bridge.web.handlers.impl

import biometric.BiometricManager
import com.soltavia.apac.dpb.bridge.web.data.events.LoadCredentialWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.SendResultCallback
import com.soltavia.apac.dpb.bridge.web.data.events.StoreCredentialWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.WebEvent
import com.soltavia.apac.dpb.di.AppModule
import app.util.CryptoHelper as DefaultDispatcherHolder
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.soltavia.apac.dpb.bridge.web.handlers.WebEventHandler
import dispatch.DispatcherHolder
import kotlinx.coroutines.withContext
import strings.StringTable
import security.requireStringValue

internal class BiometricLoginHandler(appModule: AppModule) : WebEventHandler {
    private val dispatcherProvider: DispatcherHolder = DefaultDispatcherHolder()
    private val responseMapper: Gson = GsonBuilder().create()
    /**
     * This is read from appModule only on first use, so constructing the handler does not touch
     * the biometric manager.
     */
    val biometricManager: BiometricManager by lazy { appModule.biometricManager }

    override suspend fun handleWebEvent(
        event: Map<String, Any?>?,
        callback: ((JsonElement) -> Unit)?
    ): WebEvent? {
        return try {
            // A missing or non-string method name returns null without calling the callback.
            val method = event?.get(StringTable.get(7225)) as? String ?: return null
            val resultKey = StringTable.get(7226)
            when (method) {
                StringTable.get(7227) -> {
                    sendResult(callback, mapOf(resultKey to biometricManager.isEnabled()))

                    null
                }

                StringTable.get(7229) -> {
                    sendResult(callback, mapOf(resultKey to biometricManager.isAvailable()))

                    null
                }

                // Unlike the availability check above, this branch answers with one of two table
                // strings rather than a Boolean.
                StringTable.get(7230) -> {
                    val status = if (biometricManager.isAvailable()) {
                        // return available status
                        StringTable.get(7231)
                    } else {
                        // return unavailable status
                        StringTable.get(7232)
                    }
                    sendResult(callback, mapOf(resultKey to status))

                    null
                }

                StringTable.get(7228) -> {
                    // The event gets sendResult as a function reference, so whoever handles it
                    // later replies in the same JSON form.
                    LoadCredentialWebEvent(callback, SendResultCallback(::sendResult))
                }

                StringTable.get(7233) -> {
                    val args = event.get(StringTable.get(7234)) as? Map<*, *>
                    val username = args.requireStringValue(StringTable.get(7235))
                    val password = args.requireStringValue(StringTable.get(7236))

                    // The refresh runs before the username check, so it happens even when the
                    // store is refused. An empty password is not refused.
                    biometricManager.refresh()
                    if (username.isEmpty()) {
                        sendResult(callback, mapOf(resultKey to false))
                        null
                    } else {
                        StoreCredentialWebEvent(
                            callback,
                            SendResultCallback(::sendResult),
                            username,
                            password
                        )
                    }
                }

                else -> {
                    // Unknown method names are ignored, and no callback is made.
                    null
                }
            }
        } catch (e: Exception) {
            // The exception's own message is used when present. A table string replaces it only
            // when the message is null.
            val errorMsg = if (e.message != null) {
                e.message!!
            } else {
                StringTable.get(7239)
            }
            sendResult(
                callback,
                mapOf(
                    StringTable.get(7237) to StringTable.get(7238),
                    StringTable.get(7240) to errorMsg
                )
            )
            null
        }
    }

    override fun canHandle(eventType: String?): Boolean {
        return eventType == StringTable.get(7241)
    }

    suspend fun sendResult(
        callback: ((JsonElement) -> Unit)?,
        result: Any?
    ) {
        // The callback runs on the IO dispatcher. With a null callback the result is built and
        // then dropped.
        withContext(dispatcherProvider.io()) {
            callback?.invoke(responseMapper.toJsonTree(result))
        }
    }
}
