package com.soltavia.apac.dpb.bridge.web.handlers.impl

import android.app.Application
import android.os.Looper
import android.view.ContextThemeWrapper
import app.util.CryptoHelper
import com.google.gson.JsonObject
import com.soltavia.apac.dpb.bridge.web.data.events.LoadCredentialWebEvent
import com.soltavia.apac.dpb.bridge.web.handlers.WebEventHandler
import com.soltavia.apac.dpb.di.AppModule
import com.soltavia.apac.dpb.network.ApiClient
import com.soltavia.apac.dpbrwd.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pakeconfig.PakeConstants
import java.math.BigInteger

/**
 * The page's service messages, each handed to its handler built as WebBridgeService builds it: the
 * reply is what the page gets back, up to where a hidden string stops the run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BridgeHandlersTest {

    private val app = RuntimeEnvironment.getApplication()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Replies come on the main thread after work on others, so the main looper runs until one arrives. */
    private fun reply(handler: WebEventHandler, message: Map<String, Any?>): JsonObject {
        var reply: JsonObject? = null
        CoroutineScope(Dispatchers.Main).launch { handler.handleWebEvent(message) { reply = it.asJsonObject } }
        val end = System.currentTimeMillis() + 20_000
        while (reply == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return reply!!
    }

    /** The fetch is sent through the app's client: the host allow-list is empty until its hidden asset (7644) is read. */
    @Test
    fun nativeFetchRepliesWithTheErrorPayloadAtTheHostAllowList() {
        val handler = NativeFetchHandler(ApiClient(app), scope)
        assertEquals(mapOf("s6994" to "s6995"), reply(handler, mapOf("s5307" to "/accounts")).entrySet().associate { it.key to it.value.asString })
    }

    /** Remembered usernames go to the Room store, whose table SQL is hidden (8902): the page gets the error under its keys. */
    @Test
    fun usernameRequestsReplyWithTheStoresError() {
        val handler = UsedUsernameHandler(app, scope)
        val error = reply(handler, mapOf("method" to "addUsername", "params" to mapOf("userid" to "u1", "username" to "ann")))
        assertTrue(error["s8176"].asJsonObject["s8175"].asString.contains("s8902"))
        val missing = reply(handler, mapOf("method" to "removeUsername", "params" to mapOf<String, Any>()))
        assertTrue(missing["s8176"].asJsonObject["s8175"].asString.startsWith("s10717"))
    }

    /**
     * The app module sets its key-store holder before the bridge, which stops at the device-details
     * handler's secure store (5131): the biometric handler then asks the module for the manager, whose
     * key store is named by a hidden string (10646), and the page gets the error (10652). Loading the
     * credential is handed to the screens as an event.
     */
    @Test
    fun biometricLoginReachesTheKeyStoreAndLoadBecomesAScreenEvent() {
        val module = AppModule()
        val e = assertThrows(IllegalArgumentException::class.java) {
            module.initialize(ContextThemeWrapper(app, R.style.Theme_DPB_NoActionBar), app)
        }
        assertTrue(e.message!!.startsWith("s5131"))
        val handler = BiometricLoginHandler(module)

        val store = reply(handler, mapOf("s7225" to "s7233", "s7234" to mapOf("s7235" to "ann", "s7236" to "pw")))
        assertEquals("s7238", store["s7237"].asString)
        assertEquals("s10652", store["s7240"].asString)
        assertTrue(runBlocking { handler.handleWebEvent(mapOf("s7225" to "s7228"), null) } is LoadCredentialWebEvent)
    }

    /** The SRP client keys come back as hex with A = g^a mod N; an empty token store has no token. */
    @Test
    fun mobileTokenCommandsAnswerThePage() {
        val handler = MobileTokenHandler(app, CryptoHelper())
        val keys = reply(handler, mapOf("s112" to "s502"))["s114"].asJsonObject
        val a = BigInteger(keys["s504"].asString, 16)
        assertEquals(PakeConstants.GENERATOR.modPow(a, PakeConstants.MODULUS), BigInteger(keys["s503"].asString, 16))
        assertEquals(false, reply(handler, mapOf("s112" to "s497", "s113" to mapOf("s467" to "key")))["s114"].asBoolean)
    }
}
