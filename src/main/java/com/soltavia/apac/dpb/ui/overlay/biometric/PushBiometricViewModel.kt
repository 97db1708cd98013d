/*
 * Drives a push-notification and biometric setup overlay, reporting each outcome either to the web
 * layer as a WebUiBridge script or to LiveData observers. Which route is used depends on
 * pushRegistered, which WebEventCollector sets when the web side requests push registration.
 * observeWebEvents must be called before any web event reaches the collector, and that collector
 * writes straight into the internal fields here. A granted permission launches registration, which
 * reports through postResult, while the setup state is decided once at construction from whether
 * biometrics are already enabled.
 */
package com.soltavia.apac.dpb.ui.overlay.biometric

import androidx.lifecycle.ViewModel
import com.soltavia.apac.dpb.utils.ChangeGate
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import biometric.BiometricSupport
import app.bridge.WebEventHub
import com.soltavia.apac.dpb.bridge.web.WebUiBridge
import com.soltavia.apac.dpb.repository.NativeRepository
import com.soltavia.apac.dpb.repository.PushRepository
import strings.StringTable
import kotlinx.coroutines.launch
import events.CallbackResult

class PushBiometricViewModel(
    private val eventHub: WebEventHub,
    internal val pushRepository: PushRepository,
    internal val nativeRepository: NativeRepository,
    internal val biometricSupport: BiometricSupport
) : ViewModel() {

    // Set once the web layer asks for push registration; results then go back to the web bridge
    @JvmField
    internal var pushRegistered = false

    /**
     * Written by WebEventCollector from the session's feature flag once login completes; nothing
     * in this class reads it.
     */
    @JvmField
    internal var biometricFeatureEnabled = false

    internal val _registerEvents = MutableLiveData<CallbackResult<Unit>>()
    val registerEventsLive: MutableLiveData<CallbackResult<Unit>> get() = _registerEvents

    private val _resultState = MutableLiveData<CallbackResult<State>>()
    val resultStateLive: MutableLiveData<CallbackResult<State>> get() = _resultState

    /**
     * WebEventCollector runs its login-completed work only when this gate's changed() returns true
     * for the session's login flag.
     */
    internal val loginCompletedGate = ChangeGate<Boolean>()

    internal val _promptEvents = MutableLiveData<CallbackResult<Unit>>()
    val promptEventsLive: MutableLiveData<CallbackResult<Unit>> get() = _promptEvents

    private val _setupState = MutableLiveData<CallbackResult<State>>()
    val setupStateLive: MutableLiveData<CallbackResult<State>> get() = _setupState
    /**
     * Same backing LiveData as setupStateLive, so observers of either see the same values.
     */
    val setupState: MutableLiveData<CallbackResult<State>> get() = _setupState

    @JvmField
    val biometricAvailable: Boolean

    /**
     * SUCCESS when biometrics are already enabled, otherwise SETUP; this class does not recompute
     * it later.
     */
    init {
        if (biometricSupport.isBiometricEnabled()) {
            _setupState.value = CallbackResult(State.SUCCESS)
        } else {
            _setupState.value = CallbackResult(State.SETUP)
        }
        biometricAvailable = biometricSupport.isBiometricAvailable()
    }

    /**
     * With pushRegistered set, true and false each send their own StringTable script to the
     * bridge; otherwise _resultState gets SUCCESS or FAIL. Setting LiveData.value requires the
     * main thread, and the internal caller runs in viewModelScope on the main dispatcher.
     */
    fun postResult(result: Boolean) {
        if (pushRegistered) {
            val script = if (result) {
                StringTable.a(9852)
            } else {
                StringTable.a(9853)
            }
            WebUiBridge.callWithName(eventHub.bridge, script)
        } else {
            if (result) {
                _resultState.value =
                    CallbackResult(
                        State.SUCCESS)
            } else {
                _resultState.value =
                    CallbackResult(
                        State.FAIL)
            }
        }
    }

    /**
     * A denied permission reports failure at once without trying to register, using the same
     * routing as postResult.
     */
    fun setNotificationPermission(hasPermission: Boolean) {
        if (hasPermission) {
            viewModelScope.launch {
                performPushNotificationRegistration()
            }
        } else {
            if (pushRegistered) {
                WebUiBridge.callWithName(eventHub.bridge, StringTable.a(9854))
            } else {
                _resultState.value = CallbackResult(State.FAIL)
            }
        }
    }

    /**
     * Until this runs, web events reach no collector; each call starts one more collector, and
     * viewModelScope cancels them when the model is cleared.
     */
    fun observeWebEvents() {
        viewModelScope.launch {
            eventHub.events.collect(WebEventCollector(this@PushBiometricViewModel))
        }
    }

    /**
     * Stores the flag WebEventCollector reads to suppress the setup prompt; apply() writes it
     * asynchronously.
     */
    fun setBiometricSetupLaterPreference() {
        viewModelScope.launch {
            val prefs = nativeRepository.tokenStore.prefs
            with(prefs.edit()) {
                putBoolean(StringTable.a(9805), true)
                apply()
            }
        }
    }

    private suspend fun performPushNotificationRegistration() {
        try {
            pushRepository.register()
        } catch (e: Exception) {
            postResult(false)
            // Returning here keeps a failed registration from also posting true.
            return
        }

        // A throw from the success report, for example from the bridge call, is turned into a
        // failure report.
        try {
            postResult(true)
        } catch (e: Exception) {
            postResult(false)
        }
    }
}
