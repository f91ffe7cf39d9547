/*
 * Wraps a list of TrackingEvent records under serial key a, read and written by
 * CopyOnWriteListSerializer. An absent key decodes to an empty list.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import app.bidding.CopyOnWriteListSerializer
import app.bidding.ThreadSafeList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class SettingsHolder(
    @SerialName("a") @Serializable(with = CopyOnWriteListSerializer::class)
    val settings: ThreadSafeList<TrackingEvent> = ThreadSafeList(),
) {
    override fun toString(): String = "b2(a=$settings)"
}
