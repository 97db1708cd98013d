/*
 * Runs named token commands that arrive as web-bridge events and sends each outcome back as JSON
 * through the caller's callback. handleWebEvent reads a command name and a nested parameter map,
 * then switches to the work dispatcher and hands both to executeCommand. executeCommand picks a
 * branch by comparing the name with StringTable entries, and its return value is wrapped under a
 * single key. Replies, whether results or errors, go out on the result dispatcher and are
 * serialized by one shared Gson instance. SDK exceptions become a code made of a fixed prefix plus
 * their integer code, while bridge exceptions pass their own code through unchanged.
 */
package com.soltavia.apac.dpb.bridge.web.handlers.impl

import com.soltavia.apac.dpb.bridge.web.handlers.WebEventHandler

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement

import android.content.Context
import android.os.Build
import android.util.Base64

import com.soltavia.apac.dpb.bridge.web.data.events.WebEvent
import com.soltavia.apac.dpb.security.onespan.Token
import com.soltavia.apac.dpb.security.onespan.VascoBridgeException
import com.cyvevex.digipass.sdk.obfuscated.ErrorCodeException
import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageSDKException
import com.cyvevex.digipass.sdk.utils.utilities.UtilitiesSDKException
import com.cyvevex.digipass.sdk.utils.wbc.WBCSDKException
import com.cyvevex.dsapp.client.exceptions.DSAPPException
import securestorage.SecureStorage as SdkUtils
import app.crypto.Token2 as ActivationData
import digipass.ActivationKeys
import crypto.TokenCrypto as ActivationLoader
import app.crypto.DeviceInitializer as ActivationSerializer
import app.crypto.OtpCrypto as KeyDerivation
import app.crypto.SealCodec as KeyUtils
import app.crypto.OtpCrypto as PasswordChecker
import dispatch.DispatcherHolder
import app.util3.AppUtils as ErrorMessages
import security.decodeBase64Value
import security.requireStringValue
import security.runCipher
import kotlinx.coroutines.withContext
import pake.PakeSession
import pake.PakeUtils
import pakeconfig.PakeConstants
import k2.TokenRecord as EventPayload
import sdkmodel.ActivationResult
import security.SecurityUtils
import strings.StringTable
import app.util.CryptoHelper
import validation.TokenValidator
import java.nio.CharBuffer
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.Locale

/**
 * One handler instance keeps the Android context for the Token calls and the injected
 * tokenService, which only the binding-token branch uses.
 */
