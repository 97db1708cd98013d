/*
 * Holds six text fields, each empty by default, so Dialog() builds without arguments.
 */
package com.soltavia.apac.dpb.locale_models

data class Dialog(
    val exitTitle: String = "",
    val exitMessage: String = "",
    val pixelBiometricMessage: String = "",
    val ok: String = "",
    val cancel: String = "",
    val error: String = ""
)
