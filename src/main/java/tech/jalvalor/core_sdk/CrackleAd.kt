/*
 * Holds an ad's fixed eCPM, with a width and height that can change.
 */
package tech.jalvalor.core_sdk

import androidx.annotation.Keep

@Keep
data class CrackleAd(
    val eCpm: Double,
    var width: Int,
    var height: Int
)
