/*
 * Immutable value pairing a full-screen bid price with its cur string.
 */
package tech.jalvalor.cracklertbsdk.data

import androidx.annotation.Keep

@Keep
data class AdDataFullScreen(
    val cpm: Double,
    val cur: String
)
