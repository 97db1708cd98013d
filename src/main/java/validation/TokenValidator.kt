package validation

import com.cyvevex.dsapp.client.exceptions.DSAPPException
import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.crypto.macs.HMac
import org.bouncycastle.crypto.params.KeyParameter
import pake.PakeSession
import pake.PakeUtils
import pakeconfig.PakeConstants
import securestorage.SecureStorage
import java.math.BigInteger
import java.security.MessageDigest

/**
 * The checks of the SRP client commands on the values the web page hands in (hex strings), with
 * the checks of the PAKE session and of the token's password. Every rejection is a DSAPPException:
 * a failed check keeps its cause, under the code DSAPPException gives a wrapped failure.
 */
object TokenValidator {

    @JvmStatic
    fun parseClientPublicValue(hex: String): BigInteger = checked {
        parseHex(hex).also { PakeUtils.validateModularValue(it, PakeConstants.MODULUS) }
    }

    @JvmStatic
    fun parseClientPrivateValue(hex: String): BigInteger = checked {
        parseHex(hex).also { PakeUtils.validateNonZero(it) }
    }

    @JvmStatic
    fun parseServerPublicValue(hex: String): BigInteger = checked {
        parseHex(hex).also { PakeUtils.validateModularValue(it, PakeConstants.MODULUS) }
    }

    @JvmStatic
    fun checkIdentity(userId: String) = checked { PakeUtils.validateIdentity(userId.toByteArray(Charsets.UTF_8)) }

    @JvmStatic
    fun checkPassword(password: String) = checked {
        if (password.isEmpty()) throw IllegalArgumentException()
    }

    @JvmStatic
    fun checkSalt(saltHex: String) = checked { PakeUtils.validateSalt(hexBytes(saltHex)) }

    @JvmStatic
    fun validatePassword(password: String) = checkPassword(password)

    /** The 32-byte session key of an SRP exchange. */
    @JvmStatic
    fun decodeSessionKey(hex: String): ByteArray = checked { hexBytes(hex).also { PakeUtils.validate32ByteArray(it) } }

    @JvmStatic
    fun checkMacFormat(mac: String) = checked { hexBytes(mac) }

    /** The MAC is an HMAC-SHA256 under the session key, compared over the length the server sent (at least half the HMAC). */
    @JvmStatic
    fun verifyMac(sessionKeyHex: String, data: ByteArray, mac: String) {
        val expected = checked { hexBytes(mac) }
        val hmac = HMac(SHA256Digest())
        hmac.init(KeyParameter(decodeSessionKey(sessionKeyHex)))
        hmac.update(data, 0, data.size)
        val computed = ByteArray(hmac.macSize).also { hmac.doFinal(it, 0) }
        if (expected.size > computed.size || expected.size < computed.size / 2 ||
            !MessageDigest.isEqual(computed.copyOf(expected.size), expected)) {
            throw DSAPPException(-4501)
        }
    }

    /** The server's evidence must be the one the session computes from the client's values. */
    @JvmStatic
    fun verifyServerEvidence(clientPublicHex: String, clientEvidenceHex: String, serverEvidenceHex: String, sessionKeyHex: String) {
        val verified = checked {
            val session = PakeSession()
            session.initialize(PakeConstants.MODULUS, PakeConstants.GENERATOR, PakeConstants.MULTIPLIER)
            session.verify(hexBytes(serverEvidenceHex), hexBytes(sessionKeyHex), parseHex(clientPublicHex), hexBytes(clientEvidenceHex))
        }
        if (!verified) throw DSAPPException(-4501)
    }

    private fun parseHex(hex: String): BigInteger {
        if (hex.isEmpty() || !SecureStorage.isHex(hex)) throw IllegalArgumentException(hex)
        return BigInteger(hex, 16)
    }

    private fun hexBytes(hex: String): ByteArray {
        if (hex.isEmpty() || hex.length % 2 != 0 || !SecureStorage.isHex(hex)) throw IllegalArgumentException(hex)
        return SecureStorage.hexToBytes(hex)
    }

    private inline fun <T> checked(block: () -> T): T = try {
        block()
    } catch (e: DSAPPException) {
        throw e
    } catch (e: Exception) {
        throw DSAPPException(e)
    }
}
