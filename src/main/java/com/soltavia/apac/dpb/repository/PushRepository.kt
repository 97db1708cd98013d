/*
 * Keeps this device's messaging push token in step with the server. isPushTokenChanged fetches the
 * current token and the server's device list and compares them. refreshPushToken posts only when
 * that check passes, while register posts unconditionally. fetchToken turns the token task's
 * callback into a suspend call through PushTokenListener, and sendPushToken builds a
 * DeviceRegistrationRequest from the device id, the token and a cleaned device name. Every public
 * method switches to the dispatcher returned by tokenStore.io().
 */
package com.soltavia.apac.dpb.repository

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import app.util.CryptoHelper
import com.soltavia.apac.dpb.network.ApiClient
import com.soltavia.apac.dpb.network.ApiClientException
import firebase.messaging.FirebaseMessaging
import device.DeviceInfoProvider
import dispatch.DispatcherHolder as DispatcherProvider
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.withContext
import androidx.core.content.ContextCompat
import strings.StringTable
import kotlin.coroutines.suspendCoroutine

class PushRepository(
    private val context: Context,
    private val apiClient: ApiClient,
    private val deviceInfo: DeviceInfoProvider
) {

    /**
     * Used only for its io() dispatcher.
     */
    private val tokenStore: DispatcherProvider = CryptoHelper()

    suspend fun isPushTokenChanged(): Boolean {
        return withContext(tokenStore.io()) {
            try {
                // On API 33 and above, a missing runtime permission makes the check answer false
                // before any network call is made.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(
                            context,
                            StringTable.get(1826)
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        return@withContext false
                    }
                }
                // The list endpoint depends on whether the session holds a given entitlement, and
                // a null session counts as not holding it.
                val endpoint = if (apiClient.session?.hasEntitlement(StringTable.get(1827)) == true) {
                    StringTable.get(1828)
                } else {
                    StringTable.get(1829)
                }
                val token = fetchToken()
                val remoteDevices = apiClient.getJson(DeviceListResponse::class.java, endpoint)
                val deviceId = deviceInfo.deviceId()
                val device =
                    remoteDevices.devices?.firstOrNull { it.deviceId == deviceId }
                // True only when the server lists this device and holds a different token. A
                // device absent from the list gives false, so refreshPushToken never registers an
                // unknown device.
                device != null && device.pushNotificationToken != token
            } catch (e: Exception) {
                false
            }
        }
    }

    suspend fun refreshPushToken() {
        withContext(tokenStore.io()) {
            // isPushTokenChanged fetches a token itself, so a refresh fetches twice and posts the
            // result of the second fetch.
            if (isPushTokenChanged()) {
                try {
                    val token = fetchToken()
                    sendPushToken(token)
                } catch (e: Exception) {
                    // A failed refresh is ignored
                }
            }
        }
    }

    suspend fun register() {
        withContext(tokenStore.io()) {
            try {
                val token = fetchToken()
                sendPushToken(token)
            } catch (e: ApiClientException) {
                throw PushException(StringTable.get(6713))
            } catch (e: PushException) {
                throw e
            }
        }
    }

    // Takes the token task from FirebaseMessaging
    suspend fun fetchToken(): String = suspendCoroutine { continuation ->
        val messaging = synchronized(FirebaseMessaging::class.java) {
            // The instance lookup is done under a lock on the class object.
            FirebaseMessaging.getInstance()
        }
        val tokenTask = messaging.token
        // The coroutine stays suspended until the listener resumes it, so a task that never
        // completes leaves fetchToken waiting.
        tokenTask.addOnCompleteListener(
            PushTokenListener(continuation)
        )
    }

    private suspend fun sendPushToken(token: String) = run {
        val deviceId = deviceInfo.deviceId()
        // The device name is read from global settings through the provider's context, cast to
        // Context.
        val settingsDeviceName: String =
            Settings.Global.getString(
                (deviceInfo.context as Context).contentResolver,
                StringTable.get(8983)
            )
        // Every match of a pattern taken from StringTable is replaced before posting.
        val deviceName = settingsDeviceName.replace(StringTable.get(8985).toRegex(), StringTable.get(8986))
        // The response is parsed as a plain Map and discarded.
        apiClient.postJson(
            Map::class.java,
            DeviceRegistrationRequest(deviceId, token, deviceName)
        )
    }

    /**
     * Gson target for the server's device list. Because devices has a private setter, only
     * deserialisation fills it, and it stays null when the key is absent.
     */
    class DeviceListResponse {

        @SerializedName("devicesRegisteredForPushNotification")
        var devices: List<DeviceRegistrationRequest>? = null
            private set

        override fun toString(): String {
            return StringTable.get(4140) + devices + ')'
        }

        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true
            if (other !is DeviceListResponse)
                return false
            if (devices != other.devices)
                return false
            return true
        }

        override fun hashCode(): Int {
            // A null list hashes to 0.
            return devices.hashCode()
        }
    }
    /**
     * Serves both as the body posted on registration and as each entry of the server's device
     * list.
     */
    class DeviceRegistrationRequest(
        @SerializedName("deviceID") val deviceId: String,
        @SerializedName("pushNotificationToken") val pushNotificationToken: String,
        @SerializedName("deviceName") private val deviceName: String
    ) {
        /**
         * Platform and action are fixed strings from StringTable, so every request carries the
         * same values for both.
         */
        @SerializedName("devicePlatform")
        private val devicePlatform: String = StringTable.get(4173)
        @SerializedName("action")
        private val action: String = StringTable.get(4174)

        /**
         * Folds the five fields in the same order as equals, multiplying by 31 at each step. For
         * example, hashes 1 and 2 for the first two fields give 31*1+2 = 33 before the rest are
         * added, so equal requests hash equally.
         */
        override fun hashCode(): Int {
            var i = deviceId.hashCode()
            i = 31 * i + pushNotificationToken.hashCode()
            i = 31 * i + deviceName.hashCode()
            i = 31 * i + devicePlatform.hashCode()
            i = 31 * i + action.hashCode()
            return i
        }

        override fun toString(): String {
            return StringTable.get(4175) +
                    deviceId +
                    StringTable.get(4176) +
                    pushNotificationToken +
                    StringTable.get(4177) +
                    deviceName +
                    StringTable.get(4178) +
                    devicePlatform +
                    StringTable.get(4179) +
                    action +
                    ')'
        }

        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true
            if (other !is DeviceRegistrationRequest)
                return false
            if (deviceId != other.deviceId)
                return false
            if (pushNotificationToken != other.pushNotificationToken)
                return false
            if (deviceName != other.deviceName)
                return false
            if (devicePlatform != other.devicePlatform)
                return false
            if (action != other.action)
                return false
            return true
        }
    }
}
