package device

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * This device's id as the app reports it to the web page and to the push back end: the system's
 * Android id, or, where the system has none, a random id made once and kept in the app's own
 * preferences, so the same id comes back on every call and after a restart.
 */
class DeviceInfoProvider(val context: Context) {

    @SuppressLint("HardwareIds")
    fun deviceId(): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty()) return androidId
        val prefs = context.getSharedPreferences(DeviceInfoProvider::class.java.name, Context.MODE_PRIVATE)
        val key = DeviceInfoProvider::class.java.simpleName
        return prefs.getString(key, null) ?: UUID.randomUUID().toString().also { prefs.edit().putString(key, it).apply() }
    }

    fun getId(): String = deviceId()
}
