/*
 * Connects a WebView page with Kotlin code by exchanging JSON messages through a JavaScript
 * interface. Collecting jsFlow registers that interface. When the page calls injectJavascript, an
 * asset script is evaluated and any outgoing messages held so far are dispatched. When the page
 * calls flushMessageQueue, its pending messages are pulled in as a JSON string and fed into the
 * flow. startJavascriptBridge parses that string: responses go to stored callbacks, and requests
 * are emitted as HandlerFlow items whose callbacks queue replies back to the page. Closing the
 * flow removes the interface and cancels the shared scope.
 */
package com.soltavia.apac.dpb.bridge.jsbridge

import com.google.gson.Gson
import com.google.gson.JsonElement
import android.content.Context
import android.util.Base64
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import java.util.concurrent.atomic.AtomicLong
import com.soltavia.apac.dpb.bridge.jsbridge.data.HandlerFlow
import com.soltavia.apac.dpb.bridge.jsbridge.data.JsInterface
import com.soltavia.apac.dpb.bridge.jsbridge.data.Message
import strings.StringTable
import app.util.CryptoHelper
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import dispatch.DispatcherHolder

class WebViewJavascriptBridge(val webView: WebView, dispatcherProvider: DispatcherHolder = CryptoHelper()) {
    /**
     * Holds outgoing messages created before injection finishes; flushStartupQueue dispatches them
     * in insertion order and then empties the list.
     */
    private val startupMessageQueue: MutableList<Message> = arrayListOf()
    /**
     * Set only by flushStartupQueue and never reset, so once it is true every later message skips
     * the startup list.
     */
    private var bridgeInjected = false
    /**
     * Maps IDs made in send to reply handlers; an entry is removed only when a response carrying
     * its ID arrives.
     */
    internal val responseCallbacks = mutableMapOf<String, (JsonElement?) -> Unit>()
    /**
     * The counter suffix keeps IDs distinct when two sends fall in the same millisecond.
     */
    private val callbackCounter = AtomicLong()
    /**
     * Cancelled in awaitClose and never recreated, so anything launched here afterwards is
     * cancelled at once.
     */
    internal val scope = CoroutineScope(dispatcherProvider.dispatcher)

    /**
     * Cold flow: the interface exists only while this flow is being collected.
     */
    var jsFlow = callbackFlow {
        val jsCallbacks = object : JsInterface {
            @JavascriptInterface
            override fun injectJavascript() {
                Log.d(StringTable.a(671), StringTable.a(672))
                // The work is moved into scope so the WebView calls run on its dispatcher rather
                // than on the JavaScript binding thread.
                scope.launch {
                    // A missing or unreadable asset is swallowed and nothing is injected. The
                    // messages held until now are sent either way.
                    runCatching {
                        val inputStream = webView.context.assets.open(StringTable.a(8530))
                        val js = inputStream.bufferedReader().use { it.readText() }
                        // Flushing inside the evaluation callback means held messages go out only
                        // after the script has run.
                        webView.evaluateJavascript(js) { flushStartupQueue() }
                    }.onFailure { flushStartupQueue() }
                }
            }

            @JavascriptInterface
            override fun flushMessageQueue() {
                Log.d(StringTable.a(669), StringTable.a(670))
                scope.launch {
                    // evaluateJavascript hands back the JSON encoding of the script's result, so a
                    // returned string arrives quoted; startJavascriptBridge decodes it twice.
                    webView.evaluateJavascript(StringTable.a(1875)) { messageQueueString ->
                        Log.d(StringTable.a(1872), messageQueueString)
                        try {
                            messageQueueString?.let {
                                // trySend does not suspend; if the channel is closed or full, the
                                // result reports failure and the string is dropped without an
                                // exception.
                                trySend(it)
                            }
                        } catch (ex: Exception) {
                            Log.d(
                                StringTable.a(1874),
                                StringTable.a(1873) + ex.message
                            )
                        }
                    }
                }
            }
        }
        webView.addJavascriptInterface(jsCallbacks, StringTable.a(9030))
        awaitClose {
            webView.removeJavascriptInterface(StringTable.a(9030))
            scope.cancel(StringTable.a(6307))
            Log.d(StringTable.a(6308), StringTable.a(6309))
        }
    }

    /**
     * The reply is built only when the page supplied a callbackID; the ID comes back as responseID
     * so the page can match it, and without an ID the reply is a no-op.
     */
    private fun generateCallback(msgId: String?): (JsonElement?) -> Unit = if (msgId != null) {
        { data ->
            val msg = Message(responseID = msgId, responseData = data)
            scope.launch {
                queue(msg)
            }
        }
    } else {
        {}
    }

