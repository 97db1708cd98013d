/*
 * Relays network callbacks into a Boolean coroutine channel.
 */
package com.soltavia.apac.dpb.network

import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.ProducerScope

class NetworkEventCallback(
  private val producer: ProducerScope<Boolean>,
  private val listener: NetworkListener
) : ConnectivityManager.NetworkCallback() {
  override fun onAvailable(network: Network) {
    producer.trySend(listener.isConnected())
  }

  /**
   * Sends the re-checked state rather than a fixed false, so a loss still reports true if an
   * active network remains.
   */
  override fun onLost(network: Network) {
    producer.trySend(listener.isConnected())
  }
}
