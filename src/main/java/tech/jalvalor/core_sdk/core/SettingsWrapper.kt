/*
 * Wraps a list of EventCounters as one serializable object under key a, using
 * CopyOnWriteListSerializer to handle the ThreadSafeList type.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import app.bidding.CopyOnWriteListSerializer
import app.bidding.ThreadSafeList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class SettingsWrapper(
    @SerialName("a")
    @Serializable(with = CopyOnWriteListSerializer::class)
    var settings: ThreadSafeList<EventCounters> = ThreadSafeList()
) {
    companion object
}
