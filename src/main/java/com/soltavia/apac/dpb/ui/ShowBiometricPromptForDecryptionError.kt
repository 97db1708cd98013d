/*
 * Reports a decryption failure to resultCallback: callback, plus the exception message under
 * StringTable.get(7396). It does nothing when resultCallback is null.
 */
package com.soltavia.apac.dpb.ui

import com.google.gson.JsonElement
import strings.StringTable

internal suspend fun showBiometricPromptForDecryptionError(
    resultCallback: (suspend (((JsonElement) -> Unit)?, Any) -> Unit)?,
    callback: ((JsonElement) -> Unit)?,
    e: Exception
) {
    resultCallback?.invoke(
        callback,
        mapOf(StringTable.get(7396) to e.message)
    )
}
