/*
 * Keeps a timestamp, a list of per-day NamedParams, a token and a source string under one-letter
 * serial keys. Every property has a default, so decoding fills in any missing key. When source is
 * absent, a new value is drawn from DefaultAdConfig.randomAlphanumeric().
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import app.bidding.DefaultAdConfig
import app.bidding.CopyOnWriteListSerializer
import app.bidding.ThreadSafeList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class AuthState(
    @SerialName("a") var updatedAt: Long = System.currentTimeMillis(),
    @SerialName("b") @Serializable(with = CopyOnWriteListSerializer::class)
    var params: ThreadSafeList<NamedParams> = ThreadSafeList(),
    @SerialName("c") var token: String = "",
    @SerialName("d") val source: String = DefaultAdConfig.randomAlphanumeric(),
) {
    /** Names the stats code reads: the day entries, the user id, the SDK version, the last upload. */
    val days: ThreadSafeList<NamedParams> get() = params
    val entries: ThreadSafeList<NamedParams> get() = params
    val userId: String get() = source
    val sdkVersion: String get() = token
    /**
     * Setting lastSyncTime overwrites updatedAt, which is the field serialized as key a.
     */
    var lastSyncTime: Long get() = updatedAt; set(value) { updatedAt = value }

    override fun toString(): String = "d1(a=$updatedAt, b=$params, c=$token, d=$source)"
}
