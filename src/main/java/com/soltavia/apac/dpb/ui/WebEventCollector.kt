/*
 * Dispatches each WebEvent from the hub flow by its runtime type. Analytics events go to
 * MobileCore. UI requests are wrapped in CallbackResult and set on the matching LiveData of
 * MainViewModel. Session and navigation events write into the view model's fields and its
 * apiClient. MainViewModel.observeWebEvents installs it as the collector, and the LiveData writes
 * assume emit runs on the main thread.
 */
package com.soltavia.apac.dpb.ui

import com.adobe.marketing.mobile.MobileCore
import com.soltavia.apac.dpb.analytics.AnalyticsEventType
import com.soltavia.apac.dpb.bridge.web.data.events.AnalyticsWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.CredentialWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.DeviceOrientationActionEvent
import com.soltavia.apac.dpb.bridge.web.data.events.DownloadFileEvent
import com.soltavia.apac.dpb.bridge.web.data.events.ErrorWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.GenerateOTPWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.NavigateToWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.OpenAppSettingsEvent
import com.soltavia.apac.dpb.bridge.web.data.events.PdfWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.SaveImageWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.SessionUpdateEvent
import com.soltavia.apac.dpb.bridge.web.data.events.WebEvent
import com.google.gson.internal.LinkedTreeMap

import events.CallbackResult

import kotlinx.coroutines.flow.FlowCollector

class WebEventCollector(private val viewModel: MainViewModel) : FlowCollector<WebEvent> {
    override suspend fun emit(event: WebEvent) {
        when (event) {
            is AnalyticsWebEvent -> {
                val data = event.data
                // When the action key is absent, the event tracks nothing.
                val key = data[AnalyticsEventType.ACTION_KEY.getValue()]

                key?.let {
                    // The second entry of the payload holds the context data
                    val value = (data.entries.toTypedArray()).getOrNull(1)
                        ?.value as? Map<String, String> ?: return@let
                    // The key's own value picks the call and also serves as the tracked name; any
                    // value other than the two types is ignored.
                    when (key) {
                        AnalyticsEventType.ACTION_TYPE.getValue() -> MobileCore.trackAction(key, value)
                        AnalyticsEventType.STATE_TYPE.getValue() -> MobileCore.trackState(key, value)
                    }
                }
            }
            is ErrorWebEvent -> {
                event.toString()
            }
            is PdfWebEvent -> {
                viewModel.pdfEvents.value = CallbackResult(event)
            }
            is DownloadFileEvent -> {
                viewModel.downloadEvents.value = CallbackResult(event)
            }
            is GenerateOTPWebEvent -> {
                // The OTP request carries no data, so observers receive only a Unit signal.
                viewModel.otpEvents.value = CallbackResult(Unit)
            }
            is CredentialWebEvent -> {
                viewModel.credentialEvents.value = CallbackResult(event)
            }
            is SessionUpdateEvent -> {
                val session = event.dpbSession
                viewModel.username = session.username
                // The session is replaced on every update, whether or not the login flag changed.
                viewModel.apiClient.session = session
                // Both checks compare with == true, so a null result counts as false. The token is
                // set only when the gate answers true and the new flag is true; with a false flag
                // the old token stays.
                if (viewModel.loginGate.changed(session.isLoginCompleted) == true) {
                    if (session.isLoginCompleted == true) {
                        viewModel.apiClient.token = session.requestId
                    }
                }
            }
            is NavigateToWebEvent -> {
                // The path is only stored here; no navigation is triggered.
                viewModel.navigationPath = event.path
            }
            is DeviceOrientationActionEvent -> {
                // Only the orientation string is passed on, not the whole event.
                viewModel.orientationEvents.value = CallbackResult(event.orientation)
            }
            is OpenAppSettingsEvent -> {
                viewModel.openSettingsEvents.value = CallbackResult(Unit)
            }
            is SaveImageWebEvent -> {
                // The whole event is passed, so observers get all of its fields.
                viewModel.saveImageEvents.value = CallbackResult(event)
            }
        }
    }
}
