/*
 * Top-level shared locale, defaulting to an empty Shared section.
 */
package com.soltavia.apac.dpb.locale_models

data class SharedLocale(val shared: Shared = Shared())
