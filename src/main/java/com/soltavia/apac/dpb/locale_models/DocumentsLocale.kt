/*
 * Wraps the PDF strings and defaults to a Pdf whose fields are all empty.
 */
package com.soltavia.apac.dpb.locale_models

data class DocumentsLocale(
    val pdf: Pdf = Pdf()
)
