/*
 * Pairs a numeric ad error code with a readable message.
 */
package tech.jalvalor.cracklertbsdk

import androidx.annotation.Keep

@Keep
data class AdError(val code: Int, val message: String)
