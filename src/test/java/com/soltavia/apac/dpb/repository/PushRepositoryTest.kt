package com.soltavia.apac.dpb.repository

import android.app.Application
import android.os.Looper
import android.provider.Settings
import com.google.gson.Gson
import com.soltavia.apac.dpb.network.ApiClient
import device.DeviceInfoProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import strings.StringTable
import java.io.IOException
import java.time.Duration
import java.util.concurrent.CompletableFuture

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushRepositoryTest {

    /**
     * The token-changed check finds this device in the back end's list by the list's field names,
     * and registration posts its fields under the names the back end reads.
     */
    @Test
    fun deviceListAndRegistrationUseTheBackEndsFieldNames() {
        val list = Gson().fromJson(
            """{"devicesRegisteredForPushNotification":[{"deviceID":"d1","pushNotificationToken":"t1","deviceName":"n1"}]}""",
            PushRepository.DeviceListResponse::class.java
        )
        val device = list.devices!!.single()
        assertEquals("d1" to "t1", device.deviceId to device.pushNotificationToken)

        val body = Gson().toJsonTree(PushRepository.DeviceRegistrationRequest("d2", "t2", "n2")).asJsonObject
        assertEquals(
            mapOf("deviceID" to "d2", "pushNotificationToken" to "t2", "deviceName" to "n2", "devicePlatform" to "s4173", "action" to "s4174"),
            body.entrySet().associate { it.key to it.value.asString }
        )
    }

    /**
     * Registration fetches the push token, names the device from the system's global setting (8983,
     * which a device holds) and posts to the back end: the run stops at the host allow-list (3173),
     * which holds no host until the hidden allow-list asset is read.
     */
    @Test
    fun registerPostsTheTokenAndStopsAtTheHostAllowList() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Global.putString(app.contentResolver, StringTable.get(8983), "Phone")
        val repository = PushRepository(app, ApiClient(app), DeviceInfoProvider(app))
        // The token task reports on the main thread, as on a device: the looper runs while the
        // registration waits for it.
        val failure = CompletableFuture<Throwable?>()
        Thread { failure.complete(runCatching { runBlocking { repository.register() } }.exceptionOrNull()) }.start()
        while (!failure.isDone) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        val e = failure.get()
        assertTrue(e is IOException)
        assertEquals("s3173", e!!.message)
    }
}
