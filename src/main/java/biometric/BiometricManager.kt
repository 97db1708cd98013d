package biometric

import android.content.Context
import android.content.SharedPreferences
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricPrompt
import app.biometric.ui.BiometricKeyNode
import app.bridge.SecureStore
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.soltavia.apac.dpb.locale_models.BiometricCredential
import com.soltavia.apac.dpb.locale_models.BiometricLocale
import com.soltavia.apac.dpb.repository.PixelBugException
import strings.StringTable
import javax.crypto.Cipher

/**
 * The biometric login: whether the device can use it, and the user's credentials kept encrypted
 * with a key of the Android key store that only a passed biometric prompt unlocks. keysNode makes
 * the ciphers (the initialisation vector stays in its store) and encrypts; the encrypted
 * credentials stay in the same store, under the entry that keysNode.removeKey clears with the key.
 */
class BiometricManager(
    val activity: Context,
    val keysNode: BiometricKeyNode
) : BiometricSupport {

    private val store: SecureStore get() = keysNode.next as SecureStore

    private val prefs: SharedPreferences get() = store.prefsOrSubkey as SharedPreferences

    /** The device has strong biometrics enrolled. */
    fun isAvailable(): Boolean =
        androidx.biometric.BiometricManager.from(activity).canAuthenticate(BIOMETRIC_STRONG) ==
            androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS

    /** Credentials have been stored for the biometric login. */
    fun isEnabled(): Boolean = store.readString(CREDENTIALS_KEY, prefs) != null

    override fun isBiometricAvailable() = isAvailable()

    override fun isBiometricEnabled() = isEnabled()

    /** Credentials stored while biometrics were available are dropped once they are not. */
    fun refresh() {
        if (isEnabled() && !isAvailable()) disable()
    }

    /** Forgets the key and, with it, the stored credentials that it encrypted. */
    fun disable() {
        keysNode.removeKey()
    }

    /** Opens the prompt to enrol: a pass gives the cipher that encrypts the credentials. */
    fun authenticate(prompt: BiometricPrompt, locale: BiometricLocale?) = authenticateForEncryption(prompt, locale)

    fun authenticateForEncryption(prompt: BiometricPrompt, locale: BiometricLocale?) {
        prompt.authenticate(promptInfo(locale), BiometricPrompt.CryptoObject(keysNode.createEncryptCipher(true)))
    }

    /** Throws KeyChangedException when the enrolled biometrics changed since the credentials were stored. */
    fun authenticateForDecryption(prompt: BiometricPrompt, locale: BiometricLocale?) {
        prompt.authenticate(promptInfo(locale), BiometricPrompt.CryptoObject(keysNode.createDecryptCipher()))
    }

    /**
     * Encrypts the username and password with the cipher of a passed prompt and stores them, in
     * the form the page sends them (the keys of the page's store-credential request).
     */
    @Throws(PixelBugException::class)
    fun encryptAndStoreCredentials(username: String, password: String, cipher: Cipher) {
        val credentials = JsonObject().apply {
            addProperty(StringTable.get(7235), username)
            addProperty(StringTable.get(7236), password)
        }
        store.writeString(CREDENTIALS_KEY, keysNode.encrypt(true, credentials.toString(), cipher), prefs)
    }

    @Throws(PixelBugException::class)
    fun saveCredential(userId: String, password: String, cipher: Cipher) =
        encryptAndStoreCredentials(userId, password, cipher)

    /** The stored credentials, decrypted with the cipher of a passed prompt. */
    fun decryptCredentials(cipher: Cipher): JsonObject {
        val encrypted = store.readString(CREDENTIALS_KEY, prefs) ?: throw IllegalStateException(CREDENTIALS_KEY)
        val plain = cipher.doFinal(android.util.Base64.decode(encrypted, android.util.Base64.DEFAULT))
        return JsonParser.parseString(String(plain, Charsets.UTF_8)).asJsonObject
    }

    private fun promptInfo(locale: BiometricLocale?): BiometricPrompt.PromptInfo {
        val texts = locale?.biometricCredential ?: BiometricCredential()
        return BiometricPrompt.PromptInfo.Builder()
            .setTitle(texts.promptTitle)
            .setSubtitle(texts.promptSubTitle)
            .setDescription(texts.promptDescription)
            .setNegativeButtonText(texts.promptNegative)
            .setAllowedAuthenticators(BIOMETRIC_STRONG)
            .build()
    }

    private companion object {
        /**
         * The store entry of the encrypted credentials: the first of the two that keysNode.removeKey
         * clears. A passed prompt's cipher does one operation, so the credentials are one ciphertext.
         */
        val CREDENTIALS_KEY: String get() = StringTable.lookup(9163)
    }
}
