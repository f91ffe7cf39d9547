/*
 * Pairs a string key with a queue of Long values, encoded as a and b.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import app.bidding.ConcurrentQueueSerializer
import app.bidding.TimestampQueue
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The key has no default, so it must be present; an absent queue decodes empty.
 */
@Serializable
@Keep
data class NamedOptions(
    @SerialName("a") val key: String,
    @SerialName("b") @Serializable(with = ConcurrentQueueSerializer::class) val options: TimestampQueue<Long> = TimestampQueue()
)
