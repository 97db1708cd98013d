/*
 * Keeps tokens in two levels: an index store maps each serial number to the name of a per-token
 * store, opened with the same API key. getToken and updateToken look the serial up in the index,
 * then read or write the per-token store's secret, state and pin-derived bytes.
 */
package com.soltavia.apac.dpb.security.onespan

import android.content.Context
import storage.PreferenceStore
import securestorage.SecureStorage
import securestorage.store
import security.SecurityUtils.processWbc
import strings.StringTable

class TokenStorage(
    val apiKey: String,
    val store: PreferenceStore,
    val context: Context
) {

    companion object {
        suspend fun getTokenStorage(
            apiKey: String,
            storeName: String,
            context: Context
        ): TokenStorage {
            // The index store name is picked from two table entries by whether storeName matches a
            // third, so every other value, empty included, gets the same default.
            val name = if (storeName == StringTable.blob(2344)) StringTable.blob(2345) else StringTable.blob(2346)
            val store = store(name, apiKey, context)
            return TokenStorage(apiKey, store, context)
        }
    }

    @Throws(VascoBridgeException::class)
    suspend fun getToken(serialNumber: String, pin: ByteArray): Token {
        // A serial missing from the index fails before any per-token store is opened.
        if (!store.contains(serialNumber)) {
            throw VascoBridgeException(TokenErrorCodes.SERIAL_NUM_NOT_FOUND)
        }
        val storeName = store.getString(serialNumber)
        val prefStore = store(storeName, apiKey, context)

        if (prefStore.size() == 0) {
            throw VascoBridgeException(TokenErrorCodes.TOKEN_STORAGE_EMPTY)
        }
        val secret = prefStore.getBytes(StringTable.blob(1431))
        val securestorage = prefStore.getBytes(StringTable.blob(1432))
        val paddingKey = prefStore.getBytes(StringTable.blob(1436))
        // pinCache is not stored as such; it is recomputed from the caller's pin and the stored
        // padding bytes.
        val pinCache = processWbc(SecureStorage(), pin, paddingKey)

        return Token(serialNumber, secret, securestorage, pinCache)
    }

    suspend fun removeAllTokens() {
        val tokensMap = store.getAll()
        // Each index key is taken as a serial number and removed through removeToken.
        for (serialNumber in tokensMap.keys) {
            removeToken(serialNumber)
        }
    }

    suspend fun removeToken(serialNumber: String) {
        if (!store.contains(serialNumber)) return
        val storeName = store.getString(serialNumber)
        val prefStore = store(storeName, apiKey, context)
        prefStore.init(context)

        // The index entry goes last, after its store name has been read.
        store.remove(serialNumber)
        store.putInt(apiKey, 8000, context)
    }

    suspend fun updateToken(token: Token, pin: ByteArray) {

        // Unlike getToken, this does not check that the serial is in the index.
        val storeName = store.getString(token.serialNumber)
        val preferenceStore = store(storeName, apiKey, context)
        preferenceStore.putBytes(StringTable.blob(1431), token.secret)
        preferenceStore.putBytes(StringTable.blob(1432), token.state)
        // The result is stored under the key getToken reads back as its padding input.
        val pinCache = processWbc(SecureStorage(), pin, token.pinBytes)
        preferenceStore.putBytes(StringTable.blob(1436), pinCache)
        preferenceStore.putInt(apiKey, 8000, context)
    }
}
