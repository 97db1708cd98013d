/*
 * After a successful biometric prompt, encrypts event's username and password with the unlocked
 * cipher and stores them. It then reports through resultCallback from a coroutine on the
 * fragment's lifecycleScope. Success sends true under StringTable.get(9762). Any exception sends
 * its message, or StringTable.get(9749) when the message is null, under StringTable.get(9750).
 */
package com.soltavia.apac.dpb.ui

import com.google.gson.JsonElement
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.lifecycleScope
import com.soltavia.apac.dpb.bridge.web.data.events.StoreCredentialWebEvent
import kotlinx.coroutines.launch
import strings.StringTable

internal class StoreBiometricPrompt(
    private val fragment: MainFragment,
    val event: StoreCredentialWebEvent,
    val resultCallback: suspend (((JsonElement) -> Unit)?, Any) -> Unit,
    val callback: ((JsonElement) -> Unit)?
) : (BiometricPrompt.AuthenticationResult) -> Unit {
    override fun invoke(b: BiometricPrompt.AuthenticationResult) {
        fragment.let { f ->
            try {
                val cipher = b.cryptoObject?.cipher
                if (cipher != null) {
                    f.biometricManager.encryptAndStoreCredentials(
                        event.username, event.password, cipher
                    )
                }
                // Success is also reported when the result carries no cipher and nothing was
                // stored.
                f.lifecycleScope.launch {
                    resultCallback.invoke(
                        callback,
                        mapOf(StringTable.get(9762) to true)
                    )
                }
            } catch (e: Exception) {
                f.lifecycleScope.launch {
                    resultCallback.invoke(
                        callback,
                        mapOf(StringTable.get(9750) to (e.message
                            ?: StringTable.get(9749)))
                    )
                }
            }
        }
    }
}
