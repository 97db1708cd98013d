/*
 * Routes web bridge events for a used-username list to a local storage object and returns each
 * outcome through a JSON callback. handleWebEvent checks the payload and picks a method with
 * resolveMethod. It then launches a coroutine on the given scope, which reads the nested parameter
 * map, validates it and calls the matching storage operation. Storage results pass through
 * ResultCompletion and createHandlerCallback into sendResult or sendError. Those wrap the payload
 * under a fixed key and invoke the callback on the dispatcher's context, after handleWebEvent has
 * already returned.
 */
package com.soltavia.apac.dpb.bridge.web.handlers.impl

import com.soltavia.apac.dpb.bridge.web.handlers.WebEventHandler
import com.google.gson.Gson
import com.google.gson.JsonElement
import android.content.Context
import app.util.CryptoHelper
import com.soltavia.apac.dpb.bridge.web.data.events.WebEvent
import com.soltavia.apac.dpb.used_users.UsedUsernameLocalStorage
import com.soltavia.apac.dpb.used_users.UsedUsersStorageResult
import strings.StringTable
import dispatch.DispatcherHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps one storage instance, built from the context, for its whole lifetime. All asynchronous
 * work runs in the caller's scope, so cancelling that scope also stops replies that have not been
 * sent yet.
 */
