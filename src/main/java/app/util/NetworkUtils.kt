package app.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import java.security.MessageDigest
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Connectivity for the RTB SDK: init and start at SDK init follow the default network; the other
 * members answer for a given context.
 */
object NetworkUtils {
    private var connectivityManager: ConnectivityManager? = null
    private val available = AtomicBoolean(false)
    private val started = AtomicBoolean(false)

    fun init(context: Context) {
        connectivityManager =
            context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        available.set(isConnected(context))
    }

    /** Follows the default network from now on; a second call does nothing. */
    fun start(context: Context) {
        val manager = manager(context) ?: return
        if (!started.compareAndSet(false, true)) return
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = available.set(true)
            override fun onLost(network: Network) = available.set(isConnected(context))
        })
    }

    /** The followed state once started, otherwise the state now. */
    fun isNetworkAvailable(context: Context): Boolean =
        if (started.get()) available.get() || isConnected(context) else isConnected(context)

    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean {
        val manager = manager(context) ?: return false
        val capabilities = manager.activeNetwork?.let { manager.getNetworkCapabilities(it) }
        if (capabilities != null) {
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * OpenRTB connection type: 1 ethernet, 2 wifi, 3 cellular, 0 unknown or none.
     */
    @Suppress("DEPRECATION")
    fun getConnectionType(context: Context): Int {
        val manager = manager(context) ?: return 0
        val capabilities = manager.activeNetwork?.let { manager.getNetworkCapabilities(it) }
        if (capabilities != null) {
            return when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> 1
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 2
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 3
                else -> 0
            }
        }
        val info = manager.activeNetworkInfo ?: return 0
        if (!info.isConnected) return 0
        return when (info.type) {
            ConnectivityManager.TYPE_ETHERNET -> 1
            ConnectivityManager.TYPE_WIFI -> 2
            ConnectivityManager.TYPE_MOBILE -> 3
            else -> 0
        }
    }

    /**
     * The id hashed with the given algorithm ("SHA-1", "MD5") as lower-case hex; an empty id or
     * an unknown algorithm gives "".
     */
    fun hashDeviceId(context: Context, id: String, algorithm: String): String {
        if (id.isEmpty()) return ""
        return runCatching {
            MessageDigest.getInstance(algorithm).digest(id.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
        }.getOrDefault("")
    }

    private fun manager(context: Context): ConnectivityManager? =
        connectivityManager
            ?: context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
}
