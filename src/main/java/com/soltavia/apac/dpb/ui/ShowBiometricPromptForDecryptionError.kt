package com.soltavia.apac.dpb.ui

import com.google.gson.JsonElement as n
import strings.StringTable

internal suspend fun showBiometricPromptForDecryptionError(
    resultCallback: (suspend (((n) -> Unit)?, Any) -> Unit)?,
    callback: ((n) -> Unit)?,
    e: Exception
) {
    // A null resultCallback skips reporting; e.message is passed even if null.
    resultCallback?.invoke(
        callback,
        mapOf(StringTable.get(7396) to e.message)
    )
}
