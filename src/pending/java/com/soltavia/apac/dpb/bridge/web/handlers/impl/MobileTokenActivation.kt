package com.soltavia.apac.dpb.bridge.web.handlers.impl

import android.util.Base64
import app.util.CryptoHelper
import com.cyvevex.digipass.sdk.obfuscated.h_2
import com.soltavia.apac.dpb.security.onespan.VascoBridgeException
import common.SdkUtils
import digipass.ActivationData
import digipass.ActivationKeys
import digipass.ActivationLoader
import digipass.ActivationSerializer
import digipass.KeyDerivation
import digipass.KeyUtils
import digipass.PasswordChecker
import errors.ErrorMessages
import sdkmodel.ActivationResult
import security.SecurityUtils
import security.decodeBase64Value
import security.requireStringValue
import strings.StringTable
import java.nio.CharBuffer
import java.nio.charset.StandardCharsets

/**
 * Command 511 of MobileTokenHandler: activates a token with the user's password. It runs on the
 * token SDK's activation internals (ActivationData and its loader, keys and serializer, the key
 * derivation, the password check, the checksum, ActivationResult, ErrorMessages), which the tree
 * does not hold, so this file stays out of the build and the handler answers 511 as an unknown
 * command. Once those internals exist, the handler's branch is `StringTable.get(511) ->
 * activateWithPassword(params)`.
 */
internal fun activateWithPassword(params: Map<String, Any?>?): Map<String, String> {
                val payloadHex = params.requireStringValue(StringTable.get(458))
                val password = params.requireStringValue(StringTable.get(465))
                val secret = params.decodeBase64Value(StringTable.get(471))
                val state = params.decodeBase64Value(StringTable.get(470))
                val deviceId = params.requireStringValue(StringTable.get(468))
                val header = SecurityUtils.parseHexPayload(payloadHex.toByteArray(Charsets.UTF_8)).header
                // encode() may return a buffer with a larger backing array, so exactly remaining()
                // bytes are copied out.
                val encoded = StandardCharsets.UTF_8.encode(CharBuffer.wrap(password))
                val passwordBytes = ByteArray(encoded.remaining())
                encoded.get(passwordBytes)
                // This counts UTF-16 chars, not bytes. For example, "é" gives length 1 but 2
                // encoded bytes.
                val passwordLength = password.length

                // These are declared outside the try so the cleanup after it can reach whatever
                // was assigned before a failure. Anything still unassigned stays null.
                var activation: ActivationData? = null
                var checksum: ByteArray? = null
                var storageSecret: ByteArray? = null
                var derivedPasswordKey: ByteArray? = null
                val result: ActivationResult = try {
                    PasswordChecker.check(passwordBytes, passwordLength)
                    // A null header skips the version check. A non-null header must be version 1.
                    if (header != null && header.version != 1) {
                        throw h_2(-4070)
                    }
                    activation = ActivationLoader.load(secret, state, header, deviceId)
                    if (activation.dynamicVector.status != 4.toByte()) {
                        throw h_2(-4031)
                    }
                    val keys = ActivationKeys.from(header)
                    checksum = SdkUtils.computeChecksum(activation, activation.rawData, deviceId, false)
                    if (!SdkUtils.bytesEqual(checksum, keys.checksum)) {
                        throw h_2(-4077)
                    }
                    storageSecret = KeyUtils.deriveStorageSecret(activation, deviceId)

                    activation.dynamicVector.storageKey = KeyUtils.cipher(
                        false, storageSecret, activation.dynamicVector.storageSeed, 2, null
                    )
                    // A non-zero derivation code is rethrown as-is, so it becomes the result's
                    // return code.
                    val derivation = KeyDerivation.derivePasswordKey(activation, passwordBytes, passwordLength, deviceId)
                    if (derivation.code != 0) {
                        throw h_2(derivation.code)
                    }
                    derivedPasswordKey = derivation.data

                    activation.dynamicVector.encryptionKey = KeyUtils.cipher(
                        false, activation.dynamicVector.storageKey, keys.encryptionSeed, 1, null
                    )
                    activation.dynamicVector.encryptedSecret = KeyUtils.cipher(
                        true, derivedPasswordKey, activation.dynamicVector.encryptionKey, 2, null
                    )
                    activation.dynamicVector.hasSecondSecret = keys.hasSecondSecret
                    // The second encryption key and second encrypted secret are only set when the
                    // keys carry a second secret. Otherwise those fields keep their loaded values.
                    if (activation.dynamicVector.hasSecondSecret) {
                        activation.dynamicVector.secondEncryptionKey = KeyUtils.cipher(
                            false, activation.dynamicVector.storageKey, keys.secondEncryptionSeed, 1, null
                        )
                        activation.dynamicVector.secondEncryptedSecret = KeyUtils.cipher(
                            true, storageSecret, activation.dynamicVector.secondEncryptionKey, 2, null
                        )
                    }
                    activation.dynamicVector.status = 1
                    activation.dynamicVector.sequence = keys.sequence
                    activation.dynamicVector.counter = keys.counter
                    activation.dynamicVector.settings = activation.staticVector.settings
                    activation.dynamicVector.passwordProtected = !CryptoHelper.isAllZero(passwordBytes)

                    val serialized = ActivationSerializer.serialize(activation)
                    val activationResult = ActivationResult(activation.dynamicVector.status, serialized)
                    activationResult.secret = CryptoHelper.copyBytes(secret)
                    activationResult
                } catch (e: h_2) {
                    ActivationResult(e.a())
                } catch (e: Exception) {
                    ActivationResult(e)
                }

                // Sensitive intermediate values are cleared whatever the outcome
                CryptoHelper.clearBytes(checksum)
                CryptoHelper.clearBytes(storageSecret)
                CryptoHelper.clearBytes(derivedPasswordKey)
                activation?.clear()
                CryptoHelper.clearBytes(passwordBytes)
                // A non-zero code is raised only after cleanup. handleWebEvent reports it through
                // sendResult with the exception's errorCode.
                if (result.returnCode != 0) {
                    val code = result.returnCode
                    throw VascoBridgeException(code, ErrorMessages.forCode(code))
                }
                val serialized = result.payload()
                // The secret is copied again here, so the map is built from a separate array
                // rather than the one held by result.
                val secretCopy = CryptoHelper.copyBytes(result.secret)
                return mapOf(
                    StringTable.get(471) to Base64.encodeToString(secretCopy, Base64.NO_WRAP),
                    StringTable.get(470) to Base64.encodeToString(serialized, Base64.NO_WRAP)
                )
}
