/*
 * Holds the background-timeout message, which is empty when not given.
 */
package com.soltavia.apac.dpb.locale_models

data class BackgroundTimeout(
    val message: String = ""
)
