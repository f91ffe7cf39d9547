package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import app.bidding.CopyOnWriteListSerializer
import app.bidding.ThreadSafeList
import kotlinx.serialization.Serializable

/**
 * One ad unit of the config, wire name g2: property names are the wire keys, in the order
 * CoreG2Serializer writes them. Every key is optional; a missing one keeps its default.
 */
@Serializable
@Keep
data class AdUnitInfo(
    /** format label (AdFormat.label) */
    val a: String = "",
    /** ad unit name (stats, caps and bid keys) */
    val b: String = "",
    /** network ad unit path */
    val c: String = "",
    val d: String = "",
    val e: String = "",
    /** floor price */
    val f: Double = 0.0,
    val g: Double = 0.0,
    /** SSP keys allowed for this unit */
    @Serializable(with = CopyOnWriteListSerializer::class)
    val h: ThreadSafeList<String> = ThreadSafeList(),
    @Serializable(with = CopyOnWriteListSerializer::class)
    val i: ThreadSafeList<Int> = ThreadSafeList(),
    val j: Int = 0,
    /** refresh seconds */
    val k: Int = 0,
    /** frequency cap */
    val l: Int = -1,
    val m: Int = -1,
    val n: String = "",
    val o: Int = 0,
    val p: Int = 0,
    /** per-SSP settings (label = SSP name) */
    @Serializable(with = CopyOnWriteListSerializer::class)
    val q: ThreadSafeList<ViewabilityConfig> = ThreadSafeList(),
    val r: Int = 0,
    val s: Int = 0,
    /** SSPs loaded at once (1 = one after another, with in-app bidding) */
    val t: Int = 1,
    /** keep the ad's size */
    val u: Boolean = false,
    /** cache time of a loaded ad */
    val v: Int = 0,
    val w: Boolean = false,
    val x: String = "",
    /** retries after a failed waterfall */
    val z: Int = 0,
    val aa: Int = 0,
    val ab: Int = 0,
    val ac: Int = 0,
    val ad: Int = 0,
    val ae: Int = 0,
    val af: String = "",
    val ag: Int = 0,
    val ah: String = "",
    val ai: Int = 0,
    val aj: String = "",
    val ak: Int = 0,
    @Serializable(with = CopyOnWriteListSerializer::class)
    val al: ThreadSafeList<Int> = ThreadSafeList(),
    @Serializable(with = CopyOnWriteListSerializer::class)
    val am: ThreadSafeList<Double> = ThreadSafeList(),
    val an: String = "",
    val ao: Int = 0,
    /** load timeout of one SSP, ms */
    val aq: Long = 0L,
    /** show timeout */
    val at: Int = 0,
    /** ad type */
    val au: Int = 0,
    val av: String = "",
    val aw: Int = 0,
    val ax: Int = 0,
    val ay: Int = 0,
    val az: Int = 0,
    val ba: Double = 0.0,
    val bb: Double = 0.0,
    val bc: Double = 0.0,
    val bd: Double = 0.0,
    val be: Double = 0.0,
    val bf: Double = 0.01,
    val bg: Boolean = true,
    val bh: Double = 0.0,
    val bi: String = "",
    val bj: String = "",
    val bk: String = "",
    val bl: String = "",
    val bm: String = "",
    val bn: String = "",
    val bo: String = "",
    val bp: String = "",
    val bq: String = "",
    val br: String = "",
    val bs: String = "",
    val bt: String = "",
    val bu: String = "",
    val bv: String = "",
    val bw: String = "",
    val bx: String = "",
    val cc: String = "",
    val cd: Boolean = false,
    val ce: Boolean = false,
    val cf: Boolean = false
)
