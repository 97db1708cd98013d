/*
 * Each test feeds a JSON page event through handle, which parses it with Gson into a plain map and
 * passes it, with a null second argument, to PageEventHandler. The test then checks the returned
 * WebEvent by equality or by one field. Values the detail lacks fall back to defaults, and a name
 * the handler does not match yields null.
 */
package com.soltavia.apac.dpb.bridge.web.handlers.impl

import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.soltavia.apac.dpb.bridge.web.data.events.AnalyticsWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.BiometricWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.DPBSession
import com.soltavia.apac.dpb.bridge.web.data.events.DownloadFileEvent
import com.soltavia.apac.dpb.bridge.web.data.events.OpenInSystemEvent
import com.soltavia.apac.dpb.bridge.web.data.events.PdfWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.SessionUpdateEvent
import com.soltavia.apac.dpb.bridge.web.data.events.WebEvent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The page's `{name, detail}` events, read by Gson as the bridge reads them, become screen events. */
class PageEventHandlerTest {

    /**
     * Gson reads a JSON object into a LinkedTreeMap that keeps its keys in document order, so the
     * handler sees Gson's own map types rather than Kotlin maps.
     */
    private fun handle(json: String): WebEvent? = runBlocking {
        // Gson returns a raw Map, so the cast to string keys is unchecked.
        @Suppress("UNCHECKED_CAST")
        PageEventHandler().handleWebEvent(Gson().fromJson(json, Map::class.java) as Map<String, Any?>, null)
    }

    @Test
    fun detailKeysFillTheEvents() {
        assertEquals(PdfWebEvent("a.pdf", "/doc/1"), handle("""{"name":"dpb:openPdf","detail":{"filename":"a.pdf","url":"/doc/1"}}"""))
        assertEquals(DownloadFileEvent("xls", "/doc/2"), handle("""{"name":"dpb:downloadFile","detail":{"documentFileType":"xls","url":"/doc/2"}}"""))
        assertEquals(BiometricWebEvent(true), handle("""{"name":"dpb:UpdateBiometricPreference","detail":{"ENABLE_BIOMETRIC_LOGIN":true}}"""))
        // An empty detail still yields an event, because the missing ENABLE_BIOMETRIC_LOGIN flag
        // reads as false.
        assertEquals(BiometricWebEvent(false), handle("""{"name":"dpb:UpdateBiometricPreference","detail":{}}"""))
        // Only the url is compared, so this check holds whatever other fields OpenInSystemEvent
        // carries.
        assertEquals("https://x", (handle("""{"name":"dpb:OpenInSystem","detail":{"url":"https://x"}}""") as OpenInSystemEvent).url)
    }

    @Test
    fun sessionUpdateKeepsDefaultsForMissingFields() {
        val event = handle("""{"name":"dpb:SessionUpdate","detail":{"isLoginCompleted":true,"menuItems":["/a"],"username":"u"}}""")
        val session = (event as SessionUpdateEvent).dpbSession
        // Only three fields are named, so equality proves that every other DPBSession field kept
        // its default.
        assertEquals(DPBSession(isLoginCompleted = true, menuItems = listOf("/a"), username = "u"), session)
        assertTrue(session.isLogin)
    }

    @Test
    fun analyticsDetailStaysAsGsonReadIt() {
        val event = handle("""{"name":"dpb:Analytics","detail":{"action":"dpbAction","data":{"page":"home"}}}""") as AnalyticsWebEvent
        assertTrue(event.data is LinkedTreeMap<*, *>)
        // The detail's LinkedTreeMap keeps key order, so entry 0 is action and entry 1 is data.
        // Entry 1 equals the plain map because Map equality compares entries, which shows that
        // event.data holds the whole detail unconverted.
        assertEquals(mapOf("page" to "home"), event.data.entries.toTypedArray()[1].value)
    }

    @Test
    fun unknownOrMissingNamesGiveNoEvent() {
        assertNull(handle("""{"name":"dpb:Unknown","detail":{}}"""))
        // A detail with no name gives null even though it carries a url.
        assertNull(handle("""{"detail":{"url":"https://x"}}"""))
    }
}
