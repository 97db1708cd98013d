/*
 * Passes callback to resultCallback with a one-entry map that holds the exception message, or
 * StringTable.get(300) when the message is null.
 */
package com.soltavia.apac.dpb.ui

import com.google.gson.JsonElement
import strings.StringTable

internal suspend fun showBiometricPromptForStoreError(
    resultCallback: suspend (((JsonElement) -> Unit)?, Any) -> Unit,
    callback: ((JsonElement) -> Unit)?,
    e: Exception
) {
    resultCallback.invoke(
        callback,
        mapOf(StringTable.get(301) to (e.message
            ?: StringTable.get(300)))
    )
}
