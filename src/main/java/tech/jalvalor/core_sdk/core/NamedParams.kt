/*
 * Groups a list of ConfigPayload rows under one name string, serialized as keys a and b. Both are
 * optional when decoding because each has a default.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import app.bidding.CopyOnWriteListSerializer
import app.bidding.ThreadSafeList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class NamedParams(
    @SerialName("a") val name: String = "",
    @SerialName("b") @Serializable(with = CopyOnWriteListSerializer::class)
    val values: ThreadSafeList<ConfigPayload> = ThreadSafeList(),
) {
    /** The UTC day ("dd-MM-yyyy") and its ad unit stats. */
    val date: String get() = name
    /**
     * Returns the same list object as values, so changes made through either name show in both.
     */
    val adUnits: ThreadSafeList<ConfigPayload> get() = values

    override fun toString(): String = "d2(a=$name, b=$values)"
}
