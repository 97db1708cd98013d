package com.soltavia.apac.dpb.network

import android.content.Context
import android.webkit.WebSettings

/** The User-Agent the app's web view sends, so that the app's own requests name the same agent. */
class UserAgentProvider(private val context: Context) {
    fun userAgent(): String = WebSettings.getDefaultUserAgent(context)
}
