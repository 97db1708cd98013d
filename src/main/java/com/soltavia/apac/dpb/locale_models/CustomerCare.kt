/*
 * Nests a ContactInfo beside one string; both default, so CustomerCare() needs no arguments.
 */
package com.soltavia.apac.dpb.locale_models

data class CustomerCare(
    val contactInfo: ContactInfo = ContactInfo(),
    val contactCustomerCare: String = ""
)
