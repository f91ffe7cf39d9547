package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request, impression and load counts. BidPriceCalculator reads them as offsetX, offsetY, offsetZ.
 */
@Serializable
@Keep
data class LongTriple(
    @SerialName("a") var requestCount: Long = 0L,
    @SerialName("b") var impressionCount: Long = 0L,
    @SerialName("c") var loadedCount: Long = 0L
) {
    val offsetX: Long get() = requestCount
    val offsetY: Long get() = impressionCount
    val offsetZ: Long get() = loadedCount
}
