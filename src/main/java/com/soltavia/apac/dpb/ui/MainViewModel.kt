/*
 * Connects a web-view bridge to the screen's UI through MutableLiveData channels, each holding a
 * CallbackResult wrapper. observeWebEvents starts the flow of data: one coroutine pipes the
 * bridge's raw web events into the hub through the relay, and a second feeds the hub's events to
 * WebEventCollector. That collector writes into these LiveData fields, into username and
 * navigationPath, and into apiClient. checkNewVersion and sendSMS run repository work in
 * viewModelScope, so that work is cancelled when the ViewModel is cleared. onCleared tears down
 * the references that appModule shares.
 */
package com.soltavia.apac.dpb.ui

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.bridge.SettingsStore
import app.bridge.WebEventHub
import app.bridge.WebEventCollector as WebEventRelay
import com.soltavia.apac.dpb.utils.ChangeGate
import com.soltavia.apac.dpb.DpbApplication
import com.soltavia.apac.dpb.bridge.web.data.events.CredentialWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.DownloadFileEvent
import com.soltavia.apac.dpb.bridge.web.data.events.PdfWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.SaveImageWebEvent
import com.soltavia.apac.dpb.network.ApiClient
import com.soltavia.apac.dpb.repository.NativeRepository
import com.soltavia.apac.dpb.ui.prelogin.ApplicationVersionChecker

import events.CallbackResult

import strings.StringTable


import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import app.prelogin.Payload

import security.SecurityUtils

class MainViewModel(
    val repository: NativeRepository,
    val webEventHub: WebEventHub,
    val settingsStore: SettingsStore,
    val application: DpbApplication,
    val apiClient: ApiClient,
) : AndroidViewModel(application) {

    val appModule = application.appModule

    /**
     * The checker is built only on the first checkNewVersion call, so screens that never check
     * versions do not create it.
     */
    private val versionChecker by lazy {
        ApplicationVersionChecker(
            repository,
            settingsStore,
        )
    }

    val loadingState = MutableLiveData<Boolean>()

    val pdfEvents = MutableLiveData<CallbackResult<PdfWebEvent>>()
    /**
     * Each Observable alias is the same MutableLiveData object, not a read-only view, so observers
     * can still write to it.
     */
    val pdfEventsObservable = pdfEvents

    val downloadEvents = MutableLiveData<CallbackResult<DownloadFileEvent>>()
    val downloadEventsObservable = downloadEvents

    val otpEvents = MutableLiveData<CallbackResult<Unit>>()
    val otpEventsObservable = otpEvents

    val credentialEvents = MutableLiveData<CallbackResult<CredentialWebEvent>>()
    val credentialEventsObservable = credentialEvents

    val openSettingsEvents = MutableLiveData<CallbackResult<Unit>>()
    val openSettingsEventsObservable = openSettingsEvents

    val urlEvents = MutableLiveData<CallbackResult<UrlParts>>()
    val urlEventsObservable = urlEvents

    val orientationEvents = MutableLiveData<CallbackResult<String>>()
    val orientationEventsObservable = orientationEvents

    val saveImageEvents = MutableLiveData<CallbackResult<SaveImageWebEvent>>()
    val saveImageEventsObservable = saveImageEvents

    val versionUpdateEvents = MutableLiveData<CallbackResult<VersionUpdate>>()
    val versionUpdateEventsObservable = versionUpdateEvents

    /**
     * WebEventCollector passes each session's login-completed flag through this gate before it
     * assigns a token.
     */
    val loginGate = ChangeGate<Boolean>()

    data class UrlParts(val url: String, val path: String)

    data class VersionUpdate(val forceUpdate: Boolean, val updateInfo: Payload)

    /**
     * Both start from table strings; SessionUpdateEvent and NavigateToWebEvent overwrite them
     * later.
     */
    var username = StringTable.a(1472)
    var navigationPath = StringTable.a(1473)

    /**
     * The handler's scope is cancelled before the handler reference is nulled, because afterwards
     * nothing could reach the scope to stop its coroutines.
     */
    override fun onCleared() {
        appModule.jsBridgeHandler?.let {
            it.scope.cancel(null)
        }
        appModule.webViewHolder = null
        appModule.navigationManager = null
        appModule.nativeRepository = null
        appModule.appConfig = null
        appModule.jsBridgeHandler = null
        application.backgroundEventListener = null
    }

    fun onUrlChanged(url: String) {
        // This is overwritten on every URL change, before the path is cut.
        SecurityUtils.tempFileName = url
        // lastIndexOf returns -1 when the separator is missing; coerceAtLeast(0) keeps substring
        // from throwing, and when the separator is found the path starts with it.
        val index = url.lastIndexOf(StringTable.a(1475))
        // path is the tail of url from the returned index, or the whole url when the separator is absent.
        val path = url.substring(index.coerceAtLeast(0))
        // Assigning value instead of posting it needs the main thread and delivers the result to
        // observers at once.
        urlEvents.value = CallbackResult(UrlParts(url, path))
    }

    fun sendSMS() {
        // The send runs without waiting and its result is not observed here; clearing the
        // ViewModel cancels it.
        viewModelScope.launch {
            repository.sendSMS()
        }
    }

    fun checkNewVersion() = viewModelScope.launch {
        // forceUpdate is the inverse of isUpdateAvailable, so a false flag gives forceUpdate true.
        // A null payload posts nothing, and postValue makes the callback's thread irrelevant.
        versionChecker.checkApplicationVersion { isUpdateAvailable, commonVersionPayload ->
            if (commonVersionPayload != null) {
                versionUpdateEvents.postValue(
                    CallbackResult(
                        VersionUpdate(
                            !isUpdateAvailable,
                            Payload(
                                false,
                                commonVersionPayload.minimumVersionMessageAndroid,
                                commonVersionPayload.internalAndroidStoreURL,
                            ),
                        ),
                    ),
                )
            }
        }
    }

    fun observeWebEvents() {
        viewModelScope.launch {
            // This coroutine carries bridge events into the hub, and the next one consumes hub
            // events; every call launches both again.
            webEventHub.bridge.webEvents().collect(WebEventRelay(webEventHub))
        }
        viewModelScope.launch {
            webEventHub.events.collect(WebEventCollector(this@MainViewModel))
        }
    }
}
