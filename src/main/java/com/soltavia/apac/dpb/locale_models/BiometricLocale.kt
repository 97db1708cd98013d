/*
 * Groups the setup, credential and push-notification texts; each defaults to a new default
 * instance.
 */
package com.soltavia.apac.dpb.locale_models

data class BiometricLocale(
    val biometricSetup: BiometricSetup = BiometricSetup(),
    val biometricCredential: BiometricCredential = BiometricCredential(),
    val pushNotificationSetup: PushNotificationSetup = PushNotificationSetup()
)
