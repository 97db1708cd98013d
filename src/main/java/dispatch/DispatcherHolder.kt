package dispatch

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The dispatchers the app's work runs on: main for the WebView and the screens, io for storage and
 * network, default for computation. The callers' other names read the same three: work is
 * default, result, get and dispatcher are main.
 */
interface DispatcherHolder {
    fun defaultDispatcher(): CoroutineDispatcher

    fun ioDispatcher(): CoroutineDispatcher

    fun mainDispatcher(): CoroutineDispatcher

    fun main(): CoroutineDispatcher = mainDispatcher()

    fun io(): CoroutineDispatcher = ioDispatcher()

    fun default(): CoroutineDispatcher = defaultDispatcher()

    fun workDispatcher(): CoroutineDispatcher = defaultDispatcher()

    fun resultDispatcher(): CoroutineDispatcher = mainDispatcher()

    fun get(): CoroutineDispatcher = mainDispatcher()

    val dispatcher: CoroutineDispatcher
        get() = mainDispatcher()
}
