/*
 * Runs onAvailable once internet access is seen. If NetworkUtils already reports it at
 * construction, onAvailable runs at once; otherwise networkCallback is registered for
 * internet-capable networks. stopMonitoring unregisters that callback and calls onAvailable, but
 * only when internet is available at that moment.
 */
package app.bidding

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest

/**
 * Monitors network availability using ConnectivityManager.
 */
class NetworkMonitor(
    val context: Context,
    val onAvailable: () -> Unit
) {
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    internal val networkCallback = NetworkAvailableCallback(this)
    internal val monitorCallback = NetworkAvailableCallback(this)

    /**
     * This runs after connectivityManager and networkCallback are initialised, because they are
     * declared above it; moving init higher would leave startMonitoring using uninitialised
     * fields.
     */
    init {
        if (!NetworkUtils.isInternetAvailable(context)) {
            startMonitoring()
        } else {
            onAvailable()
        }
    }

    fun startMonitoring() {
        try {
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            connectivityManager.registerNetworkCallback(request, networkCallback)
        } catch (e: Throwable) {
            // Registration failures are logged and swallowed, so onAvailable may then never run.
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "startMonitoring_EXCEPTION")
        }
    }

    companion object {
        @JvmStatic
        fun stopMonitoring(monitor: NetworkMonitor) {
            // With no internet this does nothing and the callback stays registered; onAvailable
            // still runs even if unregistering throws.
            if (NetworkUtils.isInternetAvailable(monitor.context)) {
                try {
                    monitor.connectivityManager.unregisterNetworkCallback(monitor.networkCallback)
                } catch (e: Throwable) {
                    AdFailureReporter.logAdFailure(
                        e.stackTraceToString(), "stopMonitoring_EXCEPTION"
                    )
                }
                monitor.onAvailable.invoke()
            }
        }
    }
}
