package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep

/**
 * Sealed with a private constructor, so the nested types are the only formats. Each passes its
 * fixed label as a (read as label too). The long names are aliases of the short ones: the same
 * classes and objects, so they compare and hash alike as map keys.
 */
@Keep
sealed class AdFormat private constructor(val a: String) {
    val label: String get() = a

    typealias Banner = B
    typealias BannerFormat = B
    typealias BannerFormat2 = B
    typealias LargeBannerFormat = LB
    typealias RectangleBannerFormat = RB
    typealias LeaderboardBannerFormat = LeB
    typealias AdaptiveBannerFormat = AB
    typealias CustomBannerFormat = CB
    typealias InterstitialFormat = I
    typealias Rewarded = R
    typealias RewardedFormat = R
    typealias RewardedInterstitialFormat = RI
    typealias AppOpenFormat = AO
    typealias NativeFormat = N
    typealias FullScreenNativeFormat = FSN
    typealias UnifiedFormat = U
    typealias LargeUnifiedFormat = LU
    typealias RectangleUnifiedFormat = RU
    typealias LeaderboardUnifiedFormat = LeU
    typealias AdaptiveUnifiedFormat = AU
    typealias CustomUnifiedFormat = CU

    @Keep
    data class B(val p: String = "") : AdFormat("Banner")

    @Keep
    data class LB(val p: String = "") : AdFormat("Large Banner")

    @Keep
    object RB : AdFormat("Rectangle Banner")

    @Keep
    object LeB : AdFormat("Leaderboard Banner")

    @Keep
    data class AB(
        val w: Int, val t: String, val p: String = ""
    ) : AdFormat("Adaptive Banner")

    @Keep
    data class CB(val w: Int, val h: Int) :
        AdFormat("Custom Banner")

    /**
     * Field-less variants are singletons compared by identity. Data-class variants compare by
     * their fields, so two B with equal p are equal.
     */
    @Keep
    object I : AdFormat("Interstitial")

    @Keep
    object R : AdFormat("Rewarded")

    @Keep
    object RI : AdFormat("Rewarded Interstitial")

    @Keep
    object AO : AdFormat("App Open")

    @Keep
    object N : AdFormat("Native")

    @Keep
    object FSN : AdFormat("Full Screen Native")

    @Keep
    data class U(val p: String = "") : AdFormat("Unified")

    @Keep
    data class LU(val p: String = "") : AdFormat("Large Unified")

    @Keep
    object RU : AdFormat("Rectangle Unified")

    @Keep
    object LeU : AdFormat("Leaderboard Unified")

    @Keep
    data class AU(
        val w: Int, val t: String, val p: String = ""
    ) : AdFormat("Adaptive Unified")

    @Keep
    data class CU(val w: Int, val h: Int) :
        AdFormat("Custom Unified")
}
