/*
 * Turns a successful biometric prompt into a login result. The cipher unlocked by the prompt
 * decrypts the stored credentials. The outcome goes to resultCallback, together with callback,
 * from a coroutine on the fragment's lifecycleScope. Success, a KeyChangedException and any other
 * exception each send a one-entry map under a different StringTable key. When the result carries
 * no cipher, nothing is reported at all.
 */
package com.soltavia.apac.dpb.ui

import com.google.gson.JsonElement
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.lifecycleScope
import com.soltavia.apac.dpb.repository.KeyChangedException
import kotlinx.coroutines.launch
import strings.StringTable

internal class LoginBiometricPrompt(
        private val fragment: MainFragment,
        private val callback: ((JsonElement) -> Unit)?,
        private val resultCallback: (suspend (((JsonElement) -> Unit)?, Any) -> Unit)?
) : (BiometricPrompt.AuthenticationResult) -> Unit {
    override fun invoke(b: BiometricPrompt.AuthenticationResult) {
        val cipher = b.cryptoObject?.cipher
        if (cipher != null) {
            try {
                val credentials = fragment.biometricManager.decryptCredentials(cipher)
                fragment.lifecycleScope.launch {
                    resultCallback?.invoke(callback, mapOf(StringTable.get(6571) to credentials))
                }
            } catch (e: KeyChangedException) {
                fragment.lifecycleScope.launch {
                    resultCallback?.invoke(callback, mapOf(StringTable.get(6545) to e.message))
                }
            } catch (e: Exception) {
                fragment.lifecycleScope.launch {
                    resultCallback?.invoke(callback, mapOf(StringTable.get(6648) to e.message))
                }
            }
        }
    }
}
