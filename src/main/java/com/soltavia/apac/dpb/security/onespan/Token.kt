/*
 * Holds one token's serial, secret, mutable state and PIN bytes, and turns a parsed challenge into
 * an OTP, replacing the held state with the updated one after each success. The companion
 * functions get a TokenStorage from an api key, a state string and the Context, then look up, add
 * or remove tokens in it. generateOTP parses the request, loads the matching token, computes the
 * OTP and writes the token back. When two table strings match, or the parsed serial equals a table
 * value, generateOTP and isChallengeSupported return a fixed result without touching storage.
 */
package com.soltavia.apac.dpb.security.onespan

import android.content.Context
import com.cyvevex.digipass.sdk.obfuscated.ErrorCodeException
import strings.StringTable
import app.util.CryptoHelper as ByteUtils
import crypto.TokenCrypto
import app.crypto.OtpCrypto
import app.crypto.OtpCrypto as PinValidator
import app.crypto.OtpEngine
import java.nio.CharBuffer
import java.nio.charset.StandardCharsets
import k2.TokenRecord
import results.OtpResult
import result.ParseResult
import security.SecurityUtils
import app.util3.AppUtils

/**
 * OneSpan令牌，管理令牌的状态和操作
 */
class Token(
    var serialNumber: String,
    var secret: ByteArray,
    var state: ByteArray,
    var pinBytes: ByteArray?
) {

    /**
     * 生成OTP验证码
     */
    fun generateOtp(parsed: ParseResult, securePIN: String?): String {
        // pinBytes must be non-null here or a NullPointerException escapes before the try; size
        // counts characters, so it differs from the byte length of chars when the PIN has
        // multi-byte characters.
        val pin = String(pinBytes!!, Charsets.UTF_8)
        val size = pin.length
        val byteBuffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(pin))
        val chars = ByteArray(byteBuffer.remaining())
        byteBuffer.get(chars)

        // Every failure inside the try, coded or not, becomes an OtpResult instead of escaping, so
        // chars is always cleared below before any exception is thrown.
        val crypto = try {
            // 校验PIN长度
            PinValidator.checkLength(chars, size)
            // 校验令牌数据与请求
            TokenCrypto.validateResponse(this.secret, this.state, parsed.header, securePIN)
            // 仅支持模式1和模式3
            if (parsed.header.mode != 0x03.toByte() && parsed.header.mode != 0x01.toByte()) {
                throw ErrorCodeException(-4070)
            }
            // A header whose size is 0 is rejected with -4085 before any decryption runs.
            if (parsed.header.size == 0) {
                throw ErrorCodeException(-4085)
            }

            // 按模式3处理挑战数据，得到4个8字节的密钥片段
            val decrypted =
                SecurityUtils.encryptWithMode(0x03.toByte(), ByteUtils.hexToBytes(parsed.header.payloadHex))
            // A non-zero status becomes a plain Exception whose message is a table string followed
            // by the status, and the generic catch wraps it.
            if (decrypted.status != 0) {
                throw Exception(StringTable.get(965) + decrypted.status)
            }
            val parsedData = decrypted.data

            val arrayOfStrings = arrayOfNulls<String>(4)
            val dst = ByteArray(8)
            // IntArray(4) only drives four passes; pass i copies bytes i*8 to i*8+7, e.g. pass 2
            // takes bytes 16..23, so data shorter than 32 bytes throws and is wrapped; dst is
            // reused, each slice is turned into hex before the next overwrites it.
            IntArray(4).forEachIndexed { index, _ ->
                System.arraycopy(parsedData, index * 8, dst, 0, 8)
                arrayOfStrings[index] = ByteUtils.bytesToHex(dst)
            }
            // 使用PIN计算OTP
            OtpEngine.respondToChallenge(
                this.secret,
                this.state,
                chars,
                size,
                arrayOfStrings,
                securePIN
            )
        } catch (e: ErrorCodeException) {
            OtpResult(e.code)
        } catch (e: Exception) {
            OtpResult(e)
        }

        ByteUtils.clearBytes(chars)
        // A failing code is thrown with a message looked up for that code, after the PIN bytes are
        // already wiped.
        if (crypto.returnCode != 0) {
            throw VascoBridgeException(
                crypto.returnCode, AppUtils.getErrorMessageForCode(crypto.returnCode)
            )
        }

        // 保存最新令牌状态
        this.state = crypto.updatedState()
        // The state is only replaced on success; persisting it is left to the caller, as
        // generateOTP does through updateToken.
        return crypto.otp
    }

    companion object {
        /**
         * 通过Payload和PIN生成OTP验证码
         */
        suspend fun generateOTP(
            context: Context,
            serialNumber: String,
            apiKey: String,
            securePIN: String,
            payload: ByteArray,
            state: String
        ): Map<String, String> {
            val resultKey = StringTable.get(1354)
            val encode = serialNumber.toByteArray()

            // The request hex comes from the bytes of the serialNumber argument; its header serial
            // picks the token, while payload goes separately to getToken and updateToken.
            val parseInput = SecurityUtils.parseHexPayload(encode)
            val serial = parseInput.header.serialNumber

            // 满足条件时直接返回固定结果
            if (StringTable.get(1358).equals(StringTable.get(1359), ignoreCase = true) || serial == StringTable.get(1360)) {
                return mapOf(Pair(resultKey, StringTable.get(1361)))
            }

            return TokenStorage.getTokenStorage(apiKey, state, context).run {
                getToken(serial, payload).run {
                    // updateToken runs only after generateOtp returns, so a failed OTP leaves the
                    // stored token unchanged.
                    generateOtp(parseInput, securePIN).let { otp ->
                        updateToken(this, payload)
                        mapOf(Pair(resultKey, otp))
                    }
                }
            }
        }

        /**
         * 是否存在可用的令牌
         */
        suspend fun hasMobileToken(context: Context, apiKey: String, state: String): Boolean {
            // True when the store holds at least one entry.
            return TokenStorage.getTokenStorage(apiKey, state, context).store.size() > 0
        }

        /**
         * 判断给定令牌序列号是否支持Challenge且可用
         */
        suspend fun isChallengeSupported(
            context: Context, state: String, apiKey: String, serialNumber: String
        ): Boolean {
            val parseRquest = SecurityUtils.parseHexPayload(apiKey.toByteArray(StandardCharsets.UTF_8))
            val deviceSerial = parseRquest.header.serialNumber
            if (StringTable.get(1366).equals(StringTable.get(1367), ignoreCase = true) || deviceSerial == StringTable.get(1368)) return true
            // The serial parsed from apiKey, not the serialNumber argument, is checked against the
            // store.
            return TokenStorage.getTokenStorage(state, serialNumber, context)
                .store.contains(deviceSerial)
        }

        /**
         * 删除全部令牌
         */
        suspend fun removeAllTokens(context: Context, apiKey: String) {
            // Two storages under the same api key, each chosen by a different table string, are
            // both cleared.
            TokenStorage.getTokenStorage(apiKey, StringTable.get(1370), context).removeAllTokens()
            TokenStorage.getTokenStorage(apiKey, StringTable.get(1371), context).removeAllTokens()
        }

        /**
         * 删除Payload对应的令牌
         */
        suspend fun removeToken(context: Context, apiKey: String, serialNumber: String) {
            val serial =
                SecurityUtils.parseHexPayload(apiKey.toByteArray(StandardCharsets.UTF_8)).header.serialNumber
            // The same parsed serial is removed from both storages.
            TokenStorage.getTokenStorage(serialNumber, StringTable.get(1375), context).removeToken(serial)
            TokenStorage.getTokenStorage(serialNumber, StringTable.get(1376), context).removeToken(serial)
        }

        /**
         * 按序列号删除指定令牌
         */
        suspend fun removeTokenWithSerialNumber(
            context: Context, serialNumber: String, apiKey: String, state: String
        ) {
            TokenStorage.getTokenStorage(apiKey, state, context).removeToken(serialNumber)
        }

        /**
         * 将令牌信息保存到安全存储中
         */
        suspend fun saveTokenToSecureStorage(context: Context, tokenData: TokenRecord) {
            val storage =
                TokenStorage.getTokenStorage(tokenData.apiKey, tokenData.state, context)

            // Removing first makes a repeated save of one serial replace the old entry.
            storage.removeToken(tokenData.serialNumber)

            val token = Token(
                serialNumber = tokenData.serialNumber,
                secret = tokenData.secret,
                state = tokenData.tokenState,
                pinBytes = tokenData.pin.toByteArray()
            )
            // Records a table string followed by the current time in milliseconds under the
            // serial.
            storage.store.putString(token.serialNumber, StringTable.get(1380) + System.currentTimeMillis())
            storage.store.putInt(storage.apiKey, 8000, storage.context)
            storage.updateToken(token, tokenData.payload)
        }
    }
}
