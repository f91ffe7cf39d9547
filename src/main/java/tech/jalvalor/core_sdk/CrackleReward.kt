/*
 * Reward amount and type, defaulting to amount 1 and an empty type.
 */
package tech.jalvalor.core_sdk

import androidx.annotation.Keep

@Keep
data class CrackleReward(
    val amount: Int = 1,
    val type: String = ""
)
