/*
 * Routes the analytics SDK's HTTP calls through the app's OkHttp client. connect derives a client
 * with the SDK's timeouts and builds the request from the given method, body and headers. It runs
 * the request synchronously and wraps the response as a Connection; any exception gives null
 * instead.
 */
package network

import com.adobe.marketing.mobile.AndroidNetworkServiceOverrider
import com.soltavia.apac.dpb.network.ApiClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.InputStream
import java.util.concurrent.TimeUnit

/**
 * Sends the analytics SDK's requests through the app's HTTP client, so they share its cookies and
 * logging. A request that fails gives no connection, which the SDK treats as a network failure.
 */
class ApiClientConnector(private val apiClient: ApiClient) : AndroidNetworkServiceOverrider.HTTPConnectionPerformer() {

    override fun connect(
        url: String,
        method: String,
        payload: ByteArray?,
        headers: Map<String, String>?,
        connectTimeoutSeconds: Int,
        readTimeoutSeconds: Int
    ): AndroidNetworkServiceOverrider.Connection? = try {
        // The derived client keeps the app client's configuration and changes only the two
        // timeouts for this call.
        val client = apiClient.httpClient.newBuilder()
            .connectTimeout(connectTimeoutSeconds.toLong(), TimeUnit.SECONDS)
            .readTimeout(readTimeoutSeconds.toLong(), TimeUnit.SECONDS)
            .build()
        // A null or empty payload sends no body. OkHttp rejects a missing body for methods such as
        // POST, and that rejection ends in null from the catch.
        val request = Request.Builder()
            .url(url)
            .method(method, payload?.takeIf { it.isNotEmpty() }?.toRequestBody())
            .apply { headers?.forEach { (name, value) -> addHeader(name, value) } }
            .build()
        ResponseConnection(client.newCall(request).execute())
    } catch (e: Exception) {
        null
    }

    /**
     * The response stays open until the SDK calls close, which releases its body.
     */
    private class ResponseConnection(private val response: Response) : AndroidNetworkServiceOverrider.Connection {
        override fun getInputStream(): InputStream? = response.body?.byteStream()

        override fun getResponseCode(): Int = response.code

        override fun getResponseMessage(): String = response.message

        override fun getResponsePropertyValue(responsePropertyKey: String): String? = response.header(responsePropertyKey)

        override fun close() = response.close()
    }
}
