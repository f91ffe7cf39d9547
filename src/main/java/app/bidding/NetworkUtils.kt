/*
 * Reports whether the active network declares the internet capability. It returns false when there
 * is no active network or it has no capabilities. Any exception yields true: a SecurityException
 * is ignored, and any other exception is logged through AdFailureReporter first.
 */
package app.bidding

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

internal class NetworkUtils {

    companion object {

        fun isInternetAvailable(context: Context): Boolean {
            return try {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // The inner lambda's parameter shadows net and holds the NetworkCapabilities, not
                // the Network.
                connectivityManager.getActiveNetwork()?.let { net ->
                    connectivityManager.getNetworkCapabilities(net)?.let { net ->
                        if (net.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                            return@let true
                        }
                        return@let false
                    }

                } ?: false
            } catch (ex: Throwable) {
                when (ex) {
                    is SecurityException -> Unit
                    else -> {
                        val reason = ex.stackTraceToString()
                        AdFailureReporter.logAdFailure(reason, "IS_INTERNET_AVAILABLE_EXCEPTION")
                    }
                }
                // RETURNS TRUE BY DEFAULT INCASE ANY EXCEPTION OCCURS
                true
            }
        }

    }

}
