package com.soltavia.apac.dpb.security.rasp

import android.util.Log
import kotlinx.coroutines.CancellableContinuation
import shield.CheckResult
import shield.ResultSource
import shield.ShieldListener
import strings.StringTable
import shield.ThreatCheckResult
import kotlin.coroutines.resume

/**
 * Resumes the waiting shield registration with true when the check found no threats.
 */
class RaspStatusListener(
    private val tag: String?,
    private val continuation: CancellableContinuation<Boolean>
) : ShieldListener {
    override fun onCheckResult(result: CheckResult) {
        val type: ResultSource? = result.type
        // Other results are only logged. The coroutine stays suspended until a later success or
        // until it is cancelled.
        if (type == ResultSource.SUCCESS) {
            val responses = (result as ThreatCheckResult).hasThreats()
            Log.i(tag, StringTable.blob(7578) + !responses)
            // This is inverted because true means no threats. A later success finds the
            // coroutine already resumed and is only logged.
            if (continuation.isActive) continuation.resume(!responses)
        } else {
            Log.d(tag, StringTable.blob(7579))
        }
    }
}