class MobileTokenHandler(
    private val context: Context,
    private val tokenService: CryptoHelper
) : WebEventHandler {

    /**
     * A fresh CryptoHelper acting as the DispatcherHolder, separate from the injected
     * tokenService. It supplies the work dispatcher for commands and the result dispatcher for
     * replies.
     */
    private val dispatcherProvider: DispatcherHolder = CryptoHelper()
    /**
     * A default Gson shared by sendResult and postResult to turn reply maps into JsonElement
     * trees.
     */
    private val jsonMapper = GsonBuilder().create()

    /**
     * Only an exact match with one StringTable entry is accepted, so a null name never matches.
     */
    override fun canHandle(eventName: String?): Boolean {
        return eventName == StringTable.get(530)
    }

    /**
     * Always returns null. The caller learns the outcome only through responder. If responder is
     * null, the command still runs but nothing is delivered.
     */
    override suspend fun handleWebEvent(
        params: Map<String, Any?>?,
        responder: ((JsonElement) -> Unit)?
    ): WebEvent? = withContext(dispatcherProvider.workDispatcher()) {
        try {
            // A missing or non-String command throws here, and the VascoBridgeException branch
            // below reports it with that exception's own code.
            val command = params?.get(StringTable.get(112)) as? String
                ?: throw VascoBridgeException(StringTable.get(115))

            // An absent value or a value that is not a map leaves commandParams null, and each
            // branch then passes that null map to its parameter readers.
            val commandParams = params?.get(StringTable.get(113)) as? Map<String, Any?>
            val result = executeCommand(command, commandParams)
            // Whatever the branch returns, including an empty map, is sent as the value of one
            // fixed key.
            postResult(responder, mapOf(StringTable.get(114) to result))

        } catch (e: DSAPPException) {
            // DSAPPException, SecureStorageSDKException and WBCSDKException carry integer codes,
            // which sendError turns into prefixed string codes.
            sendError(responder, e.errorCode, e.message)
        } catch (e: SecureStorageSDKException) {
            sendError(responder, e.errorCode, e.message)
        } catch (e: WBCSDKException) {
            sendError(responder, e.errorCode, e.message)
        } catch (e: VascoBridgeException) {
            // The bridge exception's errorCode is passed to sendResult as the code without any
            // prefix.
            sendResult(responder, e.errorCode, e.message)
        } catch (e: Exception) {
            // Any other exception, such as a NumberFormatException from the digit-length parse, is
            // reported with one fixed StringTable code and its message.
            sendResult(responder, StringTable.get(116), e.message)
        }
        null
    }

    /**
     * Maps a command name to its work and returns the value to reply with. A name matching no
     * entry throws a VascoBridgeException that carries the name between two StringTable fragments.
     */
    private suspend fun executeCommand(
        command: String,
        params: Map<String, Any?>?
    ): Any? {
        return when (command) {
            StringTable.get(473) -> {
                // Numbers arriving as Double or Float are truncated toward zero, so 6.9 becomes 6.
                // A String must parse as an integer, so "6" works but "6.0" throws. A missing
                // value and a value of any other type give different messages.
                val length = when (val value = params?.get(StringTable.get(474))) {
                    is Int -> value
                    is Double -> value.toInt()
                    is Float -> value.toInt()
                    is String -> value.toInt()
                    null -> throw VascoBridgeException(StringTable.get(476))
                    else -> throw VascoBridgeException(StringTable.get(475))
                }
                SecurityUtils.generateRandomDigits(length)
            }

            StringTable.get(477) -> {
                // The Boolean from Token.isChallengeSupported is returned as it is.
                Token.isChallengeSupported(
                    context,
                    params.requireStringValue(StringTable.get(467)),
                    params.requireStringValue(StringTable.get(472)),
                    params.requireStringValue(StringTable.get(463))
                )
            }

            StringTable.get(478) -> {
                removeAllTokens(params)
            }

            StringTable.get(479) -> {
                // Both inputs are base64-decoded before processing. The resulting bytes are read
                // as UTF-8, so malformed sequences turn into replacement characters rather than
                // errors.
                val aad = params.decodeBase64Value(StringTable.get(480))
                val packet = params.decodeBase64Value(StringTable.get(469))
                String(SecurityUtils.processWbc(SdkUtils.instance, packet, aad), Charsets.UTF_8)
            }

            StringTable.get(482) -> {
                // EventPayload takes its seven values by position, so this argument order must
                // match its constructor.
                Token.saveTokenToSecureStorage(
                    context,
                    EventPayload(
                        params.requireStringValue(StringTable.get(460)),
                        params.requireStringValue(StringTable.get(467)),
                        params.decodeBase64Value(StringTable.get(471)),
                        params.decodeBase64Value(StringTable.get(470)),
                        params.requireStringValue(StringTable.get(465)),
                        params.decodeBase64Value(StringTable.get(469)),
                        params.requireStringValue(StringTable.get(463))
                    )
                )
            }

            StringTable.get(483) -> {
                // This is the only branch that calls the injected tokenService.
                tokenService.createBindingToken(
                    context,
                    params.decodeBase64Value(StringTable.get(484)),
                    params.decodeBase64Value(StringTable.get(469))
                )
            }

            StringTable.get(485) -> {
                Token.generateOTP(
                    context,
                    params.requireStringValue(StringTable.get(472)),
                    params.requireStringValue(StringTable.get(467)),
                    params.requireStringValue(StringTable.get(468)),
                    params.decodeBase64Value(StringTable.get(469)),
                    params.requireStringValue(StringTable.get(463))
                )
            }

            StringTable.get(486) -> {
                // The reply is a fixed map of five constant pairs and ignores params entirely.
                mapOf(
                    StringTable.get(487) to StringTable.get(488),
                    StringTable.get(489) to StringTable.get(490),
                    StringTable.get(491) to StringTable.get(492),
                    StringTable.get(493) to StringTable.get(494),
                    StringTable.get(495) to StringTable.get(496)
                )
            }

            StringTable.get(497) -> {
                // The third argument is a constant, not a caller value.
                Token.hasMobileToken(
                    context,
                    params.requireStringValue(StringTable.get(467)),
                    StringTable.get(498)
                )
            }

            StringTable.get(499) -> {
                val secretBytes = params.decodeBase64Value(StringTable.get(471))
                val stateBytes = params.decodeBase64Value(StringTable.get(470))
                val otpStr = params.requireStringValue(StringTable.get(458))
                val message = params.requireStringValue(StringTable.get(465))
                val deviceId = params.requireStringValue(StringTable.get(468))
                // The OTP string's UTF-8 bytes are parsed as a hex payload, and its header's
                // serial number becomes the first Token argument.
                val otpPacket = SecurityUtils.parseHexPayload(otpStr.toByteArray(Charsets.UTF_8))

                val secretKey = otpPacket.header.serialNumber

                val token = Token(
                    secretKey,
                    secretBytes,
                    stateBytes,
                    message.toByteArray(Charsets.UTF_8)
                )

                // The secret and state are read from the token after generateOtp and returned
                // under the same StringTable keys used for the inputs.
                val otp = token.generateOtp(otpPacket, deviceId)
                mapOf(
                    StringTable.get(471) to SecurityUtils.encodeBase64(token.secret),
                    StringTable.get(470) to SecurityUtils.encodeBase64(token.state),
                    StringTable.get(501) to otp
                )
            }

            // Produces a key pair. A random private value x is drawn and the public value is
            // base^x mod modulus, both returned as uppercase hex. For example, base 2, x 5 and
            // modulus 23 give 32 mod 23 = 9, returned as "9".
            StringTable.get(502) -> {
                val publicHex: String
                val privateHex: String
                try {
                    val session = PakeSession()
                    session.initialize(
                        PakeConstants.MODULUS,
                        PakeConstants.GENERATOR,
                        PakeConstants.MULTIPLIER
                    )
                    val publicValue = try {
                        // An uninitialized session is rejected with -4259, and any other failure
                        // inside this block becomes -4299.
                        if (!session.initialized) throw UtilitiesSDKException(-4259)
                        val privateValue = session.generateRandom()
                        // The private value is stored in session.offset and read back from there
                        // after the block.
                        session.offset = privateValue
                        val computed = session.base.modPow(privateValue, session.modulus)
                        session.seed = computed
                        computed
                    } catch (e: UtilitiesSDKException) {
                        throw e
                    } catch (e: Exception) {
                        throw UtilitiesSDKException(-4299)
                    }
                    val privateValue = session.offset
                    publicHex = publicValue.toString(16).uppercase(Locale.getDefault())
                    privateHex = privateValue.toString(16).uppercase(Locale.getDefault())
                } catch (e: Exception) {
                    // Every failure, including the UtilitiesSDKException codes above, leaves as a
                    // DSAPPException, so the reply goes through sendError.
                    throw DSAPPException(e)
                }
                mapOf(
                    StringTable.get(503) to publicHex,
                    StringTable.get(504) to privateHex
                )
            }

            StringTable.get(505) -> {
                removeToken(params)
            }

            StringTable.get(506) -> {
                "${Build.BRAND}${Build.MODEL}"
            }

            StringTable.get(507) -> {
                val message = params.requireStringValue(StringTable.get(508))
                    .toByteArray(Charsets.UTF_8)
                // The message is passed as UTF-8 bytes, and the other two values are passed as
                // strings.
                SecurityUtils.decryptSession(
                    message,
                    params.requireStringValue(StringTable.get(468)),
                    params.requireStringValue(StringTable.get(471))
                )
            }

            StringTable.get(509) -> {
                val clientPublicHex = params.requireStringValue(StringTable.get(461))
                val clientEvidenceHex = params.requireStringValue(StringTable.get(459))
                val serverEvidenceHex = params.requireStringValue(StringTable.get(510))
                val sessionKeyHex = params.requireStringValue(StringTable.get(466))
                try {
                    // Only a DSAPPException turns into false. Any other exception propagates to
                    // handleWebEvent and is reported as an error.
                    TokenValidator.verifyServerEvidence(
                        clientPublicHex,
                        clientEvidenceHex,
                        serverEvidenceHex,
                        sessionKeyHex
                    )
                    true
                } catch (e: DSAPPException) {
                    // A failed verification is reported as false
                    false
                }
            }

            // Activates a token from an activation payload, a password, and the stored secret and
            // state. It returns the secret and the newly serialized activation, or throws with the
            // failure code.
            StringTable.get(511) -> {
                val payloadHex = params.requireStringValue(StringTable.get(458))
                val password = params.requireStringValue(StringTable.get(465))
                val secret = params.decodeBase64Value(StringTable.get(471))
                val state = params.decodeBase64Value(StringTable.get(470))
                val deviceId = params.requireStringValue(StringTable.get(468))
                val header = SecurityUtils.parseHexPayload(payloadHex.toByteArray(Charsets.UTF_8)).header
                // The password is encoded to UTF-8 bytes, but passwordLength counts chars. For
                // "é", the length is 1 while the array holds 2 bytes.
                val encoded = StandardCharsets.UTF_8.encode(CharBuffer.wrap(password))
                val passwordBytes = ByteArray(encoded.remaining())
                encoded.get(passwordBytes)
                val passwordLength = password.length

                // These are declared outside the try so the wipes after it reach whatever was set
                // before a failure. Any step that was not reached stays null.
                var activation: ActivationData? = null
                var checksum: ByteArray? = null
                var storageSecret: ByteArray? = null
                var derivedPasswordKey: ByteArray? = null
                val result: ActivationResult = try {
                    PasswordChecker.check(passwordBytes, passwordLength)
                    // A null header passes this check, and only a header whose version differs
                    // from 1 is rejected with -4070.
                    if (header != null && header.version != 1) {
                        throw ErrorCodeException(-4070)
                    }
                    activation = ActivationLoader.load(secret, state, header, deviceId)
                    // Activation proceeds only when the dynamic vector's status byte is exactly 4.
                    // Any other value gives -4031.
                    if (activation.dynamicVector.status != 4.toByte()) {
                        throw ErrorCodeException(-4031)
                    }
                    val keys = ActivationKeys.from(header)
                    // A checksum is computed over slot 0x64 and the device id, then compared with
                    // the header's checksum. A mismatch gives -4077.
                    checksum = SdkUtils.computeBytes(activation, activation.findSlot(0x64), deviceId, false)
                    if (!SdkUtils.bytesEqual(checksum, keys.checksum)) {
                        throw ErrorCodeException(-4077)
                    }
                    storageSecret = KeyUtils.deriveStorageSecret(activation, deviceId)

                    // The storage key must be set first, because the encryption keys below are
                    // derived from it.
                    activation.dynamicVector.storageKey = KeyUtils.cipher(
                        false, storageSecret, activation.dynamicVector.storageSeed, 2, null
                    )
                    // A nonzero derivation code is thrown as an ErrorCodeException with that same
                    // code, which the catch below turns into a failed result.
                    val derivation = KeyDerivation.derivePasswordKey(activation, passwordBytes, passwordLength, deviceId)
                    if (derivation.code != 0) {
                        throw ErrorCodeException(derivation.code)
                    }
                    derivedPasswordKey = derivation.data

                    activation.dynamicVector.encryptionKey = KeyUtils.cipher(
                        false, activation.dynamicVector.storageKey, keys.encryptionSeed, 1, null
                    )
                    // The secret is sealed with the password-derived key, while the second secret
                    // below is sealed with storageSecret instead.
                    activation.dynamicVector.encryptedSecret = KeyUtils.cipher(
                        true, derivedPasswordKey, activation.dynamicVector.encryptionKey, 2, null
                    )
                    activation.dynamicVector.hasSecondSecret = keys.hasSecondSecret
                    if (activation.dynamicVector.hasSecondSecret) {
                        activation.dynamicVector.secondEncryptionKey = KeyUtils.cipher(
                            false, activation.dynamicVector.storageKey, keys.secondEncryptionSeed, 1, null
                        )
                        activation.dynamicVector.secondEncryptedSecret = KeyUtils.cipher(
                            true, storageSecret, activation.dynamicVector.secondEncryptionKey, 2, null
                        )
                    }
                    // The status is set to 1, and sequence and counter come from the header keys.
                    // passwordProtected is true whenever passwordBytes is not empty by
                    // CryptoHelper.isEmpty.
                    activation.dynamicVector.status = 1
                    activation.dynamicVector.sequence = keys.sequence
                    activation.dynamicVector.counter = keys.counter
                    activation.dynamicVector.settings = activation.staticVector.settings
                    activation.dynamicVector.passwordProtected = !CryptoHelper.isEmpty(passwordBytes)

                    // Serialization has to happen here, before activation.clear() runs below. The
                    // result also keeps its own copy of the input secret.
                    val serialized = ActivationSerializer.serialize(activation)
                    val activationResult = ActivationResult(activation.dynamicVector.status, serialized)
                    activationResult.secret = CryptoHelper.copy(secret)
                    activationResult
                } catch (e: ErrorCodeException) {
                    // An ErrorCodeException becomes a result carrying its code, and any other
                    // exception becomes a result built from the exception. Both are checked
                    // through returnCode below.
                    ActivationResult(e.code)
                } catch (e: Exception) {
                    ActivationResult(e)
                }

                // Sensitive intermediate values are cleared whatever the outcome
                CryptoHelper.wipe(checksum)
                // These wipes run on success and on any failure the catches above turned into a
                // result.
                CryptoHelper.wipe(storageSecret)
                CryptoHelper.wipe(derivedPasswordKey)
                activation?.clear()
                CryptoHelper.wipe(passwordBytes)
                // A nonzero returnCode is thrown with a message from ErrorMessages.forCode and
                // reaches handleWebEvent's bridge-exception branch.
                if (result.returnCode != 0) {
                    val code = result.returnCode
                    throw VascoBridgeException(code, ErrorMessages.forCode(code))
                }
                val serialized = result.payload()
                val secretCopy = CryptoHelper.copy(result.secret)
                // NO_WRAP keeps each base64 value on one line with no line breaks.
                mapOf(
                    StringTable.get(471) to Base64.encodeToString(secretCopy, Base64.NO_WRAP),
                    StringTable.get(470) to Base64.encodeToString(serialized, Base64.NO_WRAP)
                )
            }

            // Computes the client side of a password-authenticated exchange. It returns the
            // session key and the client proof as hex.
            StringTable.get(515) -> {
                val clientPublicHex = params.requireStringValue(StringTable.get(461))
                val clientPrivateHex = params.requireStringValue(StringTable.get(516))
                val serverPublicHex = params.requireStringValue(StringTable.get(517))
                val userId = params.requireStringValue(StringTable.get(460))
                // The password comes from a different StringTable key than the activation branch
                // uses.
                val password = params.requireStringValue(StringTable.get(462))
                val saltHex = params.requireStringValue(StringTable.get(518))
                val sessionKeyHex: String
                val evidenceHex: String
                try {
                    // All inputs are parsed and checked before any session work, so a malformed
                    // value fails before the key computation.
                    val clientPublic = TokenValidator.parseClientPublicValue(clientPublicHex)
                    val clientPrivate = TokenValidator.parseClientPrivateValue(clientPrivateHex)
                    val serverPublic = TokenValidator.parseServerPublicValue(serverPublicHex)
                    TokenValidator.checkIdentity(userId)
                    TokenValidator.checkPassword(password)
                    TokenValidator.checkSalt(saltHex)
                    val salt = SdkUtils.hexToBytes(saltHex)
                    val userIdBytes = userId.toByteArray(StandardCharsets.UTF_8)
                    val passwordBytes = password.toByteArray(StandardCharsets.UTF_8)
                    val session = PakeSession()
                    val modulus = PakeConstants.MODULUS
                    val generator = PakeConstants.GENERATOR
                    session.initialize(modulus, generator, PakeConstants.MULTIPLIER)
                    val keyResult = session.computeSessionKey(
                        serverPublic, clientPublic, clientPrivate, salt, userIdBytes, passwordBytes
                    )
                    // A nonzero status from either the key or the proof computation gives -4501.
                    if (keyResult.status != 0) {
                        throw DSAPPException(-4501)
                    }
                    val sessionKey = keyResult.data
                    val evidenceResult = PakeUtils.computeClientProof(
                        modulus, generator, clientPublic, serverPublic, sessionKey, userIdBytes, salt
                    )
                    if (evidenceResult.status != 0) {
                        throw DSAPPException(-4501)
                    }
                    sessionKeyHex = SdkUtils.toHexString(sessionKey)
                    evidenceHex = SdkUtils.toHexString(evidenceResult.data)
                } catch (e: DSAPPException) {
                    throw e
                } catch (e: Exception) {
                    throw DSAPPException(e)
                }
                mapOf(
                    StringTable.get(466) to sessionKeyHex,
                    StringTable.get(459) to evidenceHex
                )
            }

            // Decrypts a hex payload after checking its MAC. Checks run in this order: the session
            // key decode first, then the payload, the OTP and the MAC format.
            StringTable.get(519) -> {
                val url = params.requireStringValue(StringTable.get(520))
                val accountData = params.requireStringValue(StringTable.get(466))
                val otp = params.requireStringValue(StringTable.get(521))
                val token = params.requireStringValue(StringTable.get(522))

                val decrypted = try {
                    val decodedBytes = TokenValidator.decodeSessionKey(accountData)

                    if (SdkUtils.isNullOrEmpty(url)) throw DSAPPException(-5734)
                    if (!SdkUtils.isHex(url)) throw DSAPPException(-5735)
                    if (SdkUtils.isNullOrEmpty(otp)) throw DSAPPException(-5731)
                    // The OTP must be exactly 16 hex characters, which is 8 bytes. For example,
                    // "0011223344556677" passes, while 15 characters give -5732.
                    if (otp.length != 16) throw DSAPPException(-5732)
                    if (!SdkUtils.isHex(otp)) throw DSAPPException(-5733)
                    TokenValidator.checkMacFormat(token)

                    // The MAC input is the payload bytes followed by the OTP bytes, so the order
                    // of these writes matters.
                    val stream = java.io.ByteArrayOutputStream().apply {
                        write(SdkUtils.hexToBytes(url))
                        write(SdkUtils.hexToBytes(otp))
                    }

                    TokenValidator.verifyMac(accountData, stream.toByteArray(), token)

                    // A key is derived from the decoded session key with tag 0xB0. A nonzero
                    // status gives -4501.
                    val protoToken = PakeUtils.encodeMessage(decodedBytes, 0xB0.toByte())
                    if (protoToken.status != 0) {
                        throw DSAPPException(-4501)
                    }
                    // First 8 bytes of the counter, zero-padded to 16 bytes
                    val iv = ByteArray(16).apply {
                        // With OTP "0011223344556677", the IV is 00 11 22 33 44 55 66 77 followed
                        // by eight 00 bytes.
                        System.arraycopy(SdkUtils.hexToBytes(otp), 0, this, 0, 8)
                        Arrays.fill(this, 8, 16, 0.toByte())
                    }

                    // The payload's decoded bytes are deciphered with the derived key and IV, and
                    // a nonzero status gives -4501.
                    val plain = runCipher(3, 4, protoToken.data, iv, SdkUtils.hexToBytes(url))
                    if (plain.status != 0) {
                        throw DSAPPException(-4501)
                    }
                    plain.data
                } catch (e: DSAPPException) {
                    throw e
                } catch (e: Exception) {
                    throw DSAPPException(e)
                }
                // The plaintext bytes are returned as UTF-8 text.
                String(decrypted, Charsets.UTF_8)
            }

            StringTable.get(524) -> {
                val password = params.requireStringValue(StringTable.get(462))
                try {
                    // Only a DSAPPException gives false. Other exceptions reach handleWebEvent.
                    TokenValidator.validatePassword(password)
                    true
                } catch (e: DSAPPException) {
                    // A rejected value is reported as false
                    false
                }
            }

            StringTable.get(525) -> {
                removeTokenWithSerialNumber(params)
            }

            else -> throw VascoBridgeException("${StringTable.get(526)}${command}${StringTable.get(527)}")
        }
    }

    /**
     * Builds a two-entry body of code and message, using a StringTable default when message is
     * null, and invokes responder on the result dispatcher. It is public, so callers outside this
     * class can send a reply in the same shape.
     */
    suspend fun sendResult(
        responder: ((JsonElement) -> Unit)?,
        code: String,
        message: String?
    ) {
        val body = mapOf(
            StringTable.get(540) to code,
            StringTable.get(542) to (message ?: StringTable.get(541))
        )

        withContext(dispatcherProvider.resultDispatcher()) {
            responder?.invoke(jsonMapper.toJsonTree(body))
        }
    }

    private suspend fun sendError(
        responder: ((JsonElement) -> Unit)?,
        errorCode: Int,
        message: String?
    ) {
        // The code is a StringTable prefix followed by the integer. An error code of -4501 gives
        // the prefix followed by "-4501".
        sendResult(responder, StringTable.get(528) + errorCode, message)
    }

    private suspend fun postResult(
        responder: ((JsonElement) -> Unit)?,
        data: Map<String, Any?>
    ) {
        // Successful results are delivered on the same result dispatcher that sendResult uses.
        withContext(dispatcherProvider.resultDispatcher()) {
            responder?.invoke(jsonMapper.toJsonTree(data))
        }
    }

    suspend fun removeAllTokens(params: Map<String, Any?>?): Map<String, Any?> {
        Token.removeAllTokens(
            context,
            params.requireStringValue(StringTable.get(532))
        )
        // The empty map makes the reply carry an empty object under the result key.
        return mapOf()
    }

    suspend fun removeToken(params: Map<String, Any?>?): Map<String, Any?> {
        Token.removeToken(
            context,
            params.requireStringValue(StringTable.get(534)),
            params.requireStringValue(StringTable.get(535))
        )
        // The empty map gives the same empty-object reply as removeAllTokens.
        return mapOf()
    }

    suspend fun removeTokenWithSerialNumber(params: Map<String, Any?>?): Map<String, Any?> {
        Token.removeTokenWithSerialNumber(
            context,
            params.requireStringValue(StringTable.get(537)),
            params.requireStringValue(StringTable.get(538)),
            params.requireStringValue(StringTable.get(539))
        )
        // The empty map gives the same empty-object reply as the other removals.
        return mapOf()
    }
}
