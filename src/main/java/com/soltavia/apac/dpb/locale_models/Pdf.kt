/*
 * Holds four PDF-related strings, such as menuSave and fileSaved, each empty by default.
 */
package com.soltavia.apac.dpb.locale_models

data class Pdf(
    val menuSave: String = "",
    val fileSaved: String = "",
    val errorPage: String = "",
    val done: String = "",
)
