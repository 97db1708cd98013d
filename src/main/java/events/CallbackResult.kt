package events

/**
 * A value posted through LiveData that is to be handled once: getContentIfNotHandled gives it to
 * the first caller and null afterwards, so an observer that subscribes again (after a
 * configuration change) does not act on it twice. getContent reads it regardless.
 */
open class CallbackResult<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }

    fun getContent(): T = content
}
