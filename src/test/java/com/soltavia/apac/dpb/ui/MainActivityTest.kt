package com.soltavia.apac.dpb.ui

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import com.soltavia.apac.dpb.bridge.web.data.events.SaveImageWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.SendResultCallback
import com.soltavia.apac.dpb.DpbApplication
import com.soltavia.apac.dpb.ui.prelogin.PreLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import securestorage.SecureStorage
import strings.StringTable
import java.time.Duration

/**
 * The launcher screen as the host starts it: it sends the user through the pre-login gate and keeps
 * the deep link's migration token, then stops where its main fragment builds the app module (the
 * secure store's hidden string 5131). The application's own onCreate stops at that same string
 * (DpbApplicationTest), so here it is only attached, as the host attaches it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainActivityTest {

    @Before
    fun attachTheApplication() {
        val app = DpbApplication()
        shadowOf(app).callAttach(RuntimeEnvironment.getApplication().baseContext)
        @Suppress("DEPRECATION")
        RuntimeEnvironment.application = app
    }

    /** The innermost cause of the exception that stops the run. */
    private fun stopOf(run: () -> Unit): Throwable {
        var stop = runCatching(run).exceptionOrNull()!!
        while (stop.cause != null) stop = stop.cause!!
        return stop
    }

    private fun Throwable.isTheSecureStoreStop(inMethod: String) =
        message!!.startsWith(StringTable.a(5131)) && stackTrace[0].className == "app.bridge.SecureStore" &&
            stackTrace.any { it.methodName == inMethod }

    @Test
    fun launchOpensTheGateForItsResultAndTheGateStopsAtTheSecureStore() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN))
        assertTrue(stopOf { main.setup() }.isTheSecureStoreStop("initialize"))

        val gate = shadowOf(main.get()).nextStartedActivityForResult.intent
        assertEquals(PreLoginActivity::class.java.name, gate.component!!.className)
        assertTrue(stopOf { Robolectric.buildActivity(PreLoginActivity::class.java, gate).setup() }.isTheSecureStoreStop("attachBaseContext"))
    }

    @Test
    fun deepLinkKeepsTheMigrationTokenForThePage() {
        SecureStorage.cachedString = null
        SecureStorage.cachedFlag = false
        val link = Uri.Builder().scheme("dpb").authority("open")
            .appendQueryParameter(StringTable.a(239), "token-1").appendQueryParameter(StringTable.a(240), "true").build()

        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, link))

        assertTrue(stopOf { main.setup() }.isTheSecureStoreStop("initialize"))
        assertEquals("token-1", SecureStorage.cachedString)
        assertTrue(SecureStorage.cachedFlag)
    }

    /**
     * The page's save-image request, as the handler hands it on: the picture is saved and the page
     * gets its URI; a request that is not Base64 gets the action's error reply with the decoder's
     * message.
     */
    @Test
    fun saveImageSavesThePictureAndAnswersThePage() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        val replies = mutableListOf<Any?>()
        val reply = SendResultCallback { _, result -> replies += result }
        val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"

        // The picture is saved off the main thread; the reply comes back on it.
        fun save(image: String): Map<*, *> {
            replies.clear()
            activity.saveImage(SaveImageWebEvent(null, reply, image))
            val end = System.currentTimeMillis() + 10_000
            while (replies.isEmpty() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            return replies.single() as Map<*, *>
        }

        val saved = save(png)[StringTable.a(2929)] as String
        assertTrue(saved, saved.startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()))
        assertEquals(mapOf(StringTable.a(2930) to "bad base-64"), save("A"))
    }
}
