package com.soltavia.apac.dpb

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.adobe.marketing.mobile.MobileCore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The process lifecycle reaches the application's handlers through its generated adapter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DpbApplicationTest {

    @Test
    fun pauseAndResumeReachAnalyticsAndTheBackgroundListener() {
        val app = DpbApplication()
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle: Lifecycle get() = registry
        }
        val background = mutableListOf<Boolean>()
        app.backgroundEventListener = { background.add(it) }
        MobileCore.clearRecordedCalls()

        owner.registry.addObserver(app)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)

        assertEquals(listOf(false, true), background)
        assertEquals(listOf("lifecycleStart", "lifecyclePause"), MobileCore.recordedCalls().map { it.kind })
    }
}
