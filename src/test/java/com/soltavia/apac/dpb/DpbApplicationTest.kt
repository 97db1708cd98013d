/*
 * Drives DpbApplication as a lifecycle observer in two ways. The first uses a hand-made
 * LifecycleOwner whose registry the test moves itself. The second is a real start: the app is
 * attached, the androidx startup provider is installed, and onCreate runs until it throws.
 * Analytics calls are read back from MobileCore's recorded calls, which are cleared before each
 * run so only that run's calls count.
 */
package com.soltavia.apac.dpb

import android.app.Activity
import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.startup.InitializationProvider
import com.adobe.marketing.mobile.MobileCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import strings.StringTable

/** The application's start, and the process lifecycle reaching its handlers through its generated adapter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DpbApplicationTest {

    @Test
    fun pauseAndResumeReachAnalyticsAndTheBackgroundListener() {
        val app = DpbApplication()
        val owner = object : LifecycleOwner {
            // createUnsafe skips the main-thread check the usual factory makes, so the test can
            // move the registry directly.
            val registry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle: Lifecycle get() = registry
        }
        val background = mutableListOf<Boolean>()
        app.backgroundEventListener = { background.add(it) }
        MobileCore.clearRecordedCalls()

        owner.registry.addObserver(app)
        // Moving straight to RESUMED makes the registry pass ON_CREATE and ON_START to the
        // observer before ON_RESUME; ON_PAUSE then brings it back only to STARTED.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)

        // The listener gets false on coming to the foreground and true on going to the background,
        // one call each.
        assertEquals(listOf(false, true), background)
        assertEquals(listOf("lifecycleStart", "lifecyclePause"), MobileCore.recordedCalls().map { it.kind })
    }

    @Test
    fun startSetsUpAnalyticsAndJoinsTheProcessLifecycleThenStopsAtTheSecureStore() {
        val app = DpbApplication()
        // Attaching the host's base context gives the new application a context before the
        // provider or onCreate uses it.
        shadowOf(app).callAttach(RuntimeEnvironment.getApplication().baseContext)
        // The host installs the manifest's startup provider, which starts the process lifecycle, before onCreate.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        MobileCore.clearRecordedCalls()

        // onCreate is expected to throw; the checks below show what it had set up before it did.
        val stop = assertThrows(IllegalArgumentException::class.java) { app.onCreate() }
        // Starting an activity moves the process lifecycle to started, and that is what makes the
        // observer joined during onCreate record lifecycleStart.
        Robolectric.buildActivity(Activity::class.java).setup()

        // The message begins with a hidden string, compared through StringTable rather than as
        // text.
        assertTrue(stop.message!!.startsWith(StringTable.a(5131)))
        assertSame(app, MobileCore.getApplication())
        assertTrue(MobileCore.recordedCalls().any { it.kind == "lifecycleStart" })
    }
}
