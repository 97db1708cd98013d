/*
 * Holds the LiveData state for the web-view screen's native menu, overlays and session, fed by
 * events from the web page. observeWebEvents collects the hub's event flow. Each event type sets a
 * state field or posts a fresh CallbackResult for the screen to react to. Session updates move the
 * loggedIn flag, which gates setMenuVisible and setOverlayVisible. On logout they also reset the
 * analytics configuration and the HTTP client's cookies. buildMenuItems separately turns the
 * navigation manager's items into SettingsSnapshot rows with a divider row inserted.
 */
package com.soltavia.apac.dpb.ui.components.webview

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.WebEventHub
import com.adobe.marketing.mobile.MobileCore
import com.soltavia.apac.dpb.bridge.web.WebUiBridge
import com.soltavia.apac.dpb.bridge.web.data.events.BiometricWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.DPBSession
import com.soltavia.apac.dpb.bridge.web.data.events.HideMenuWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.HideNativeOverlays
import com.soltavia.apac.dpb.bridge.web.data.events.NavigationTitleWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.OpenInSystemEvent
import com.soltavia.apac.dpb.bridge.web.data.events.OverlayHiddenEvent
import com.soltavia.apac.dpb.bridge.web.data.events.OverlayVisibleEvent
import com.soltavia.apac.dpb.bridge.web.data.events.SessionTimerStartedEvent
import com.soltavia.apac.dpb.bridge.web.data.events.SessionUpdateEvent
import com.soltavia.apac.dpb.bridge.web.data.events.ShowMenuWebEvent
import com.soltavia.apac.dpb.bridge.web.data.events.WebEvent
import com.soltavia.apac.dpb.navigation.NavigationManager
import com.soltavia.apac.dpb.network.ApiClient
import com.soltavia.apac.dpb.repository.NativeRepository
import com.soltavia.apac.dpbrwd.R
import androidx.lifecycle.MediatorLiveData
import app.ui.observers.SessionObserver
import kotlin.jvm.internal.Ref
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import strings.StringTable
import securestorage.SecureStorage
import events.CallbackResult
import java.net.URI
import kotlinx.coroutines.launch
import model.SettingsSnapshot
import keys.NavigationKeys

