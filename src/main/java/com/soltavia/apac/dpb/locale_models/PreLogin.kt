/*
 * Holds five pre-login strings, from deviceStatus to downloadLink, and each defaults to empty.
 */
package com.soltavia.apac.dpb.locale_models

data class PreLogin(
    val deviceStatus: String = "",
    val applicationVersion: String = "",
    val communicationChannel: String = "",
    val downloadButton: String = "",
    val downloadLink: String = "",
)
