/*
 * Holds the page-loader strings, which Gson reads from the JSON key "page-loader".
 */
package com.soltavia.apac.dpb.locale_models

import com.google.gson.annotations.SerializedName

data class Directives(
    @SerializedName("page-loader")
    val pageLoader: PageLoader = PageLoader()
)
