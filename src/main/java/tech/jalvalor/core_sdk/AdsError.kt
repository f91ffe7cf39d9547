/*
 * Immutable value holding an integer error code and its message.
 */
package tech.jalvalor.core_sdk

import androidx.annotation.Keep

@Keep
data class AdsError(
    val code: Int,
    val message: String
)
