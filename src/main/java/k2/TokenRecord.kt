package k2

/**
 * One token as the web page hands it over to be saved: its serial number, the key and state that
 * select its storage, its secret and token state (the static and dynamic vectors), its PIN, and
 * the activation payload stored beside it.
 */
class TokenRecord(
    val serialNumber: String,
    val apiKey: String,
    val secret: ByteArray,
    val tokenState: ByteArray,
    val pin: String,
    val payload: ByteArray,
    val state: String
)
