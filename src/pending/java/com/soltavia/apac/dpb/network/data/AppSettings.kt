package com.soltavia.apac.dpb.network.data

import b7.b_2

/**
 * Every field has a default, so a payload missing any key still builds an instance.
 */
data class AppSettings(
    @b_2("internalAndroidStoreURL")
    val internalAndroidStoreURL: String = "",
    @b_2("minimumVersionAndroid")
    val minimumVersionAndroid: String = "",
    @b_2("minimumBuildNumberAndroid")
    val minimumBuildNumberAndroid: Int = 0,
    @b_2("minimumVersionMessageAndroid")
    val minimumVersionMessageAndroid: String = "",
    @b_2("androidStoreUrl")
    val androidStoreUrl: String = ""
)
