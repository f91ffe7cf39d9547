package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import app.bidding.CopyOnWriteListSerializer
import app.bidding.ThreadSafeList
import kotlinx.serialization.Serializable

/**
 * The per-unit price state (wire name h5, DataStore key user_info): a is when it was started, b
 * the AdNetworkConfig of each ad unit.
 */
@Serializable
@Keep
data class TimedEntry(
    var a: Long = System.currentTimeMillis(),
    @Serializable(with = CopyOnWriteListSerializer::class)
    val b: ThreadSafeList<AdNetworkConfig> = ThreadSafeList()
) {
    val networkConfigs: ThreadSafeList<AdNetworkConfig> get() = b
    val networks: ThreadSafeList<AdNetworkConfig> get() = b
    val sspConfigs: ThreadSafeList<AdNetworkConfig> get() = b
}
