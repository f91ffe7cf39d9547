/*
 * Immutable value carrying a bid price, creative width and height, expiry and dpName.
 */
package tech.jalvalor.cracklertbsdk.data

import androidx.annotation.Keep

@Keep
data class AdData(
    val cpm: Double,
    val width: Int,
    val height: Int,
    val expiry: Int,
    val dpName: String
)
