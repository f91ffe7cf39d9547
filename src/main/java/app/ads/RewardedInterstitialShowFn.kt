/*
 * Shows a cached rewarded interstitial. It first builds the ad's data with
 * `RewardedInterstitialLoader.loadAd`, using the cached SSP, a timestamp placement, zero counters
 * and a new `AdDetails`. It then asks the SSP `p1` to show the cached response, wrapping the
 * reward listener, event reporting and revenue reporting around the cache entry. Finally it clears
 * the ad's `cachedAd`.
 */
package app.ads

import android.app.Activity
import app.bidding.CacheAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.ssp.SSP

class RewardedInterstitialShowFn(
    private val activity: Activity,
    private val ad: CrackleRewardedInterstitialAd,
) : Function2<SSP, CacheAd, Unit> {
    /**
     * `p1` does the showing, while the cached entry's own SSP (`p2.ssp`) is what `loadAd`
     * receives, in two argument positions.
     */
    override fun invoke(p1: SSP, p2: CacheAd) {
        val ssp = p2.ssp
        val response = p2.ad
        val adUnitInfo = p2.adUnitInfo
        val adData = RewardedInterstitialLoader.loadAd(
            ssp,
            activity,
            adUnitInfo,
            System.currentTimeMillis().toString(),
            ad.adListener,
            ad.rewardListener,
            ad.bidPrice,
            true,
            EmptyAction2,
            0,
            0,
            0,
            AdDetails(),
            false,
            ssp,
            0,
            System.currentTimeMillis(),
            p2.inHouseInfo,
            false,
        )

        // The response shown is the one stored in the cache entry, together with the data just
        // built for it.
        p1.showRewardedInterstitialAd(
            activity,
            response,
            adData,
            MainThreadRewardListener(ad.rewardListener),
            RewardedInterstitialEventReporter(ad, p2),
            MediationRevenueReporter(p2),
            ad.adConfig.at
        )

        // Cleared only after the show call, so a later show needs a new cache entry.
        ad.cachedAd = null
    }
}
