/*
 * Pairs a LoadCallback with a price; generated equality also compares the callback.
 */
package tech.jalvalor.cracklertbsdk.data

import callback.LoadCallback

import androidx.annotation.Keep

@Keep
data class AdDataNative(
    val ad: LoadCallback,
    val cpm: Double
)
