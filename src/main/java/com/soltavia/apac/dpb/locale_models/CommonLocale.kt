/*
 * Groups four nested text models and one plain string; every part has a default, so CommonLocale()
 * builds a full tree.
 */
package com.soltavia.apac.dpb.locale_models

data class CommonLocale(
    val navigation: Navigation = Navigation(),
    val common: Common = Common(),
    val dialog: Dialog = Dialog(),
    val customerCare: CustomerCare = CustomerCare(),
    val genericFailureMessage: String = "",
    val preLogin: PreLogin = PreLogin()
)
