/*
 * Fetches a user identifier, the host whitelist and app settings through the network client, and
 * produces one-time pins through the token library. Key material is rebuilt on each call: fixed
 * table entries are Base64-decoded and passed through cryptoHelper.createBindingToken with a salt,
 * so decrypt, OTP generation and the token check all depend on that helper. Suspend methods switch
 * to dispatchers that cryptoHelper itself supplies, while hasMobileToken blocks its caller
 * instead.
 */
package com.soltavia.apac.dpb.repository

import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import com.soltavia.apac.dpb.network.ApiClient
import com.soltavia.apac.dpb.network.data.AppSettings
import com.soltavia.apac.dpb.network.data.IdentityResponse
import com.soltavia.apac.dpb.network.data.WhiteList
import com.soltavia.apac.dpb.security.onespan.Token
import com.soltavia.apac.dpb.security.onespan.TokenErrorCodes
import com.soltavia.apac.dpb.security.onespan.VascoBridgeException
import com.soltavia.apac.dpb.security.rasp.ShieldManager
import strings.StringTable
import app.util.CryptoHelper
import app.bridge.SecureStore
import dispatch.DispatcherHolder
import java.io.IOException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class NativeRepository(
    val context: Context,
    val apiClient: ApiClient,
    private val cryptoHelper: CryptoHelper,
    val shieldManager: ShieldManager
) {

    /**
     * This compiles only because CryptoHelper is itself a DispatcherHolder, so one object provides
     * both key derivation and the coroutine dispatchers.
     */
    private val dispatchers: DispatcherHolder = cryptoHelper
    val tokenStore = SecureStore(context)

    suspend fun getUserId(username: String): String = coroutineScope {
        withContext(dispatchers.default()) {
            try {
                // With the entitlement the endpoint ignores username; otherwise the username is
                // placed between two fixed parts.
                val endpoint = if (apiClient.session?.hasEntitlement(StringTable.a(10058)) == true) {
                    StringTable.a(10059)
                } else {
                    StringTable.a(10061) + username + StringTable.a(10062)
                }
                val resp = apiClient.getJson(IdentityResponse::class.java, endpoint)
                // The first identifier of the wanted type wins; if none matches, the same fallback
                // string as the error path is returned, so callers cannot tell a missing
                // identifier from a failed request.
                resp.identifier.firstOrNull { it.identifierType == StringTable.a(10063) }?.identifierValue
                    ?: StringTable.a(10064)
            } catch (e: Exception) {
                e.printStackTrace()
                StringTable.a(10064)
            }
        }
    }

    suspend fun generateOtp(challenge: String): String? = coroutineScope {
        withContext(dispatchers.io()) {
            safelyGenerateOneTimePin(challenge)
        }
    }

    @Throws(IOException::class)
    fun loadWhitelist() {
        // A missing or unreadable asset throws IOException to the caller, and the parsed list is
        // assigned over the client's allowed hosts.
        val json = apiClient.context.assets.open(StringTable.a(7644)).bufferedReader().use { buffer -> buffer.readText() }
        apiClient.allowedHosts = Gson().fromJson(json, WhiteList::class.java).whitelist
    }

    suspend fun sendSMS() = withContext(dispatchers.io()) {
        apiClient.sendSMS()
    }

    suspend fun getAppSettings(appVersion: String): AppSettings? =
        try {
            val endpoint = StringTable.a(7637) + appVersion + StringTable.a(7638)
            val json = apiClient.doGet(endpoint)
            Gson().fromJson(json, AppSettings::class.java)
        } catch (e: Exception) {
            null
        }

    fun decrypt(salt: ByteArray): String {
        val password = Base64.decode(StringTable.a(7639), Base64.NO_WRAP)
        return cryptoHelper.createBindingToken(context, password, salt)
    }

    private suspend fun safelyGenerateOneTimePin(challenge: String): String? {
        val salt = Base64.decode(StringTable.a(7629), Base64.NO_WRAP)
        val bindingKey = decrypt(salt)

        val seedBytes = Base64.decode(StringTable.a(7631), Base64.NO_WRAP)
        // The seed is derived with the same salt as the binding key, and that salt is passed to
        // generateOTP, so the three must stay paired.
        val seed = cryptoHelper.createBindingToken(context, seedBytes, salt)

        // The token has to be registered on this device before an OTP can be generated
        if (!Token.isChallengeSupported(context, bindingKey, challenge, StringTable.a(7632))) {
            // This throws rather than returning null, so generateOtp callers must handle
            // VascoBridgeException.
            throw VascoBridgeException(TokenErrorCodes.TOKEN_DEVICE_NOT_REGISTERED)
        }

        // The result is cast to a map and one entry is read: a missing key gives null, while a
        // non-map or non-string value throws ClassCastException.
        return (Token.generateOTP(context, challenge, bindingKey, seed, salt, StringTable.a(
            7633
        )) as Map<*, *>)[StringTable.a(7634)] as String?
    }

    fun hasMobileToken(): Boolean {
        val initialVector = Base64.decode(StringTable.a(7641), Base64.NO_WRAP)
        // runBlocking holds the calling thread until the token check finishes.
        return runBlocking {
            val bindingKey = decrypt(initialVector)
            Token.hasMobileToken(context, bindingKey, StringTable.a(3765))
        }
    }

}