class UsedUsernameHandler(
    context: Context,
    private val scope: CoroutineScope
) : WebEventHandler {

    private val dispatcher: DispatcherHolder = CryptoHelper()
    private val responseBuilder = Gson()
    private var storage: UsedUsernameLocalStorage = UsedUsernameLocalStorage(context)
    /**
     * A single-entry success payload for REMOVE, whose storage callback carries no data of its
     * own.
     */
    private val defaults: Map<String, String>
    init {
        defaults = mapOf(StringTable.get(8169) to StringTable.get(8170))
    }

    /**
     * The event name must match exactly; a null name never matches.
     */
    override fun canHandle(name: String?): Boolean =
        name == StringTable.get(8173)

    override suspend fun handleWebEvent(
        data: Map<String, Any?>?,
        onResult: ((JsonElement) -> Unit)?
    ): WebEvent? {
        try {
            // Null or empty input is rejected at once, before any coroutine is launched.
            if (data.isNullOrEmpty()) {
                sendError(onResult, UsedUsernameHandlerError.EmptyParameters().toString())
                return null
            }
            // A missing PARAMS entry gives null, and a failed cast is caught and also gives null.
            // Every branch that needs an id then reports InvalidOrMissingParameter instead of
            // throwing.
            val params = try {
                data[UsedUsernameParameters.PARAMS.getName()] as Map<*, *>?
            } catch (e: Exception) {
                null
            }
            // DELETE_ALL never invokes onResult.
            when (resolveMethod(data)) {

                UsedUsernameMethods.ADD -> {
                    // Validation and the storage call both run inside the launched coroutine, so a
                    // parameter error is also sent only after handleWebEvent has returned.
                    scope.launch {
                        val userId = getStringParam(params, UsedUsernameParameters.USER_ID.getName())
                        val userName = getStringParam(params, UsedUsernameParameters.USER_NAME.getName())
                        if (!userId.isNullOrEmpty() && !userName.isNullOrEmpty()) {
                            val completion = createHandlerCallback(onResult)
                            storage.add(
                                userId,
                                userName,
                                ResultCompletion(completion)
                            )
                        } else {
                            // The error text embeds the whole incoming map in its toString form.
                            sendError(onResult, UsedUsernameHandlerError.InvalidOrMissingParameter("$data").toString())
                        }
                    }
                }
                UsedUsernameMethods.UPDATE -> {
                    scope.launch {
                        val userId = getStringParam(params, UsedUsernameParameters.USER_ID.getName())
                        val userName = getStringParam(params, UsedUsernameParameters.USER_NAME.getName())
                        if (!userId.isNullOrEmpty() && !userName.isNullOrEmpty()) {
                            val completion = createHandlerCallback(onResult)
                            storage.update(userId, userName, ResultCompletion(completion))
                        } else {
                            sendError(onResult, UsedUsernameHandlerError.InvalidOrMissingParameter("$data").toString())
                        }
                    }
                }
                UsedUsernameMethods.REMOVE -> {
                    scope.launch {
                        val userId = getStringParam(params, UsedUsernameParameters.USER_ID.getName())
                        if (!userId.isNullOrEmpty()) {
                            val completion = createHandlerCallback(onResult)
                            // remove reports only an optional exception, so a success is turned
                            // into the defaults map and the caller still gets a non-null reply.
                            storage.remove(userId) { error: Exception? ->
                                if (error != null) {
                                    completion(null, error)
                                } else {
                                    completion(defaults, null)
                                }
                            }
                        } else {
                            sendError(onResult, UsedUsernameHandlerError.InvalidOrMissingParameter("$data").toString())
                        }
                    }
                }
                UsedUsernameMethods.GET -> {
                    scope.launch {
                        // GET reads no parameters, so it proceeds even when params is null.
                        val completion = createHandlerCallback(onResult)
                        storage.getAll(ResultCompletion(completion))
                    }
                }
                UsedUsernameMethods.UPDATE_USED -> {
                    scope.launch {
                        val userId = getStringParam(params, UsedUsernameParameters.USER_ID.getName())
                        if (!userId.isNullOrEmpty()) {
                            val completion = createHandlerCallback(onResult)
                            storage.updateLastUsed(userId, ResultCompletion(completion))
                        } else {
                            sendError(onResult, UsedUsernameHandlerError.InvalidOrMissingParameter("$data").toString())
                        }
                    }
                }
                UsedUsernameMethods.UPDATE_USER_NAME -> {
                    scope.launch {
                        val userId = getStringParam(params, UsedUsernameParameters.USER_ID.getName())
                        val userName = getStringParam(params, UsedUsernameParameters.USER_NAME.getName())
                        if (!userId.isNullOrEmpty() && !userName.isNullOrEmpty()) {
                            val completion = createHandlerCallback(onResult)
                            storage.updateUsername(userId, userName, ResultCompletion(completion))
                        } else {
                            sendError(onResult, UsedUsernameHandlerError.InvalidOrMissingParameter("$data").toString())
                        }
                    }
                }
                UsedUsernameMethods.DELETE_ALL -> {
                    scope.launch {
                        storage.clearAllUsers()
                    }
                }
                UsedUsernameMethods.INVALID_METHOD -> {
                    sendError(onResult, UsedUsernameHandlerError.InvalidOrMissingMethod("$data").toString())
                }
            }

        } catch (e: Exception) {
            sendError(onResult, e.message)
        }
        // The return value is null on every path; results travel only through onResult.
        return null
    }
    private fun getStringParam(params: Map<*, *>?, key: String): String? =
        try {
            // A null params map, a missing key and a non-String value all throw here and become
            // null. For example, a numeric userId of 42 is treated as missing.
            params!![key] as String
        } catch (e: Exception) { null }
    private fun createHandlerCallback(
        callback: ((JsonElement) -> Unit)?
    ): (Any?, Exception?) -> Unit {
        // Storage completions are plain functions, so a new coroutine on scope is needed to call
        // the suspending senders. Data takes precedence over error. If both are null, as with a
        // Success carrying null data, the callback is never invoked.
        return { data, error ->
            scope.launch {
                when {
                    data != null -> sendResult(callback, data)
                    error != null -> sendError(callback, error.toString())
                }
            }
        }
    }
    fun resolveMethod(data: Map<String, Any?>): UsedUsernameMethods {
        // toString turns a missing METHOD entry into the text "null" and any other value into its
        // string form. The names are checked in order, and a value matching none of them yields
        // INVALID_METHOD.
        val method = data[UsedUsernameParameters.METHOD.getName()].toString()
        return when {
            method == UsedUsernameMethods.ADD.getName() -> UsedUsernameMethods.ADD
            method == UsedUsernameMethods.UPDATE.getName() -> UsedUsernameMethods.UPDATE
            method == UsedUsernameMethods.REMOVE.getName() -> UsedUsernameMethods.REMOVE
            method == UsedUsernameMethods.GET.getName() -> UsedUsernameMethods.GET
            method == UsedUsernameMethods.UPDATE_USED.getName() -> UsedUsernameMethods.UPDATE_USED
            method == UsedUsernameMethods.UPDATE_USER_NAME.getName() -> UsedUsernameMethods.UPDATE_USER_NAME
            method == UsedUsernameMethods.DELETE_ALL.getName() -> UsedUsernameMethods.DELETE_ALL
            else -> UsedUsernameMethods.INVALID_METHOD
        }
    }
    suspend fun sendError(
        callback: ((JsonElement) -> Unit)?,
        error: String?,
    ) {
        // Errors are nested twice: this map holds the message under one key, and sendResult wraps
        // that map under another key. A message m therefore arrives as {outer: {error: m}}, and a
        // null message is replaced by a fixed fallback text.
        sendResult(
            callback,
            mapOf(
                StringTable.get(8175) to (error ?: StringTable.get(8174))
            )
        )
    }

    suspend fun sendResult(callback: ((JsonElement) -> Unit)?, data: Any?) {
        // Every response, success or error, is wrapped under this single key before being built
        // into a JsonElement.
        val response = mapOf(
            StringTable.get(8176) to data
        )
        // The callback runs inside withContext on the dispatcher's context, so sendResult suspends
        // until the callback returns. A null callback is skipped, but the context switch still
        // happens.
        withContext(dispatcher.get()) {
            callback?.invoke(responseBuilder.toJsonTree(response))
        }
    }

    /**
     * Maps a storage result onto the data/error completion.
     */
    private class ResultCompletion(
        private val completion: (Any?, Exception?) -> Unit
    ) : (UsedUsersStorageResult<*>) -> Unit {
        /**
         * A Success passes its data with no error, and an Error passes its error with no data.
         */
        override fun invoke(result: UsedUsersStorageResult<*>) {
            when (result) {
                is UsedUsersStorageResult.Success -> completion(result.data, null)
                is UsedUsersStorageResult.Error -> completion(null, result.error)
            }
        }
    }
}
