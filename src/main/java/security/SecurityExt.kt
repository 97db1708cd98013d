package security

import com.google.gson.JsonElement
import crypto.CryptoResult
import okhttp3.Response

/**
 * Extension forms of SecurityUtils' helpers for the web bridge's handlers, which read their
 * parameters from the maps the page sends.
 */

/** The string under key; throws VascoBridgeException naming the key when it is missing or not a string. */
fun Map<*, *>?.requireStringValue(key: String): String = SecurityUtils.requireStringValue(this, key)

@JvmName("requireStringValueOf")
fun requireStringValue(map: Map<*, *>?, key: String): String = SecurityUtils.requireStringValue(map, key)

/** The bytes of the Base64 string under key. */
fun Map<*, *>?.decodeBase64Value(key: String): ByteArray = SecurityUtils.decodeBase64Value(this, key)

/** The response as the page's fetch reads it: Base64 body, status code and headers. */
fun Response.buildEncryptedPayload(): JsonElement = SecurityUtils.buildEncryptedPayload(this)

/** Runs the utilities cipher (algorithm, mode) over data with key and iv. */
fun runCipher(algorithm: Int, mode: Int, key: ByteArray, iv: ByteArray, data: ByteArray): CryptoResult =
    SecurityUtils.decryptOrReturnError(algorithm.toByte(), mode.toByte(), key, iv, data)
