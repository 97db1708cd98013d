/*
 * Builds a WebViewJavascriptBridge over a Robolectric WebView with every dispatcher Unconfined, so
 * each step runs at once on the test thread. start wires a WebUiBridge with two handlers, begins
 * collecting its events and fetches the object the page would call. deliverQueue plays the page's
 * side of a queue flush by answering the recorded evaluateJavascript callback. The tests then read
 * which events came out and what script was sent back to the page.
 */
package com.soltavia.apac.dpb.bridge.web

import android.app.Application
import android.util.Base64
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.soltavia.apac.dpb.bridge.jsbridge.WebViewJavascriptBridge
import com.soltavia.apac.dpb.bridge.jsbridge.data.JsInterface
import com.soltavia.apac.dpb.bridge.web.data.events.NavigateToWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.WebEvent
import com.soltavia.apac.dpb.bridge.web.handlers.WebEventHandler
import com.soltavia.apac.dpb.bridge.web.handlers.impl.PageEventHandler
import dispatch.DispatcherHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import strings.StringTable

/**
 * The page's message queue as the bridge reads it: each message goes to the first handler that
 * takes its name, its data arrives as a map, and the handler's reply goes back to the page as a
 * reply to the message's callback id once the page has asked for the bridge script.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebUiBridgeTest {

    /**
     * Keeps the decoded data so a test can compare it with what the page sent.
     */
    private class RecordedEvent(val params: Map<String, Any?>?) : WebEvent

    /** Takes one message name and answers every message it gets. */
    private class NamedHandler(private val name: String) : WebEventHandler {
        override fun canHandle(name: String?) = name == this.name

        override suspend fun handleWebEvent(params: Map<String, Any?>?, callback: ((JsonElement) -> Unit)?): WebEvent {
            // The reply is given before the event is returned, so it is already waiting when the
            // page next asks for the bridge script.
            callback?.invoke(JsonPrimitive("ok"))
            return RecordedEvent(params)
        }
    }

    private val webView = WebView(RuntimeEnvironment.getApplication())
    /**
     * Unconfined runs each coroutine in the caller up to its first suspension, so events are in
     * the list by the time deliverQueue returns.
     */
    private val bridge = WebViewJavascriptBridge(webView, object : DispatcherHolder {
        override fun defaultDispatcher() = Dispatchers.Unconfined
        override fun ioDispatcher() = Dispatchers.Unconfined
        override fun mainDispatcher() = Dispatchers.Unconfined
    })
    private val events = mutableListOf<WebEvent>()

    private fun start(): JsInterface {
        // Handler order matters: NamedHandler is asked first, and PageEventHandler sees only names
        // the first one does not take.
        val uiBridge = WebUiBridge(bridge, listOf(NamedHandler("s8173"), PageEventHandler()))
        // Collection starts before any message arrives, so no event is missed.
        CoroutineScope(Dispatchers.Unconfined).launch { uiBridge.webEventFlow().collect { events.add(it) } }
        // The bridge registers its interface on the WebView under a hidden name; the shadow hands
        // back that same object.
        return shadowOf(webView).getJavascriptInterface(StringTable.a(9030)) as JsInterface
    }

    /** The page answers the queue request with its queue, a JSON array inside a JSON string. */
    private fun deliverQueue(js: JsInterface, vararg messages: Map<String, Any?>) {
        js.flushMessageQueue()
        // The flush request must be the script the bridge evaluated, since the page's answer goes
        // to that call's callback.
        assertEquals(StringTable.a(1875), shadowOf(webView).lastEvaluatedJavascript)
        // evaluateJavascript hands its value back JSON-encoded, so the array is encoded once as
        // JSON and then again as a JSON string.
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue(Gson().toJson(Gson().toJson(messages)))
    }

    @Test
    fun messagesGoToTheFirstHandlerTakingTheirName() {
        val js = start()
        // Of these four messages only the first two lead to events; the reply to an unknown id and
        // the message with no handler name add none.
        deliverQueue(
            js,
            mapOf("handlerName" to "s8173", "callbackID" to "c1", "data" to mapOf("method" to "getAll", "count" to 2)),
            mapOf("handlerName" to "s1", "data" to mapOf("name" to "dpb:NavigateTo", "detail" to mapOf("link" to "/docs"))),
            mapOf("responseID" to "unknown", "responseData" to "x"),
            mapOf("data" to mapOf("name" to "dpb:ShowMenu"))
        )

        assertEquals(2, events.size)
        // Gson reads JSON numbers as Double, so a count of 2 comes back as 2.0.
        assertEquals(mapOf("method" to "getAll", "count" to 2.0), (events[0] as RecordedEvent).params)
        assertEquals(NavigateToWebEvent("/docs"), events[1])
    }

    @Test
    fun repliesReachThePageAsAnswersToTheCallbackId() {
        val js = start()
        deliverQueue(js, mapOf("handlerName" to "s8173", "callbackID" to "c1", "data" to mapOf<String, Any>()))
        // The handler's reply is held back: the last script evaluated is still the flush request.
        assertEquals(StringTable.a(1875), shadowOf(webView).lastEvaluatedJavascript)

        // Once the page asks for the bridge script, the held reply is sent.
        js.injectJavascript()

        val script = shadowOf(webView).lastEvaluatedJavascript
        // The reply is Base64 of its JSON, with no line breaks, placed between a hidden prefix and
        // suffix.
        assertTrue(script.startsWith(StringTable.a(1595)) && script.endsWith(StringTable.a(1596)))
        val encoded = script.removePrefix(StringTable.a(1595)).removeSuffix(StringTable.a(1596))
        val reply = Gson().fromJson(String(Base64.decode(encoded, Base64.NO_WRAP), Charsets.UTF_8), JsonObject::class.java)
        // responseID carries the callbackID of the message that asked, c1 here.
        assertEquals("c1", reply["responseID"].asString)
        assertEquals("ok", reply["responseData"].asString)
    }
}
