/*
 * Serializable settings with a label, three ratio thresholds, an enabled flag, a URL and a size,
 * each under a single-letter key.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys missing from the input decode to disabled, ratios of 0.01, 0.20 and 0.50, and a width and
 * height of -1.
 */
@Keep
@Serializable
data class ViewabilityConfig(
    @SerialName("a")
    val label: String = "",
    @SerialName("b")
    val minRatio: Double = 0.01,
    @SerialName("c")
    val midRatio: Double = 0.20,
    @SerialName("d")
    val maxRatio: Double = 0.50,
    @SerialName("e")
    val enabled: Boolean = false,
    @SerialName("f")
    val url: String = "",
    @SerialName("g")
    val width: Int = -1,
    @SerialName("h")
    val height: Int = -1
) {
    companion object
}