    /**
     * Gson reads JSON numbers in a Map<String, Any?> as Double; a non-object element fails to
     * parse and throws.
     */
    internal fun generateData(strData: JsonElement?) =
        if (strData != null) Gson().fromJson<Map<String, Any?>>(strData, object : TypeToken<Map<String, Any?>>() {}.type) else null

    private fun send(handlerName: String, data: Any? = null, callback: ((JsonElement?) -> Unit)? = null) {
        val msg = Message().apply {
            this.handlerName = handlerName

            data?.let {
                // Values already of type JsonElement pass through; anything else is serialized first.
                this.data = if (data is JsonElement) data else Gson().toJsonTree(data)
            }
            callback?.let {
                // The ID is the table prefix, the current millis, "_" and the counter; the fifth
                // callback ends in "_5".
                val msgId = StringTable.a(1590) + System.currentTimeMillis() + "_" + callbackCounter.incrementAndGet()
                responseCallbacks[msgId] = callback
                callbackID = msgId
            }
        }
        queue(msg)
    }

    fun dispatch(msg: Message) {
        // Base64 without line breaks lets the JSON sit in the script text without escaping quotes
        // or newlines.
        val messageJson = Gson().toJson(msg).toByteArray(Charsets.UTF_8)
        val data = Base64.encodeToString(messageJson, Base64.NO_WRAP)
        val js = StringTable.a(1595) + data + StringTable.a(1596)
        webView.evaluateJavascript(js) {}
    }

    // queue message
    fun queue(msg: Message) {
        if (bridgeInjected) {
            dispatch(msg)
        } else {
            startupMessageQueue.add(msg)
        }
    }

    private fun flushStartupQueue() {
        // The guard keeps a repeated injectJavascript call from dispatching the held messages
        // twice.
        if (bridgeInjected) return
        bridgeInjected = true
        startupMessageQueue.forEach(::dispatch)
        startupMessageQueue.clear()
    }

    suspend fun startJavascriptBridge(): Flow<HandlerFlow> {
        return flow {
            jsFlow.collect { messageQueueString ->
                val messageQueue: String = Gson().fromJson(messageQueueString, String::class.java)
                val messages = Gson().fromJson<List<Message>>(
                    messageQueue,
                    object : TypeToken<List<Message>>() {}.type
                )
                messages.forEach { msg ->
                    Log.d(StringTable.a(8529), "${StringTable.a(8527)}${msg.handlerName}${StringTable.a(8528)}${msg.data}")
                    val responseID = msg.responseID
                    // Responses to our own calls run their stored callback once and then drop it;
                    // unknown IDs are ignored.
                    if (responseID != null) {
                        val responseCallback = responseCallbacks[responseID]
                        if (responseCallback != null) {
                            responseCallback(msg.responseData)
                            responseCallbacks.remove(responseID)
                        }
                    } else {
                        val callback = generateCallback(msg.callbackID)
                        // Messages without a handlerName are skipped, and the callback built for
                        // them is discarded.
                        val handlerName = msg.handlerName ?: return@forEach
                        val data = generateData(msg.data)
                        val handlerFlow = HandlerFlow(handlerName, data, callback)
                        // Emitting inside collect means each batch is handled in order before the
                        // next string is read.
                        emit(handlerFlow)
                    }
                }
            }
        }
    }

    /**
     * When the page replies, callbackFunction receives the response's responseData.
     */
    fun call(handlerName: String, data: Any?, callbackFunction: ((JsonElement?) -> Unit)? = null) {
        send(handlerName, data, callbackFunction)
    }

    fun clearHistory() {
        webView.clearHistory()
    }

    fun getAppContext(): Context {
        return webView.context
    }

    fun navigateBack() {
        webView.goBack()
    }

    fun navigateToPage(routeName: String) {
        scope.launch {
            // keep the route inside the single-quoted script literal
            val escapedRouteName = routeName.replace("\\", "\\\\").replace("'", "\\'")
            val jsQuery = "${StringTable.a(2411)}$escapedRouteName'"
            webView.evaluateJavascript(jsQuery) { data ->
                Log.d(StringTable.a(2410), StringTable.a(2409) + data)
            }
        }
    }

    companion object {
        @JvmStatic
        fun onNavigateResult(data: String?) {
            Log.d(StringTable.a(2410), StringTable.a(2409) + data)
        }

        /** The dispatcher script returns nothing that needs reading. */
        @JvmStatic
        fun onDispatchResult(data: String?) {
        }
    }
}
