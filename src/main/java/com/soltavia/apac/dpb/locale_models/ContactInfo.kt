/*
 * Holds six text fields, each defaulting to an empty string, so ContactInfo() needs no arguments.
 */
package com.soltavia.apac.dpb.locale_models

data class ContactInfo(
    val singapore: String = "",
    val hongKong: String = "",
    val japan: String = "",
    val outsideJapan: String = "",
    val australia: String = "",
    val outsideAustralia: String = ""
)
