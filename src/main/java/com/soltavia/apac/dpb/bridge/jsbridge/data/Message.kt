/*
 * Holds one bridge message: handler and callback identifiers plus request and response JSON
 * payloads.
 */
package com.soltavia.apac.dpb.bridge.jsbridge.data

import com.google.gson.JsonElement

data class Message(
    var handlerName: String? = null,
    var callbackID: String? = null,
    var responseID: String? = null,
    var data: JsonElement? = null,
    var responseData: JsonElement? = null
)
