/*
 * Reports a changed key to resultCallback: callback, plus the KeyChangedException message under
 * StringTable.get(7474). It does nothing when resultCallback is null.
 */
package com.soltavia.apac.dpb.ui

import com.google.gson.JsonElement
import com.soltavia.apac.dpb.repository.KeyChangedException
import strings.StringTable

internal suspend fun showBiometricPromptForDecryptionKeyChanged(
    resultCallback: (suspend (((JsonElement) -> Unit)?, Any) -> Unit)?,
    callback: ((JsonElement) -> Unit)?,
    e: KeyChangedException
) {
    resultCallback?.invoke(
        callback,
        mapOf(StringTable.get(7474) to e.message)
    )
}
