package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import app.bidding.TimestampQueue
import kotlinx.serialization.Serializable

/**
 * key has no default, so decoding fails without it; options may be absent.
 */
@Serializable
@Keep
data class NamedOptions(val key: String, val options: TimestampQueue<Long> = TimestampQueue())
