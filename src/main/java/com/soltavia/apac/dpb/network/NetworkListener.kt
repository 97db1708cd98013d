package com.soltavia.apac.dpb.network

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.TYPE_BLUETOOTH
import android.net.ConnectivityManager.TYPE_ETHERNET
import android.net.ConnectivityManager.TYPE_MOBILE
import android.net.ConnectivityManager.TYPE_WIFI
import strings.StringTable
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Both the context lookup and the cast are nullable, so every use of connectivityManager below
 * tolerates a missing service.
 */
class NetworkListener(context: Context) {
  private val connectivityManager = context.getSystemService(StringTable.a(2097)) as ConnectivityManager?

  @SuppressLint("MissingPermission")
  fun isConnected(): Boolean {
    // No service or no active network gives false. Only Wi-Fi, mobile, Ethernet and Bluetooth
    // count as connected.
    return connectivityManager?.activeNetworkInfo?.run {
      return@run type == TYPE_WIFI ||
          type == TYPE_MOBILE ||
          type == TYPE_ETHERNET ||
          type == TYPE_BLUETOOTH
    } ?: false
  }

  /**
   * A [Flow] of network connectivity. The resulting flow emits `true` when network is available and
   * `false` when its not (e.g. no Wi-Fi connectivity or device is in airplane mode). When no
   * subscribers are attached to this flow, no network callbacks are registered.
   */
  fun observeNetwork(): Flow<Boolean> = callbackFlow {
    // The callback re-reads isConnected() on each event instead of trusting the event itself.
    val callback = NetworkEventCallback(this, this@NetworkListener)
    // Emit current value
    trySend(isConnected())
    // The current state is sent before registering, so a new collector gets a value at once.
    connectivityManager?.registerDefaultNetworkCallback(callback)
    // Cancelling collection unregisters the callback, so none outlives its flow.
    awaitClose { connectivityManager?.unregisterNetworkCallback(callback) }
  }
}
