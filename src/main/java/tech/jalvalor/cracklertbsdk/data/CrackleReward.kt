/*
 * Immutable reward value: an integer amount paired with a text label.
 */
package tech.jalvalor.cracklertbsdk.data

import androidx.annotation.Keep

@Keep
data class CrackleReward(
    val amount: Int,
    val label: String
)
