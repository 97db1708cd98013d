/*
 * A shared callback that ignores the string it is given.
 */
package com.soltavia.apac.dpb.ui.components.webview

object WebHistoryListener : (String) -> Unit {
    override fun invoke(p1: String) {
    }
}
