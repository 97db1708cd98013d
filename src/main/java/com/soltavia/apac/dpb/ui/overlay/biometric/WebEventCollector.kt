/*
 * Translates each WebEvent from the hub into changes on PushBiometricViewModel. A push
 * registration request switches the model to reporting through the web bridge and signals its
 * observers. A session update whose login flag passes the gate, and is true, decides whether to
 * prompt for biometric setup and then refreshes the push token. WebEvent types other than these
 * two are ignored.
 */
package com.soltavia.apac.dpb.ui.overlay.biometric

import androidx.lifecycle.viewModelScope
import com.soltavia.apac.dpb.bridge.web.data.events.RegisterPushForDeviceEvent
import com.soltavia.apac.dpb.bridge.web.data.events.SessionUpdateEvent
import com.soltavia.apac.dpb.bridge.web.data.events.WebEvent
import strings.StringTable
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import events.CallbackResult

internal class WebEventCollector<T>(
    private val model: PushBiometricViewModel
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // A value that is not a WebEvent throws ClassCastException here and fails the collecting
        // coroutine.
        val event = value as WebEvent
        when (event) {
            is RegisterPushForDeviceEvent -> {
                // Set before the event is emitted because LiveData notifies active observers
                // synchronously, so they already see web routing.
                model.pushRegistered = true
                model._registerEvents.value =
                    CallbackResult(Unit)
            }

            is SessionUpdateEvent -> {
                val dpbSession = event.dpbSession
                // A change to false passes the gate but does no work here.
                if (model.loginCompletedGate.changed(dpbSession.isLoginCompleted)) {
                    if (dpbSession.isLoginCompleted) {
                        model.viewModelScope.launch {
                            val featureEnabled = dpbSession.isFeatureEnabled(StringTable.a(6755))
                            model.biometricFeatureEnabled = featureEnabled

                            // True only when hardware is available and biometrics are not yet
                            // enabled; available=true with enabled=true gives false.
                            val hardwareAvail = model.biometricSupport.isBiometricAvailable() && !model.biometricSupport.isBiometricEnabled()

                            val prefs = model.nativeRepository.tokenStore.prefs
                            val userPrefs = prefs.getBoolean(StringTable.a(9805), false)

                            // Prompt for setup unless the user postponed it
                            if (!userPrefs && (featureEnabled || hardwareAvail)) {
                                model._promptEvents.value = CallbackResult(Unit)
                            }

                            // Runs whether or not the prompt was shown.
                            model.pushRepository.refreshPushToken()
                        }
                    }
                }
            }
        }
    }
}
