/*
 * These tests check that ShieldManager reports a pass under Robolectric, and that
 * RaspStatusListener resumes its continuation once when it is given two results.
 */
package com.soltavia.apac.dpb.security.rasp

import android.app.Application
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import shield.ResultSource
import shield.ThreatCheckResult

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShieldManagerTest {

    @Test
    fun deviceWithoutThreatsPassesTheCheck() = runBlocking {
        // In the Robolectric environment, registerRaspShield returns true.
        assertTrue(ShieldManager(RuntimeEnvironment.getApplication()).registerRaspShield())
    }

    /** The first completed check decides; a later one must not resume the caller again. */
    @Test
    fun firstResultDecidesAndLaterResultsAreIgnored() = runBlocking {
        // Both results arrive inside the block before it returns. A second resume of a cancellable
        // continuation throws IllegalStateException, so reaching the assertion means the second
        // call did not resume it again.
        val ok = suspendCancellableCoroutine<Boolean> { continuation ->
            val listener = RaspStatusListener("test", continuation)
            listener.onCheckResult(ThreatCheckResult(ResultSource.SUCCESS, true))
            listener.onCheckResult(ThreatCheckResult(ResultSource.SUCCESS, false))
        }
        assertFalse(ok)
    }
}
