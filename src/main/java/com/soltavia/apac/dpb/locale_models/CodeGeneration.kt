/*
 * Holds seven text fields, each defaulting to an empty string, so CodeGeneration() builds without
 * arguments.
 */
package com.soltavia.apac.dpb.locale_models

data class CodeGeneration(
    val header: String = "",
    val title: String = "",
    val instructions: String = "",
    val expiration: String = "",
    val trouble: String = "",
    val noCameraPermission: String = "",
    val deviceNotRegistered: String = ""
)
