package com.soltavia.apac.dpb.locale_models

import b7.b_2

/**
 * pageLoader is non-null and defaults to a fresh PageLoader, so Directives() needs no arguments.
 */
data class Directives(
    @b_2("page-loader")
    val pageLoader: PageLoader = PageLoader()
)
