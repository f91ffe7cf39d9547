/*
 * Builds a fallback CoreConfig that holds a fixed list of ad units, one for each ad format. It
 * also gives a Context data-store extension and a random string helper. Each call to
 * buildDefaultConfig creates a new list, and nothing is cached between calls. The units are
 * wrapped in a ThreadSafeList backed by a CopyOnWriteArrayList, so callers can read the list while
 * others change it.
 */
package app.bidding

import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.CoreConfig

object DefaultAdConfig {

    /**
     * Delegates to AdConfigRepository.dataStoreDelegate. Because it is a member extension, it can
     * only be used where DefaultAdConfig is the receiver in scope, for example inside
     * with(DefaultAdConfig).
     */
    val Context.dataStore by AdConfigRepository.dataStoreDelegate

    /**
     * Returns ten characters, each drawn on its own with replacement, so characters can repeat and
     * the output changes on every call.
     */
    fun randomAlphanumeric(): String {
        // Pool of 62 characters: 26 lowercase letters, 26 uppercase letters and 10 digits.
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        return (1..10).map { chars.random() }.joinToString("")
    }

    /**
     * Returns seventeen units. The name "DefaultBanner" is shared by twelve of them, and several
     * paths repeat, so entries such as BannerFormat and LeB differ only in a.
     */
    fun buildDefaultConfig(): CoreConfig {
        // Formats that take arguments are built with zero or empty arguments, and only their label
        // is read.
        val adUnits = ThreadSafeList(
            CopyOnWriteArrayList(
                listOf(
                    AdUnitInfo(
                        a = AdFormat.AO.label,
                        b = "DefaultAppOpen",
                        c = "/NETWORK_CODE/default/APO_9999_9999_1"
                    ),
                    AdUnitInfo(
                        a = AdFormat.InterstitialFormat.label,
                        b = "DefaultInterstitial",
                        c = "/NETWORK_CODE/default/INT_9999_9999_1"
                    ),
                    AdUnitInfo(
                        a = AdFormat.RewardedFormat.label,
                        b = "DefaultRewardedVideo",
                        c = "/NETWORK_CODE/default/RWD_9999_9999_1"
                    ),
                    AdUnitInfo(
                        a = AdFormat.RI.label,
                        b = "DefaultRewardedInterstitial",
                        c = "/NETWORK_CODE/default/RWI_9999_9999_1"
                    ),
                    AdUnitInfo(
                        a = AdFormat.NativeFormat.label,
                        b = "DefaultNative",
                        c = "/NETWORK_CODE/default/NAT_0001_0001_1"
                    ),
                    AdUnitInfo(
                        a = AdFormat.BannerFormat().label,
                        b = "DefaultBanner",
                        c = "/NETWORK_CODE/default/BAN_0050_0320_1"
                    ),
                    AdUnitInfo(
                        a = AdFormat.LB().label,
                        b = "DefaultBanner",
                        c = "/NETWORK_CODE/default/BAN_0100_0320_1"
                    ),
                    AdUnitInfo(
                        a = AdFormat.RB.label,
                        b = "DefaultBanner",
                        c = "/NETWORK_CODE/default/BAN_0250_0300_1"
                    ),
                    AdUnitInfo(
                        a = AdFormat.LeB.label,
                        b = "DefaultBanner",
                        c = "/NETWORK_CODE/default/BAN_0050_0320_1"
                    ),
                    AdUnitInfo(
                        a = AdFormat.AB(0, "").label,
                        b = "DefaultBanner",
                        c = "/NETWORK_CODE/default/ADP_0001_0001_1"
                    ),
                    AdUnitInfo(
                        a = AdFormat.CB(0, 0).label,
                        b = "DefaultBanner",
                        c = "/NETWORK_CODE/default/CUS_0001_0001_1"
                    ),
                    AdUnitInfo(
                        a = AdFormat.UnifiedFormat().label,
                        b = "DefaultBanner",
                        c = "/NETWORK_CODE/default/BAN_0050_0320_1"
                    ),
                    AdUnitInfo(
                        a = AdFormat.LU().label,
                        b = "DefaultBanner",
                        c = "/NETWORK_CODE/default/BAN_0100_0320_1"
                    ),
                    AdUnitInfo(
                        a = AdFormat.RU.label,
                        b = "DefaultBanner",
                        c = "/NETWORK_CODE/default/BAN_0250_0300_1"
                    ),
                    AdUnitInfo(
                        a = AdFormat.LeU.label,
                        b = "DefaultBanner",
                        c = "/NETWORK_CODE/default/BAN_0050_0320_1"
                    ),
                    AdUnitInfo(
                        a = AdFormat.AU(0, "").label,
                        b = "DefaultBanner",
                        c = "/NETWORK_CODE/default/ADP_0001_0001_1"
                    ),
                    AdUnitInfo(
                        a = AdFormat.CU(0, 0).label,
                        b = "DefaultBanner",
                        c = "/NETWORK_CODE/default/CUS_0001_0001_1"
                    )
                )
            )
        )

        // Only b is passed, so every other CoreConfig field keeps its constructor default.
        return CoreConfig(b = adUnits)
    }
}
