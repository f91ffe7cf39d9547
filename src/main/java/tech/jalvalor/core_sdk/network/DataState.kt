/*
 * Holds one fetch result: optional data, an optional error message and a loading flag, all
 * defaulting to empty.
 */
package tech.jalvalor.core_sdk.network

import androidx.annotation.Keep

@Keep
data class DataState<T>(
    val data: T? = null,
    val error: String? = null,
    val loading: Boolean = false
) {
    companion object
}
