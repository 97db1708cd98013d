package com.soltavia.apac.dpb.push

import android.app.Application
import android.os.Bundle
import firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DPBFirebaseMessagingServiceTest {

    private fun message(vararg values: Pair<String, String>) =
        RemoteMessage(Bundle().apply { values.forEach { putString(it.first, it.second) } })

    /**
     * A push without a body is dropped; one with a body is built into a notification and handed to
     * the notification manager, whose service name is hidden (1507): the run stops there (1508).
     */
    @Test
    fun pushWithABodyReachesTheNotificationManagerAndOneWithoutIsDropped() {
        val service = Robolectric.setupService(DPBFirebaseMessagingService::class.java)
        service.onMessageReceived(message("gcm.n.e" to "1", "gcm.n.title" to "title"))

        val e = assertThrows(NullPointerException::class.java) {
            service.onMessageReceived(message("gcm.n.e" to "1", "gcm.n.body" to "body"))
        }
        assertEquals("s1508", e.message)
    }
}
