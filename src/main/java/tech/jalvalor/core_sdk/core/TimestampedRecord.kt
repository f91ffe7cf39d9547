package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import app.bidding.CopyOnWriteListSerializer
import app.bidding.ThreadSafeList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each missing timestamp defaults to the current epoch milliseconds at construction or decode. The
 * two defaults are read separately, so they can differ slightly.
 */
@Keep
@Serializable
data class TimestampedRecord(
    @SerialName("a")
    val createdAt: Long = System.currentTimeMillis(),
    @SerialName("b")
    @Serializable(with = CopyOnWriteListSerializer::class)
    val payload: ThreadSafeList<AdConfig2> = ThreadSafeList(),
    @SerialName("c")
    val updatedAt: Long = System.currentTimeMillis()
) {
    /** a: when the in-house list may be fetched again; c: until when a fetch waits. */
    val lastRefreshTime: Long get() = createdAt
    val cooldownUntil: Long get() = updatedAt
    val lastUpdateTime: Long get() = updatedAt

    companion object
}
