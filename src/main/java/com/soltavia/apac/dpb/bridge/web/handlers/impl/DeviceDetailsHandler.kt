/*
 * Answers web-bridge requests by reading an action value from the event data and running the
 * matching branch. Most branches reply through the callback and return null. The save-image branch
 * returns a SaveImageWebEvent that carries the callback and this handler's sendResult, so the
 * reply can be sent later. Every reply goes through sendResult, which puts the value under one
 * key, converts the map to a Gson tree and invokes the callback on the main dispatcher. Errors
 * reuse that path through sendError. One branch clears the shared SecureStorage cachedString and
 * flag, which sendCsChatDetails later reads.
 */
package com.soltavia.apac.dpb.bridge.web.handlers.impl

import android.content.Context
import android.provider.Settings
import com.soltavia.apac.dpb.bridge.web.handlers.WebEventHandler
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.soltavia.apac.dpb.bridge.web.data.events.SendResultCallback
import com.soltavia.apac.dpb.bridge.web.data.events.SaveImageWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.WebEvent
import com.soltavia.apac.dpb.repository.PushRepository
import strings.StringTable
import app.util.CryptoHelper
import securestorage.SecureStorage.cachedFlag as initialized
import securestorage.SecureStorage.cachedString
import app.bridge.SecureStore
import security.requireStringValue
import device.DeviceInfoProvider
import dispatch.DispatcherHolder
import kotlinx.coroutines.withContext
import java.util.Locale

class DeviceDetailsHandler(
    context: Context,
    private val pushRepository: PushRepository,
    private val deviceInfoProvider: DeviceInfoProvider
) : WebEventHandler {
    /**
     * One Gson instance serves every reply built by sendResult.
     */
    private val jsonConverter = Gson()
    /**
     * Only main() is used from this holder, to pick the dispatcher the callback runs on.
     */
    private val dispatcherHolder: DispatcherHolder = CryptoHelper()
    private val preferenceStore: SecureStore = SecureStore(context)

    /**
     * Exactly one event name matches, and a null name never does.
     */
    override fun canHandle(eventName: String?): Boolean {
        return eventName == StringTable.a(2936)
    }

    override suspend fun handleWebEvent(
        eventData: Map<String, Any?>?,
        callback: ((JsonElement) -> Unit)?
    ): WebEvent? {
        try {
            // If eventData is null, the key is missing or the value is not a String, the handler
            // returns null and the callback is never invoked.
            val action = eventData?.get(StringTable.a(2914)) as? String
                ?: return null

            when (action) {
                StringTable.a(2932) -> {
                    sendResult(callback, deviceInfoProvider.getId())
                    return null
                }

                StringTable.a(2919) -> {
                    // If the provider's context is not a Context, the cast throws, and the catch
                    // below reports it as an error reply.
                    val contentResolver =
                        (deviceInfoProvider.context as Context).contentResolver
                    // A setting that is absent comes back as null, and that null is sent as the
                    // result value.
                    val settingValue: String? = Settings.Global.getString(
                        contentResolver,
                        StringTable.a(2920)
                    )

                    sendResult(callback, settingValue)
                    return null
                }

                StringTable.a(2922) -> {
                    // The reply is a fixed two-entry map built from string-table constants, with
                    // no device lookup.
                    val details = mapOf(
                        StringTable.a(2923) to StringTable.a(2924),
                        StringTable.a(2925) to StringTable.a(2926)
                    )
                    sendResult(callback, details)
                    return null
                }

                StringTable.a(2933) -> {
                    isPushTokenChanged(callback)
                    return null
                }

                StringTable.a(2916) -> {
                    var lang = SecureStore.readStringFrom(
                        preferenceStore,
                        StringTable.a(2917)
                    )
                    // Fall back to the device locale when nothing is stored
                    if (lang.isNullOrEmpty()) {
                        lang = Locale.getDefault().toLanguageTag()
                    }
                    sendResult(callback, lang)
                    return null
                }

                StringTable.a(2927) -> {
                    // If params is not a map, the unchecked cast gives null, and that null is
                    // passed on as it stands.
                    val params = eventData?.get(StringTable.a(2928))

                    val fileName = requireStringValue(
                        params as? Map<String, Any?>,
                        StringTable.a(2929)
                    )

                    // An empty file name gets an error reply and no event, so no save is
                    // attempted.
                    if (fileName.isEmpty()) {
                        sendError(
                            callback,
                            StringTable.a(2930),
                            StringTable.a(2931)
                        )
                        return null
                    }

                    // No reply is sent here: the returned event holds the callback, and sendResult
                    // is wrapped so the later result keeps the same map shape and dispatcher.
                    return SaveImageWebEvent(
                        callback,
                        SendResultCallback(this::sendResult),
                        fileName
                    )
                }

                StringTable.a(2915) -> {
                    // Clearing both shared values makes a later sendCsChatDetails reply with an
                    // empty map until cachedString is set again.
                    cachedString = null
                    initialized = false
                    sendResult(callback, null)
                    return null
                }

                StringTable.a(2934) -> {
                    sendCsChatDetails(callback)
                    return null
                }
            }

            // An action that matches no branch returns null with no reply at all.
            return null
        } catch (ex: Exception) {
            // A null exception message is replaced with a default text inside sendError.
            sendError(
                callback,
                StringTable.a(2935),
                ex.message
            )
            return null
        }
    }

    private suspend fun sendCsChatDetails(callback: ((JsonElement) -> Unit)?) {
        // Nothing cached yet: reply with an empty map
        val cached = cachedString ?: run {
            sendResult(callback, emptyMap<String, Any>())
            return
        }

        // The flag is read only after a cached string has been found. It is sent beside that
        // string, in whatever state it is in.
        val cachedInitialized = initialized

        val msgEvent = mapOf(
            StringTable.a(2939) to cached,
            StringTable.a(2940) to cachedInitialized
        )
        return sendResult(callback, msgEvent)
    }

    private suspend fun sendResult(callback: ((JsonElement) -> Unit)?, result: Any?) {
        val resultAsMap = mapOf(StringTable.a(2944) to result)
        // Because of the safe call, the JSON tree is built only when a callback is present.
        withContext(dispatcherHolder.main()) {
            callback?.invoke(jsonConverter.toJsonTree(resultAsMap))
        }
    }

    private suspend fun sendError(
        callback: ((JsonElement) -> Unit)?,
        errType: String?,
        errMsg: String?
    ) {
        val err = mapOf(
            StringTable.a(2941) to errType,
            StringTable.a(2943) to (errMsg ?: StringTable.a(2942))
        )

        sendResult(callback, err)
    }

    /**
     * Forwards the repository's result as the value, keeping no state of its own.
     */
    private suspend fun isPushTokenChanged(callback: ((JsonElement) -> Unit)?) {
        sendResult(
            callback,
            pushRepository.isPushTokenChanged()
        )
    }
}
