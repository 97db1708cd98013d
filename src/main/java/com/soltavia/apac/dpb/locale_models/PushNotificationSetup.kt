/*
 * Holds the text of a push notification setup screen; every field defaults to empty.
 */
package com.soltavia.apac.dpb.locale_models

data class PushNotificationSetup(
    val title: String = "",
    val description: String = "",
    val enable: String = "",
    val errorMessage: String = ""
)
