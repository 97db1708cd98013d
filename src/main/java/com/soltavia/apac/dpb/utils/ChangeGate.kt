package com.soltavia.apac.dpb.utils

/**
 * Lets a value through only when it differs from the one seen before: changed gives true on the
 * first call and whenever the value changed since the last call, false on a repeat. A session
 * update that repeats "login completed" thus acts once per login.
 */
class ChangeGate<T> {
    private var seen = false
    private var last: T? = null

    fun changed(value: T): Boolean {
        val changed = !seen || value != last
        seen = true
        last = value
        return changed
    }
}
