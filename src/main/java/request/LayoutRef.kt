package request

import com.google.gson.Gson
import strings.StringTable

/**
 * One HTTP request as the web page's fetch describes it: `{url, options: {method, headers, body}}`.
 * A missing method is a GET; headers without a value are left out; a body that is not text (a map
 * or a list) is sent as its JSON, and a missing body as no bytes.
 */
class LayoutRef(eventData: Map<String, Any?>) {
    val url: String = eventData[StringTable.a(5307)] as? String
        ?: throw IllegalArgumentException(StringTable.a(5307))
    private val options = eventData[StringTable.a(5308)] as? Map<*, *> ?: emptyMap<String, Any?>()
    val method: String = options[StringTable.a(5304)] as? String ?: StringTable.a(3175)
    val headers: Map<String, String> = (options[StringTable.a(5305)] as? Map<*, *>).orEmpty()
        .filter { (name, value) -> name != null && value != null }
        .map { (name, value) -> name.toString() to value.toString() }
        .toMap()
    val body: ByteArray = when (val content = options[StringTable.a(5306)]) {
        null -> ByteArray(0)
        is String -> content.toByteArray(Charsets.UTF_8)
        else -> Gson().toJson(content).toByteArray(Charsets.UTF_8)
    }
}
