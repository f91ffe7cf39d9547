/*
 * Records one event as six values (three ids, a value, a timestamp and a payload) under keys a to
 * f. None of them has a default, so decoding input that lacks any key fails.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class TrackingEvent(
    @SerialName("a") val eventId: String,
    @SerialName("b") val sessionId: String,
    @SerialName("c") val userId: String,
    @SerialName("d") val value: Double,
    @SerialName("e") val timestamp: Long,
    @SerialName("f") val payload: String,
) {
    override fun toString(): String =
        "b1(a=$eventId, b=$sessionId, c=$userId, d=$value, e=$timestamp, f=$payload)"
}