class WebViewMenuViewModel(
    val navigationManager: NavigationManager,
    val nativeRepository: NativeRepository,
    val eventHub: WebEventHub
) : ViewModel() {

    private val _navigationTitle = MutableLiveData<String>()
    /**
     * Each public field is the same MutableLiveData object as its private backing field, so
     * observers can also write to it.
     */
    val navigationTitle: MutableLiveData<String> = _navigationTitle

    private val _menuVisible = MutableLiveData<Boolean?>()
    val menuVisible: MutableLiveData<Boolean?> = _menuVisible

    /**
     * Written only together with _menuVisible and always with the same value; the
     * _overlayVisibleAlt pair below follows the same rule.
     */
    private val _menuVisibleAlt = MutableLiveData<Boolean?>()
    val menuVisibleAlt: MutableLiveData<Boolean?> = _menuVisibleAlt

    private val _overlayVisible = MutableLiveData<Boolean?>()
    val overlayVisible: MutableLiveData<Boolean?> = _overlayVisible

    private val _overlayVisibleAlt = MutableLiveData<Boolean?>()
    val overlayVisibleAlt: MutableLiveData<Boolean?> = _overlayVisibleAlt

    private val _overlayHidden = MutableLiveData<Boolean?>()
    val overlayHidden: MutableLiveData<Boolean?> = _overlayHidden

    private val _overlayHiddenAlt = MutableLiveData<Boolean?>()
    val overlayHiddenAlt: MutableLiveData<Boolean?> = _overlayHiddenAlt

    /** The page shows the profile (CIF change) icon; off on documents, auth and root pages. */
    val showCif = MutableLiveData<Boolean>()

    /** The documents page is the current one. */
    val documentsSelected = MutableLiveData<Boolean>()

    /** The configuration's orientation follows the device (true) or the phone layout is kept. */
    val trackOrientation = MutableLiveData<Boolean>()

    /**
     * These event fields wrap each value in a new CallbackResult, so even equal payloads arrive as
     * distinct objects.
     */
    private val _biometricEvent = MutableLiveData<CallbackResult<BiometricWebEvent>>()
    val biometricEvent: MutableLiveData<CallbackResult<BiometricWebEvent>> = _biometricEvent

    private val _dialogEvent = MutableLiveData<CallbackResult<Unit>>()
    val dialogEvent: MutableLiveData<CallbackResult<Unit>> = _dialogEvent

    private val _integerEvent = MutableLiveData<CallbackResult<Int>>()
    val integerEvent: MutableLiveData<CallbackResult<Int>> = _integerEvent

    private val _sessionData = MutableLiveData<DPBSession>()
    val sessionData: MutableLiveData<DPBSession> = _sessionData

    /** Session updates, repeated only when their menu-relevant values changed. */
    val menuSession = MediatorLiveData<DPBSession>().apply {
        addSource(_sessionData, SessionObserver<DPBSession>(Ref.ObjectRef<Any>(), this))
    }

    private val _hideOverlaysEvent = MutableLiveData<CallbackResult<Unit>>()
    val hideOverlaysEvent: MutableLiveData<CallbackResult<Unit>> = _hideOverlaysEvent

    private val _openUrlEvent = MutableLiveData<CallbackResult<String>>()
    val openUrlEvent: MutableLiveData<CallbackResult<String>> = _openUrlEvent

    /**
     * Whether a mobile token exists decides which navigation items are built. Each item becomes a
     * SettingsSnapshot with its three flags false. At least four items are needed, because
     * takeLast is given the size minus four.
     */
    fun buildMenuItems(): List<SettingsSnapshot> {
        val menuItems = (
            navigationManager.buildMenuItems(
                nativeRepository.hasMobileToken()
            )
        ).map {
            SettingsSnapshot(
                it.code,
                it.title,
                it.amount,
                it.memo,
                false,
                false,
                false,
            )
        }

        // Divider after the first four items, then the first item is flagged
        val items = (menuItems.take(4) + SettingsSnapshot(
            99, StringTable.a(6689), R.drawable.ic_side_divider, StringTable.a(6690), false, false, true
        ) + menuItems.takeLast(menuItems.size - 4)).toMutableList()
        // Example: six built items give items one to four, the divider (code 99, last flag true),
        // then items five and six, seven rows in all. Row one is then replaced by a copy carrying
        // new flags.
        items[0] = SettingsSnapshot.copy(items[0], true, false, 0x6F)

        // Returns a read-only copy, so callers cannot change the mutable list.
        return items.toList()
    }

    /**
     * Does nothing until a login session has set loggedIn, so page events alone cannot toggle the
     * menu before login.
     */
    fun setMenuVisible(visible: Boolean) {
        if (loggedIn){
            _menuVisible.value = visible
            _menuVisibleAlt.value = visible
        }
    }

    /**
     * Gated by loggedIn in the same way as setMenuVisible.
     */
    fun setOverlayVisible(visible: Boolean) {
        if (loggedIn){
            _overlayVisible.value = visible
            _overlayVisibleAlt.value = visible
        }
    }

    /**
     * With an active BACK navigation item, the web page handles back through a named bridge call;
     * otherwise the web view steps back in its own history.
     */
    fun onBackPressed() {
        if (navigationManager.hasActiveItem(NavigationKeys.BACK)) {
            WebUiBridge.callWithName(eventHub.webViewBridge, StringTable.a(6691))
        } else {
            eventHub.webViewBridge.webViewBridge.navigateBack()
        }
    }

    /**
     * Set from SessionTimerStartedEvent and reset to false on logout.
     */
    var sessionTimerStarted = false

    /**
     * True from a session update with isLogin true until the next one with isLogin false.
     */
    var loggedIn = false

    /**
     * Each call launches another collector, so call it once. viewModelScope runs on the main
     * dispatcher, which setting .value requires, and collection stops when the ViewModel is
     * cleared.
     */
    fun observeWebEvents() {
        viewModelScope.launch {
            eventHub.events.collect { event: WebEvent ->
                when (event) {
                    is NavigationTitleWebEvent -> _navigationTitle.value = event.title
                    is ShowMenuWebEvent -> setMenuVisible(true)
                    is HideMenuWebEvent -> setMenuVisible(false)
                    // overlayVisible and its twin show the native navigation and action bar
                    // (MainSetupObserver 3, MainEventObserver 3): a page overlay hides them, and
                    // they come back when it closes.
                    is OverlayVisibleEvent -> setOverlayVisible(false)
                    is OverlayHiddenEvent -> setOverlayVisible(true)
                    is BiometricWebEvent -> {
                        event.run {
                            if (!enableBiometricLogin){
                                // The page reporting biometric login as disabled turns keep-awake
                                // off through the hub; the event is posted in either case.
                                eventHub.setKeepAwake(false)
                            }
                        }
                        _biometricEvent.value = CallbackResult(event)
                    }
                    is SessionTimerStartedEvent -> {
                        sessionTimerStarted = event.hasStarted
                    }
                    is SessionUpdateEvent -> {
                        event.dpbSession.run {
                            // Example: loggedIn true and an update with isLogin false give
                            // needsLogin true, so the cached SecureStorage values are cleared
                            // first.
                            val needsLogin = !isLogin && loggedIn

                            if (needsLogin) {
                                SecureStorage.cachedFlag = false
                                SecureStorage.cachedString = null
                            }

                            if (isLogin) {
                                // Inside run, menuItems is the session's own list; it is stored on
                                // every logged-in update, even when the login state did not
                                // change.
                                navigationManager.setMenuItems(menuItems)
                            }

                            // Published before the state check, so every update reaches
                            // sessionData and menuSession, repeats included.
                            _sessionData.value = this

                            // Only a change of login state continues; a second update with isLogin
                            // true stops here after publishing.
                            if (loggedIn == isLogin) return@run

                            if (isLogin) {
                                loggedIn = true
                                _menuVisible.value = true
                                _menuVisibleAlt.value = true

                                // The configuration value is the host of a stored URL plus a
                                // suffix, and the suffix differs between login and logout.
                                val savedHost = URI(StringTable.a(6518)).host + StringTable.a(6520)

                                MobileCore.updateConfiguration(
                                    mapOf<String, String>(
                                        Pair(
                                            StringTable.a(6519),
                                            savedHost,
                                        )
                                    )
                                )
                            } else {
                                val savedHost = URI(StringTable.a(6518)).host + StringTable.a(6521)

                                MobileCore.updateConfiguration(
                                    mapOf<String, String>(
                                        Pair(
                                            StringTable.a(6519),
                                            savedHost,
                                        )
                                    )
                                )
                                // Logout clears both flags, so the next login starts from the
                                // not-started timer state.
                                loggedIn = false
                                sessionTimerStarted = false

                                // Replace the HTTP client's cookie jar with a fresh persistent one
                                val apiClient = nativeRepository.apiClient
                                Log.d(ApiClient::class.simpleName, StringTable.a(6522))
                                // Rebuilds the client with newBuilder, keeping its other settings,
                                // and gives it a cookie jar that is cleared before use, emptying
                                // the persisted cookies of the ended session.
                                apiClient.okHttpClient = apiClient.okHttpClient.newBuilder()
                                    .cookieJar(
                                        PersistentCookieJar(
                                            SetCookieCache(),
                                            SharedPrefsCookiePersistor(apiClient.context)
                                        ).apply { clear() }
                                    )
                                    .build()

                                // Hides the menu directly rather than through setMenuVisible,
                                // which would ignore the call now that loggedIn is false.
                                _menuVisible.value = false
                                _menuVisibleAlt.value = false
                                // Posts a one-shot logout event for the screen; the payload is
                                // Unit.
                                _dialogEvent.value = CallbackResult(Unit)
                            }
                        }
                    }
                    is OpenInSystemEvent -> _openUrlEvent.value = CallbackResult(event.url)
                    is HideNativeOverlays -> _hideOverlaysEvent.value = CallbackResult(Unit)
                }
            }
        }
    }
}
