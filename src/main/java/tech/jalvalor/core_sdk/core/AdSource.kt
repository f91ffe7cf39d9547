package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep

/**
 * Sealed with a private constructor, so the nested types are the only sources. Each passes its
 * fixed label as a.
 */
@Keep
sealed class AdSource private constructor(val a: String) {
    @Keep
    data class B(val p: String = "") : AdSource("Banner")

    @Keep
    data class LB(val p: String = "") : AdSource("Large Banner")

    @Keep
    object RB : AdSource("Rectangle Banner")

    @Keep
    object LeB : AdSource("Leaderboard Banner")

    @Keep
    data class AB(
        val w: Int, val t: String, val p: String = ""
    ) : AdSource("Adaptive Banner")

    @Keep
    data class CB(val w: Int, val h: Int) :
        AdSource("Custom Banner")

    /**
     * Field-less variants are singletons compared by identity. Data-class variants compare by
     * their fields, so two B with equal p are equal.
     */
    @Keep
    object I : AdSource("Interstitial")

    @Keep
    object R : AdSource("Rewarded")

    @Keep
    object RI : AdSource("Rewarded Interstitial")

    @Keep
    object AO : AdSource("App Open")

    @Keep
    object N : AdSource("Native")

    @Keep
    object FSN : AdSource("Full Screen Native")

    @Keep
    data class U(val p: String = "") : AdSource("Unified")

    @Keep
    data class LU(val p: String = "") : AdSource("Large Unified")

    @Keep
    object RU : AdSource("Rectangle Unified")

    @Keep
    object LeU : AdSource("Leaderboard Unified")

    @Keep
    data class AU(
        val w: Int, val t: String, val p: String = ""
    ) : AdSource("Adaptive Unified")

    @Keep
    data class CU(val w: Int, val h: Int) :
        AdSource("Custom Unified")
}
