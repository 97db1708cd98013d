/*
 * Holds the single oneMomentPlease string for the page loader, which is empty by default.
 */
package com.soltavia.apac.dpb.locale_models

data class PageLoader(
    val oneMomentPlease: String = ""
)
