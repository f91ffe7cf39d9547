package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import app.bidding.CopyOnWriteListSerializer
import app.bidding.ThreadSafeList
import kotlinx.serialization.Serializable

/**
 * The SDK's settings (wire name g3, DataStore key ad_units_info): property names are the wire keys,
 * in the order ConfigSerializer2 writes them (there is no v). AdConfigRepository.saveApiData builds
 * it positionally from the fetched ApiConfigResponse. The named properties below are the names the
 * code reads besides the letters; each points at its letter.
 */
@Serializable
@Keep
data class CoreConfig(
    val a: Boolean = false,
    @Serializable(with = CopyOnWriteListSerializer::class)
    val b: ThreadSafeList<AdUnitInfo> = ThreadSafeList(),
    val c: Long = 0L,
    @Serializable(with = CopyOnWriteListSerializer::class)
    val d: ThreadSafeList<String> = ThreadSafeList(),
    val e: Long = 0L,
    val f: Boolean = false,
    val g: Boolean = false,
    val h: Double = 0.0,
    val i: Int = 0,
    val j: String = "",
    val k: Int = -1,
    val l: Int = -1,
    val m: Boolean = false,
    val n: Int = 0,
    val o: Boolean = false,
    val p: String = "",
    val q: Long = 0L,
    val r: String = "",
    val s: String = "",
    val t: Int = 0,
    val u: Double = 1.0,
    val w: Boolean = false,
    val x: String = "",
    val y: Int = 0,
    val z: Boolean = false,
    val aa: Boolean = false,
    val ab: Boolean = false,
    @Serializable(with = CopyOnWriteListSerializer::class)
    val ac: ThreadSafeList<String> = ThreadSafeList(),
    val ad: Int = 0,
    val ae: Int = 0,
    val af: Int = 0,
    val ag: Int = 0,
    val ah: Int = 0,
    val ai: Int = 0,
    @Serializable(with = CopyOnWriteListSerializer::class)
    val aj: ThreadSafeList<String> = ThreadSafeList(),
    @Serializable(with = CopyOnWriteListSerializer::class)
    val ak: ThreadSafeList<String> = ThreadSafeList(),
    val al: Int = 0,
    val am: Int = 12,
    @Serializable(with = CopyOnWriteListSerializer::class)
    val an: ThreadSafeList<String> = ThreadSafeList(),
    val ao: Int = 5
) {
    val attributionEnabled: Boolean get() = a
    val adUnits: ThreadSafeList<AdUnitInfo> get() = b
    val syncInterval: Long get() = c
    val enabledSsps: ThreadSafeList<String> get() = d
    val blackList: ThreadSafeList<String> get() = d
    val refreshInterval: Long get() = e
    val crashReportingEnabled: Boolean get() = f
    val floorEnabled: Boolean get() = g
    val cacheEnabled: Boolean get() = g
    val defaultMaxRatio: Double get() = h
    val adIdEnabled: Boolean get() = i != 0
    val experiment: String get() = j
    val ctr: Int get() = k
    val disabled: Long get() = l.toLong()
    val boostEnabled: Boolean get() = m
    val normalBannerAdCall: Boolean get() = o
    val appKey: String get() = p
    val lastUpdated: Long get() = q
    val contentUrl: String get() = r
    val sspTenClassPath: String get() = s
    val failLogCount: Long get() = t.toLong()
    val isFailLogEnabled: Boolean get() = t != 0
    val appVolume: Double get() = u
    val classPaths: String get() = x
    val sspInitValue: Int get() = y
    val priceEnabled: Boolean get() = z
    val reportEcpm: Boolean get() = z
    val ecpmEnabled: Boolean get() = z
    val bidPriceEnabled: Boolean get() = z
    val requestAgentSsps: ThreadSafeList<String> get() = ac
    val androidBlockedVersions: ThreadSafeList<String> get() = an
    val returnedAdIdTtlMinutes: Long get() = ao.toLong()
    val adReturnedTtlMinutes: Long get() = ao.toLong()
    val counterWindowMinutes: Long get() = ao.toLong()
}
