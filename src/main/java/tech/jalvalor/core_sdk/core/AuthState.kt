package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import app.bidding.DefaultAdConfig
import app.bidding.ThreadSafeList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults are evaluated per instance, including when decoding omits a key, giving the current
 * time and a new random source.
 */
@Keep
@Serializable
data class AuthState(
    @SerialName("a") var updatedAt: Long = System.currentTimeMillis(),
    @SerialName("b") var params: ThreadSafeList = ThreadSafeList(),
    @SerialName("c") var token: String = "",
    @SerialName("d") val source: String = DefaultAdConfig.randomAlphanumeric(),
) {
    override fun toString(): String = "d1(a=$updatedAt, b=$params, c=$token, d=$source)"
}
