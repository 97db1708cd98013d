/*
 * Sends HTTP requests to a backend through one shared OkHttp client, builds them from LayoutRef
 * inputs or plain URIs, and turns the responses into strings, parsed objects or saved files. Every
 * request path first resolves a full URL and checks it against allowedHosts. sendRequest runs
 * calls on the caller's thread. executeApi moves to the io dispatcher and passes the response to a
 * handler lambda, and the download methods and doGet are handlers built on it. postJson and
 * getJson go through requestJson into sendRequest. Because allowedHosts starts empty, every
 * request throws until a caller fills it.
 */
package com.soltavia.apac.dpb.network

import android.content.Context
import com.soltavia.apac.dpb.bridge.web.data.events.DPBSession
import com.soltavia.apac.dpb.extensions.await
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.gson.Gson
import app.util.CryptoHelper
import strings.StringTable
import dispatch.DispatcherHolder
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import request.LayoutRef
import util.openFile
import util.saveFile
import util.toBytes
import java.io.IOException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit

@Suppress("TooManyFunctions")
class ApiClient(
    val context: Context,
) {
    /**
     * Relative URIs get this prefix in sendRequest, when addBaseUrl is true, and in executeApi. A
     * URI that already starts with it is left unchanged, so the prefix never appears twice.
     */
    val baseUrl = StringTable.a(3169)
    var session: DPBSession? = null
    /**
     * requestJson and sendSMS read this at call time. A null value goes into their header or
     * parameter map unchanged.
     */
    var token: String? = null

    val dispatchers: DispatcherHolder = CryptoHelper()
    var httpClient: OkHttpClient

    /**
     * This is another name for httpClient. sendRequest and executeApi read httpClient on each
     * call, so setting either property changes the client for all later requests.
     */
    var okHttpClient: OkHttpClient
        get() = httpClient
        set(value) {
            httpClient = value
        }

    /**
     * An entry matches a URL that equals it exactly, or a URL that starts with the entry followed
     * by the separator string in checkHostAllowed.
     */
    var allowedHosts: List<String> = listOf()

    /**
     * Builds the client with basic logging, 20-second connect, read and write timeouts, and a
     * cookie jar stored in SharedPreferences. Cookies are therefore shared by every call made
     * through this client.
     */
    init {
        val logging = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }
        val builder = OkHttpClient.Builder().apply {
            interceptors().add(logging)
        }

        builder.run {
            connectTimeout(20, TimeUnit.SECONDS)
            readTimeout(20, TimeUnit.SECONDS)
            writeTimeout(20, TimeUnit.SECONDS)

            cookieJar(PersistentCookieJar(SetCookieCache(), SharedPrefsCookiePersistor(context)))
        }

        httpClient = builder.build()
    }

    fun checkHostAllowed(url: String) {
        val host = allowedHosts.find { url == it || url.startsWith(it + StringTable.a(3172)) }
        if (host == null) throw IOException(StringTable.a(3173))
    }

    /**
     * Decodes percent escapes as UTF-8 and turns '+' into a space. If decoding throws, for example
     * on a malformed escape, the input is returned unchanged.
     */
    fun decodeUrl(fileName: String): String {
        return try {
            URLDecoder.decode(fileName, StandardCharsets.UTF_8.toString())
        } catch (e: Exception) {
            fileName
        }
    }

    /**
     * Only the method string checked below produces a request without a body. Any other method
     * sends input.body with no media type, under one fixed method string. The call blocks and
     * returns non-2xx responses without throwing, and the caller must close the Response.
     */
    fun sendRequest(input: LayoutRef, addBaseUrl: Boolean): Response {
        val url = if (addBaseUrl) {
            if (input.url.startsWith(baseUrl)) input.url else "$baseUrl${input.url}"
        } else {
            input.url
        }
        checkHostAllowed(url)
        val builder = Request.Builder().apply {
            url(url)
            if (input.method == StringTable.a(3175)) {
                method(StringTable.a(3176), null)
            } else {
                val b: ByteArray = input.body
                val requestBody: RequestBody = b.toRequestBody(null)
                method(StringTable.a(3178), requestBody)
            }
        }
        val userAgentProvider = UserAgentProvider(context)
        var userAgentSet = false
        // contentEquals is case-sensitive. A user-agent key with different casing is therefore
        // copied as is, and the default user-agent header is added as well.
        for ((key, value) in input.headers) {
            // A caller-supplied user agent gets the app's own user agent appended
            if (key.contentEquals(StringTable.a(3179))) {
                userAgentSet = true
                builder.addHeader(key, "$value ${userAgentProvider.userAgent()}")
            } else {
                builder.addHeader(key, value)
            }
        }

        if (!userAgentSet) {
            builder.addHeader(StringTable.a(3179), userAgentProvider.userAgent())
        }

        val request = builder.build()
        val client = httpClient
        val call = client.newCall(request)
        return call.execute()
    }

    /**
     * Keeps only the text after the last '/' or '\'. For example, "a/b\c.pdf" becomes "c.pdf". An
     * empty result, ".", or ".." gives null, so callers fall back to their default name.
     */
    private fun baseFileName(name: String): String? {
        return name.substringAfterLast('/').substringAfterLast('\\')
            .takeUnless { it.isEmpty() || it == "." || it == ".." }
    }

    /**
     * Kotlin's toMap on the headers uses the exact header name as the key. If a header name
     * repeats, its last value wins.
     */
    fun extractFileName(response: Response): String? {
        // Takes the part after the first separator, then the part before the second. An empty
        // result gives null, never an empty name.
        return response.headers.toMap()[StringTable.a(3182)]
            ?.split(StringTable.a(3183))?.getOrNull(1)
            ?.split(StringTable.a(3184))?.firstOrNull()
            ?.takeUnless { it.isEmpty() }
    }

    /**
     * Returns the decoded fileId. If the body or fileId is null, it returns a fixed fallback
     * instead. JSON without a content field throws NullPointerException at the !!.
     */
    suspend fun downloadCSV(uri: String): String = executeApi(uri) { response ->
        if (!response.isSuccessful) throw IOException(StringTable.a(10739) + response)

        val body = response.body
        if (body == null) {
            return@executeApi StringTable.a(10738)
        } else {
            val json = body.string()
            val fileName = decodeUrl(Gson().fromJson(json, FileId::class.java).fileId ?: StringTable.a(10738))
            val content = Gson().fromJson(json, FileId::class.java).content!!.toByteArray(Charsets.UTF_8)
            return@executeApi fileName
        }
    }

    /**
     * The name comes from the response header and is then URL-decoded and cut to its base name.
     * The body bytes are saved under that name and opened through the context. If the body is
     * null, nothing is saved, but the name is still returned.
     */
    suspend fun downloadXLS(uri: String): String = executeApi(uri) { response ->
        if (!response.isSuccessful) throw IOException(StringTable.a(6834) + response)

        val fileName = extractFileName(response) ?: StringTable.a(6833)
        val finalFileName = baseFileName(decodeUrl(fileName)) ?: StringTable.a(6833)
        response.body?.byteStream()?.let { stream ->
            with(context) {
                saveFile(toBytes(stream), finalFileName)
                openFile(finalFileName)
            }
        }
        finalFileName
    }

    /**
     * Follows the same path as downloadXLS, with its own error text and fallback name.
     */
    suspend fun downloadPdf(uri: String): String = executeApi(uri) { response ->
        if (!response.isSuccessful) throw IOException(StringTable.a(7204) + response)

        val fileName = extractFileName(response) ?: StringTable.a(7203)
        val finalFileName = baseFileName(decodeUrl(fileName)) ?: StringTable.a(7203)

        response.body?.byteStream()?.let { stream ->
            with(context) {
                saveFile(toBytes(stream), finalFileName)
                openFile(finalFileName)
            }
        }
        finalFileName
    }

    suspend fun <T> postJson(clazz: Class<T>, json: Any?): T {
        return requestJson(json, StringTable.a(3185), StringTable.a(3186), clazz)
    }

    suspend fun <T> getJson(clazz: Class<T>, uri: String): T {
        return requestJson(null, StringTable.a(3171), uri, clazz)
    }

    /**
     * Builds the nested map layout that LayoutRef reads: the URL, plus the method, headers and
     * body. A null body is replaced by a fixed string instead of JSON. sendRequest blocks the
     * current thread here. Any non-2xx status throws ApiClientException before the body is parsed.
     */
    private suspend fun <T> requestJson(body: Any?, method: String, uri: String, clazz: Class<T>): T = coroutineScope {
        val headers = mapOf(StringTable.a(5300) to token, StringTable.a(5301) to StringTable.a(5302))
        val bodyStr = if (body != null) Gson().toJson(body) else StringTable.a(5303)
        val h = mapOf(StringTable.a(5304) to method, StringTable.a(5305) to headers, StringTable.a(5306) to bodyStr)
        val inputMap = mapOf(StringTable.a(5307) to uri, StringTable.a(5308) to h)
        sendRequest(LayoutRef(inputMap), true).use { u ->
            if (!u.isSuccessful) {
                throw ApiClientException()
            }
            Gson().fromJson(u.body?.charStream(), clazz)
        }
    }

    /**
     * The response is closed without checking its status, so HTTP errors pass silently. Only the
     * host check or transport failures throw.
     */
    suspend fun sendSMS() {
        coroutineScope {
            val token_sms = token
            val subparams = mapOf(StringTable.a(3785) to token_sms)
            val params = mapOf(StringTable.a(3786) to StringTable.a(3787), StringTable.a(3788) to subparams)

            val input = mapOf(StringTable.a(3789) to StringTable.a(3790), StringTable.a(3791) to params)
            sendRequest(LayoutRef(input), true).close()
        }
    }

    /**
     * Runs the URL prefixing, the host check and the user-agent lookup on the caller's dispatcher,
     * then builds a GET request. The response is closed when the handler returns, so the handler
     * must read the body itself. IOExceptions are printed and rethrown, and other exceptions
     * propagate unchanged.
     */
    suspend fun executeApi(uri: String, responseHandler: (Response) -> String): String = coroutineScope {
        val url =
            if (uri.startsWith(baseUrl)) uri else "$baseUrl$uri"
        checkHostAllowed(url)
        val userAgent: String = UserAgentProvider(context).userAgent()
        val request = Request.Builder()
            .url(url)
            .addHeader(StringTable.a(73), userAgent)
            .build()
        withContext(dispatchers.io()) {
            try {
                val client = httpClient

                client.newCall(request).await().use { response ->
                    return@withContext responseHandler(response)
                }

            } catch (e: IOException) {
                e.printStackTrace()
                throw e
            }
        }
    }

    /**
     * Does not check isSuccessful, so error bodies come back as text. A null body gives the
     * fallback string.
     */
    suspend fun doGet(uri: String): String = executeApi(uri) { response ->
        response.body?.string() ?: StringTable.a(4483)
    }

    /**
     * Both fields are nullable because Gson leaves any field that is missing from the JSON as
     * null.
     */
    data class FileId(val fileId: String?, val content: String?)
}
