package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import app.bidding.ThreadSafeList
import kotlinx.serialization.Serializable

/**
 * An absent items field decodes to an empty list, not an error.
 */
@Serializable
@Keep
data class ItemsHolder(
    val items: ThreadSafeList<NamedOptions> = ThreadSafeList()
)
