/*
 * Turns one page message into at most one screen event. handleWebEvent reads the message name,
 * finds the WebEventKey with exactly that value, takes the detail map and builds the event for
 * that key. Text fields that are missing or not strings become empty text, and a missing detail
 * becomes an empty map. The handler has no fields, so one instance serves every message.
 */
package com.soltavia.apac.dpb.bridge.web.handlers.impl

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.soltavia.apac.dpb.bridge.web.data.events.AnalyticsWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.BiometricWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.DPBSession
import com.soltavia.apac.dpb.bridge.web.data.events.DeviceOrientationActionEvent
import com.soltavia.apac.dpb.bridge.web.data.events.DownloadFileEvent
import com.soltavia.apac.dpb.bridge.web.data.events.ErrorWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.GenerateOTPWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.HideMenuWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.HideNativeOverlays
import com.soltavia.apac.dpb.bridge.web.data.events.LanguageWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.NavigateToWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.NavigationTitleWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.OpenAppSettingsEvent
import com.soltavia.apac.dpb.bridge.web.data.events.OpenInSystemEvent
import com.soltavia.apac.dpb.bridge.web.data.events.OverlayHiddenEvent
import com.soltavia.apac.dpb.bridge.web.data.events.OverlayVisibleEvent
import com.soltavia.apac.dpb.bridge.web.data.events.PdfWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.RegisterPushForDeviceEvent
import com.soltavia.apac.dpb.bridge.web.data.events.SessionTimerStartedEvent
import com.soltavia.apac.dpb.bridge.web.data.events.SessionUpdateEvent
import com.soltavia.apac.dpb.bridge.web.data.events.ShowMenuWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.WebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.WebEventKey
import com.soltavia.apac.dpb.bridge.web.data.events.WebParameterKey
import com.soltavia.apac.dpb.bridge.web.handlers.WebEventHandler

/**
 * The page's own events, `{name: <WebEventKey>, detail: {<WebParameterKey>: ...}}`, turned into the
 * events the screens act on. It takes every message name, so the bridge lists it after the named
 * handlers. An unknown event name gives no event; the log events are only logged. The detail stays
 * as Gson read it (nested maps are Gson's LinkedTreeMap), which the analytics consumer relies on.
 */
class PageEventHandler : WebEventHandler {

    override fun canHandle(name: String?): Boolean = true

    override suspend fun handleWebEvent(params: Map<String, Any?>?, callback: ((JsonElement) -> Unit)?): WebEvent? {
        // A null params map, or a name that is missing or not a String, ends here with no event.
        // The callback is never called in this handler, so the page gets no reply from it.
        val name = params?.get(WebParameterKey.KEY_NAME.value) as? String ?: return null
        // The name must equal a key's value exactly, including case. A name that matches no key
        // gives null.
        val key = WebEventKey.values().firstOrNull { it.value == name } ?: return null
        @Suppress("UNCHECKED_CAST")
        val detail = params[WebParameterKey.KEY_DETAIL.value] as? Map<String, Any?> ?: emptyMap()
        // Gives the parameter when it is a String. A missing, null or non-string value, such as a
        // number, gives an empty string, not its digits.
        fun text(parameter: WebParameterKey) = detail[parameter.value] as? String ?: ""

        // There is no else branch, so this when must cover every WebEventKey. Adding a key to the
        // enum makes this code fail to compile until it gets a branch.
        return when (key) {
            WebEventKey.LOG, WebEventKey.DPB_LOG -> {
                // The whole detail map is logged, with the event name as the tag. Nothing is
                // passed on to the screens.
                Log.d(key.value, detail.toString())
                null
            }
            WebEventKey.DPB_ERROR -> ErrorWebEvent(text(WebParameterKey.KEY_DETAIL_MESSAGE), text(WebParameterKey.KEY_DETAIL_STACK))
            // The cast is unchecked and converts nothing. A number or nested map inside the detail
            // reaches the analytics event unchanged.
            @Suppress("UNCHECKED_CAST")
            WebEventKey.DPB_ANALYTICS -> AnalyticsWebEvent(detail as Map<String, String>)
            WebEventKey.DPB_NAVIGATE_TO -> NavigateToWebEvent(text(WebParameterKey.KEY_DETAIL_LINK))
            WebEventKey.DPB_DEVICE_ORIENTATION_ACTION -> DeviceOrientationActionEvent(text(WebParameterKey.KEY_ACTION))
            WebEventKey.DPB_NAVIGATION_TITLE -> NavigationTitleWebEvent(text(WebParameterKey.KEY_DETAIL_TITLE))
            WebEventKey.DPB_OPEN_PDF -> PdfWebEvent(text(WebParameterKey.KEY_DETAIL_FILENAME), text(WebParameterKey.KEY_DETAIL_URL))
            WebEventKey.DPB_DOWNLOAD_FILE ->
                DownloadFileEvent(text(WebParameterKey.KEY_DETAIL_DOCUMENT_FILE_TYPE), text(WebParameterKey.KEY_DETAIL_URL))
            // Only a Boolean true gives true. A missing value, false, or the string "true" all
            // give false.
            WebEventKey.DPB_UPDATE_BIOMETRIC_PREFERENCE ->
                BiometricWebEvent(detail[WebParameterKey.KEY_DETAIL_ENABLE_BIOMETRIC_LOGIN.value] == true)
            WebEventKey.DPB_LANG -> LanguageWebEvent(text(WebParameterKey.KEY_DETAIL_PAYLOAD))
            WebEventKey.DPB_GEN_SEC_CODE -> GenerateOTPWebEvent()
            WebEventKey.DPB_HIDE_MENU -> HideMenuWebEvent()
            WebEventKey.DPB_SHOW_MENU -> ShowMenuWebEvent()
            WebEventKey.DPB_OVERLAY_VISIBLE -> OverlayVisibleEvent()
            WebEventKey.DPB_OVERLAY_HIDDEN -> OverlayHiddenEvent()
            // The event always carries true. The detail is not read.
            WebEventKey.DPB_SESSION_TIMER_STARTED -> SessionTimerStartedEvent(true)
            // The detail map is turned back into a JSON tree and then bound to DPBSession under
            // Gson's rules for that class. A new Gson is created for each such message.
            WebEventKey.DPB_SESSION_UPDATE -> SessionUpdateEvent(Gson().run { fromJson(toJsonTree(detail), DPBSession::class.java) })
            WebEventKey.DPB_HIDE_NATIVE_OVERLAYS -> HideNativeOverlays()
            WebEventKey.DPB_REGISTER_PUSH_FOR_DEVICE -> RegisterPushForDeviceEvent()
            WebEventKey.OPEN_APP_SETTINGS -> OpenAppSettingsEvent()
            WebEventKey.OPEN_IN_SYSTEM -> OpenInSystemEvent(text(WebParameterKey.KEY_DETAIL_URL))
        }
    }
}
