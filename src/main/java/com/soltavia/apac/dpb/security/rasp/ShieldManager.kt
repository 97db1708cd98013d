/*
 * Suspends until the shield reports a check through RaspStatusListener, giving true only when no
 * threats are found.
 */
package com.soltavia.apac.dpb.security.rasp

import android.content.Context
import android.util.Log
import kotlinx.coroutines.suspendCancellableCoroutine
import shield.Shield
import strings.StringTable
import kotlin.coroutines.resume

class ShieldManager(private val context: Context) {

    /**
     * @return True if no threats detected, False otherwise
     */
    suspend fun registerRaspShield(): Boolean =
        suspendCancellableCoroutine { continuation ->
            val tag = ShieldManager::class.simpleName
            try {
                Shield.register(context, RaspStatusListener(tag, continuation))
            } catch (e: UnsatisfiedLinkError) {
                Log.e(StringTable.blob(6137), StringTable.blob(6138))
                // A native library that cannot be linked yields false, the same result as detected
                // threats.
                continuation.resume(false)
            }
        }
}
