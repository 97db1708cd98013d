/*
 * Wraps a single flag telling whether biometric login should be enabled.
 */
package com.soltavia.apac.dpb.bridge.web.data.events

data class BiometricWebEvent(val enableBiometricLogin: Boolean) : WebEvent
