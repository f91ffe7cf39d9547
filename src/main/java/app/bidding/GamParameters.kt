/*
 * Holds two nullable flags stored under keys a and b, each defaulting to false; toString prints
 * them under those same short names.
 */
package app.bidding

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GamParameters constructor(
    @SerialName("a") val personalized: kotlin.Boolean? = false,
    @SerialName("b") var restricted: kotlin.Boolean? = false
) {
    final override fun toString(): kotlin.String {
        return "GamParameters(a=" + personalized + ", b=" + restricted + ")"
    }
}
