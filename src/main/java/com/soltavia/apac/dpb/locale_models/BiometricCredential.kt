package com.soltavia.apac.dpb.locale_models

// === Data Classes ===
data class BiometricCredential(
    val title: String = "",
    val subtitle: String = "",
    val username: String = "",
    val password: String = "",
    val message: String = "",
    val enable: String = "",
    val cancel: String = "",
    val promptTitle: String = "Example Bank Auth",
    val promptSubTitle: String = "Fingerprint Login",
    val promptDescription: String = "Use your biometric to authenticate",
    val promptNegative: String = "Use password instead"
)
