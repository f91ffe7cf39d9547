/*
 * Wraps a list of NamedOptions for serialization under the short name a.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import app.bidding.CopyOnWriteListSerializer
import app.bidding.ThreadSafeList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent list decodes as an empty one.
 */
@Serializable
@Keep
data class ItemsHolder(
    @Serializable(with = CopyOnWriteListSerializer::class)
    @SerialName("a") val items: ThreadSafeList<NamedOptions> = ThreadSafeList()
)
