/*
 * Holds ten navigation labels, from portfolios through logOut, and every field defaults to an
 * empty string in the constructor.
 */
package com.soltavia.apac.dpb.locale_models

data class Navigation(
    val portfolios: String = "",
    val insights: String = "",
    val payments: String = "",
    val trade: String = "",
    val eDocuments: String = "",
    val more: String = "",
    val settings: String = "",
    val help: String = "",
    val generateSecurityCode: String = "",
    val logOut: String = "",
)
