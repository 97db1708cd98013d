/*
 * Wraps one text field with an empty default, so Common() takes no arguments.
 */
package com.soltavia.apac.dpb.locale_models

data class Common(
    val noNetwork: String = ""
)
