package app.bidding

import android.net.ConnectivityManager
import android.net.Network

/**
 * Notifies the monitor when a network becomes available.
 */
internal class NetworkAvailableCallback(val listener: NetworkMonitor) : ConnectivityManager.NetworkCallback() {
    /**
     * Every onAvailable call stops monitoring for this listener, whichever network became
     * available.
     */
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        NetworkMonitor.stopMonitoring(listener)
    }
}
