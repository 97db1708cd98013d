/*
 * Holds six biometric setup texts, each empty by default.
 */
package com.soltavia.apac.dpb.locale_models

data class BiometricSetup(
    val header: String = "",
    val title: String = "",
    val subtitle: String = "",
    val enable: String = "",
    val `continue`: String = "",
    val later: String = ""
)
