package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import app.bidding.ThreadSafeList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class NamedParams(
    @SerialName("a") val name: String = "",
    @SerialName("b") val values: ThreadSafeList = ThreadSafeList(),
) {
    /**
     * toString prints the serial keys, not the property names, so it matches the encoded form.
     */
    override fun toString(): String = "d2(a=$name, b=$values)"
}
