/*
 * Sets up the app process: onCreate sends the Adobe Mobile SDK's HTTP traffic through the app's
 * API client, registers the SDK's extensions and starts it, then observes the process lifecycle,
 * moves legacy preference values into a SecureStore and creates a notification channel. Process
 * pause and resume then drive the SDK's lifecycle calls and tell backgroundEventListener whether
 * the app is in the background. Destroy releases the notification helper and runs the
 * CleanupManager cleanup. The companion runs Bootstrap.initialize before any instance exists.
 */
package com.soltavia.apac.dpb

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.AndroidNetworkServiceOverrider
import com.adobe.marketing.mobile.Assurance
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.Signal
import com.adobe.marketing.mobile.UserProfile
import com.soltavia.apac.dpb.di.AppModule

import android.app.Application
import strings.Bootstrap
import strings.StringTable

import cleanup.CleanupManager

import network.ApiClientConnector

import notification.NotificationHelper

import app.bridge.SecureStore

class DpbApplication : Application(), LifecycleObserver {
    val appModule = AppModule()
    val notificationHelper = NotificationHelper()
    /**
     * Receives true when the process goes to the background and false when it returns; starts as a
     * no-op, and null silences both calls.
     */
    var backgroundEventListener: ((Boolean) -> Unit)? = { }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onApplicationDestroy() {
        notificationHelper.release(this)
        CleanupManager.getInstance(this).cleanUp()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onApplicationPause() {
        MobileCore.lifecyclePause()
        backgroundEventListener?.invoke(true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onApplicationResume() {
        // The application is set again before lifecycleStart, so the SDK has it on every return to
        // the foreground; null passes no extra context data.
        MobileCore.setApplication(this)
        MobileCore.lifecycleStart(null)
        backgroundEventListener?.invoke(false)
    }

    override fun onCreate() {
        super.onCreate()

        // Routes the Adobe SDK's network traffic through the app's API client.
        AndroidNetworkServiceOverrider.setHTTPConnectionPerformer(ApiClientConnector(appModule.getApiClient(this)))
        MobileCore.setApplication(this)

        MobileCore.setLogLevel(LoggingMode.VERBOSE)

        // Every extension is registered before MobileCore.start below, which the SDK needs to
        // include them when it starts.
        Assurance.registerExtension()
        Identity.registerExtension()
        com.adobe.marketing.mobile.Lifecycle.registerExtension()
        Signal.registerExtension()
        Analytics.registerExtension()
        UserProfile.registerExtension()

        MobileCore.start(null)

        // Observing begins only after the SDK has started, so the first resume callback calls
        // lifecycleStart on a running core.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Moves the values of the legacy preferences into the secure store, once per store version
        if (!appModule.isRunningTest) {
            // The casts below assume the store holds a SharedPreferences and a Context; any other
            // type throws ClassCastException.
            SecureStore(this).apply {
                val versionKey = StringTable.get(7511)
                val version = readInt(versionKey, prefsOrSubkey as SharedPreferences)
                val legacyBooleanKey = StringTable.get(7512)
                // On a first run the version reads 0, so seven values are copied, removed from the
                // legacy file and the version set to 1; later launches skip this block.
                if (version <= 0) {
                    val legacyPrefs = (holder as Context).getSharedPreferences(StringTable.get(7513), Context.MODE_PRIVATE)
                    val legacyStringKey1 = StringTable.get(7515)
                    writeString(legacyStringKey1, readString(legacyStringKey1, legacyPrefs), prefsOrSubkey as SharedPreferences)
                    val legacyStringKey2 = StringTable.get(7516)
                    writeString(legacyStringKey2, readString(legacyStringKey2, legacyPrefs), prefsOrSubkey as SharedPreferences)
                    // The boolean is copied straight through an editor and defaults to false when
                    // the legacy file lacks it.
                    val legacyBoolean = legacyPrefs.getBoolean(legacyBooleanKey, false)
                    val storeEditor = (prefsOrSubkey as SharedPreferences).edit()
                    storeEditor.putBoolean(legacyBooleanKey, legacyBoolean)
                    storeEditor.apply()
                    val legacyIntKey = StringTable.get(7518)
                    writeInt(legacyIntKey, readInt(legacyIntKey, legacyPrefs), prefsOrSubkey as SharedPreferences)
                    val legacyStringKey3 = StringTable.get(7519)
                    writeString(legacyStringKey3, readString(legacyStringKey3, legacyPrefs), prefsOrSubkey as SharedPreferences)
                    val legacyStringKey4 = StringTable.get(7520)
                    writeString(legacyStringKey4, readString(legacyStringKey4, legacyPrefs), prefsOrSubkey as SharedPreferences)
                    val legacyStringKey5 = StringTable.get(7521)
                    writeString(legacyStringKey5, readString(legacyStringKey5, legacyPrefs), prefsOrSubkey as SharedPreferences)
                    with(legacyPrefs.edit()) {
                        remove(legacyStringKey1).apply()
                        remove(legacyStringKey2).apply()
                        remove(legacyBooleanKey).apply()
                        remove(legacyIntKey).apply()
                        remove(legacyStringKey3).apply()
                        remove(legacyStringKey4).apply()
                        remove(legacyStringKey5).apply()
                    }
                    writeInt(versionKey, 1, prefsOrSubkey as SharedPreferences)
                }
                val version2Key = StringTable.get(7522)
                // Because this runs after the first block, on a first run the boolean just copied
                // is removed again in the same launch; once this marker is 1 nothing happens here.
                if (readInt(version2Key, prefsOrSubkey as SharedPreferences) <= 0) {
                    remove(legacyBooleanKey)
                    writeInt(version2Key, 1, prefsOrSubkey as SharedPreferences)
                }
            }
        }

        // Registers the app's notification channel
        val context = baseContext
        // Recreating a channel with an existing ID only updates its name and description, so this
        // can run on every launch.
        val channel = NotificationChannel(StringTable.get(7524), StringTable.get(7525), NotificationManager.IMPORTANCE_HIGH)
        channel.description = StringTable.get(7526)
        val notificationManager = context.getSystemService(StringTable.get(7527)) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    companion object {
        /**
         * Runs once when the class is first loaded, before any DpbApplication instance and its
         * onCreate.
         */
        init {
            Bootstrap.initialize()
        }
    }
}
