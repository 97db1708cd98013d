/*
 * Fetches app settings and decides whether the running app meets their minimum Android version
 * and, when the version passes, their minimum build number. The verdict goes to the callback with
 * the fetched settings and is also returned. An analytics state action records the current version
 * and build.
 */
package com.soltavia.apac.dpb.ui.prelogin

import com.adobe.marketing.mobile.MobileCore
import com.soltavia.apac.dpb.analytics.AnalyticsEventType
import com.soltavia.apac.dpb.network.data.AppSettings
import com.soltavia.apac.dpb.repository.NativeRepository
import app.bridge.SettingsStore
import strings.StringTable
import kotlin.math.max

class ApplicationVersionChecker(
    private val repository: NativeRepository,
    private val config: SettingsStore
) {
    private var appSettings: AppSettings? = null

    suspend fun checkApplicationVersion(callback: (Boolean, AppSettings?) -> Unit): Boolean {
        appSettings = repository.getAppSettings(config.settingsKey)
        // A null settings result reports false with null settings, and the comparison and
        // analytics are skipped.
        val settings = appSettings ?: run {
            callback(false, null)
            return false
        }

        val minimumVersion = settings.minimumVersionAndroid
        val buildNumberAndroid = settings.minimumBuildNumberAndroid

        // Compare version numbers part by part; a missing part counts as 0
        val currentVersion = StringTable.lookup(7724)
        val versionParts = currentVersion.split(StringTable.lookup(7723))
        val minVersionParts = minimumVersion.split(StringTable.lookup(7723))

        var isVersionGreater = false
        val partCount = max(versionParts.size, minVersionParts.size)
        var index = 0
        // Example: current 2.10 against minimum 2.9.1 pads to three parts; 2 equals 2, then 10 >
        // 9, so the build number decides. Equal versions also fall through to the build check. A
        // lower part stops with false and never checks the build. A non-numeric part makes toInt
        // throw.
        while (true) {
            if (index >= partCount) {
                isVersionGreater = isBuildNumberAtLeast(buildNumberAndroid)
                break
            }
            val current = (versionParts.getOrNull(index) ?: "0").toInt()
            val minimum = (minVersionParts.getOrNull(index) ?: "0").toInt()
            if (current == minimum) {
                index++
                continue
            }
            if (current > minimum) {
                isVersionGreater = isBuildNumberAtLeast(buildNumberAndroid)
            }
            break
        }

        MobileCore.trackAction(
            AnalyticsEventType.STATE_TYPE.value,
            mapOf(StringTable.lookup(7726) to "$currentVersion-${StringTable.lookup(7725).takeLast(5).toInt()}")
        )

        callback(isVersionGreater, appSettings)
        return isVersionGreater
    }

    /**
     * Parses the last five characters of a looked-up value as the current build and requires it to
     * be at least the minimum from the settings.
     */
    private fun isBuildNumberAtLeast(i: Int): Boolean = StringTable.lookup(7728).takeLast(5).toInt() >= i
}
