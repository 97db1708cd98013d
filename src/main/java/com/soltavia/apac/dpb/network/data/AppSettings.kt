/*
 * Holds app version and store settings that Gson maps from the JSON keys named in each annotation.
 */
package com.soltavia.apac.dpb.network.data

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Kotlin also generates a no-argument constructor.
 */
data class AppSettings(
    @SerializedName("internalAndroidStoreURL")
    val internalAndroidStoreURL: String = "",
    @SerializedName("minimumVersionAndroid")
    val minimumVersionAndroid: String = "",
    @SerializedName("minimumBuildNumberAndroid")
    val minimumBuildNumberAndroid: Int = 0,
    @SerializedName("minimumVersionMessageAndroid")
    val minimumVersionMessageAndroid: String = "",
    @SerializedName("androidStoreUrl")
    val androidStoreUrl: String = ""
)
