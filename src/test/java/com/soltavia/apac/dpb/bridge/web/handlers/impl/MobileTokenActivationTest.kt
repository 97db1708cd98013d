package com.soltavia.apac.dpb.bridge.web.handlers.impl

import android.app.Application
import android.os.Looper
import android.util.Base64
import app.util.CryptoHelper
import app.util3.AppUtils
import com.google.gson.JsonElement
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import strings.StringTable

/**
 * Command 511 (activate a token with the password) through the token handler as the bridge
 * service builds it. The run stops where the message header is read: the serial prefix is checked
 * against a hidden pattern (string 4815), so every message is refused as malformed (-4068), and
 * that code goes back to the page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobileTokenActivationTest {

    private fun base64(vararg bytes: Int) = Base64.encodeToString(ByteArray(bytes.size) { bytes[it].toByte() }, Base64.NO_WRAP)

    @Test
    fun activationStopsAtTheMessageHeaderAndReportsItsCode() {
        val handler = MobileTokenHandler(RuntimeEnvironment.getApplication(), CryptoHelper())
        // Mode 1, type 1 (the version the activation takes), serial 0000001, 8 header bytes,
        // 26 payload bytes and the 8-byte trailer.
        val message = "0041" + "0000" + "000001" + "00".repeat(8) + "00".repeat(26) + "00".repeat(8)
        val params = mapOf(
            StringTable.get(458) to message,
            StringTable.get(465) to "1357",
            StringTable.get(471) to base64(1, 8, 0, 0),
            StringTable.get(470) to base64(2, 4),
            StringTable.get(468) to "device-binding"
        )
        val replies = mutableListOf<JsonElement>()
        val run = CoroutineScope(Dispatchers.Default).async {
            handler.handleWebEvent(mapOf(StringTable.get(112) to StringTable.get(511), StringTable.get(113) to params)) {
                replies.add(it)
            }
        }
        // The reply is posted to the main thread.
        val end = System.currentTimeMillis() + 10_000
        while (!run.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }

        val reply = replies.single().asJsonObject
        assertEquals(StringTable.a(10167) + -4068, reply[StringTable.get(540)].asString)
        assertEquals(AppUtils.getErrorMessageForCode(-4068), reply[StringTable.get(542)].asString)
    }
}
