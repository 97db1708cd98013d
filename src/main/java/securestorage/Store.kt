package securestorage

import android.content.Context
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import storage.PreferenceStore

/**
 * Opens the secure store named name, reading its file when there is one; secret derives the
 * file's key.
 */
suspend fun store(name: String, secret: String, context: Context): PreferenceStore =
    suspendCoroutineUninterceptedOrReturn<PreferenceStore> { continuation ->
        SecureStorage.loadStorage(name, secret, context, continuation)
    }
