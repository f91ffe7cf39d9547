/*
 * Holds optional data, an error text and a loading flag, defaulting to all empty.
 */
package tech.jalvalor.cracklertbsdk.network

import app.tracking.DataStateFactory

import androidx.annotation.Keep

@Keep
data class DataState<T>(
    val data: T? = null,
    val error: String? = null,
    val loading: Boolean = false
) {
    /**
     * Extends DataStateFactory, so its members are called directly on DataState.
     */
    companion object : DataStateFactory() {}
}
