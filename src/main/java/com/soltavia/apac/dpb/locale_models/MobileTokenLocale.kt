/*
 * Nests a MobileToken under the mobileToken field and defaults to MobileToken().
 */
package com.soltavia.apac.dpb.locale_models

data class MobileTokenLocale(
    val mobileToken: MobileToken = MobileToken()
)
