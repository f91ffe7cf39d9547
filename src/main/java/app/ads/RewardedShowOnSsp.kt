/*
 * Shows a cached rewarded ad through the SSP passed in, then drops the cache reference on the
 * CrackleRewardedAd. The SSP receives a listener built by CrackleRewardedAd.helper, a reward
 * listener wrapper, a show task and a bid price callback, all tied to the same cacheAd.
 */
package app.ads

import android.app.Activity
import app.bidding.CacheAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.ssp.SSP

/** Shows a cached rewarded ad on its SSP and clears the cached ad. */
class RewardedShowOnSsp(
    private val activity: Activity,
    private val rewardedAd: CrackleRewardedAd,
) : Function2<SSP, CacheAd, Unit> {
    override fun invoke(ssp: SSP, cacheAd: CacheAd) {
        val ad = cacheAd.ad
        // The listener is built with cacheAd.ssp rather than the ssp argument. It also gets a new
        // clock-based ad id, an empty lambda, a fresh AdDetails and the current time.
        ssp.showRewardedAd(
            activity,
            ad,
            CrackleRewardedAd.helper.createLoadListener(
                cacheAd.ssp,
                activity,
                cacheAd.adUnitInfo,
                System.currentTimeMillis().toString(),
                rewardedAd.adListener,
                rewardedAd.rewardListener,
                rewardedAd.bidPrice,
                true,
                {},
                0,
                0,
                0,
                AdDetails(),
                false,
                cacheAd.ssp,
                0,
                System.currentTimeMillis(),
                cacheAd.inHouseInfo,
                false
            ),
            MainThreadRewardListener(rewardedAd.rewardListener),
            RewardedAdShowTask(rewardedAd, cacheAd),
            BidPriceCallback(cacheAd),
            rewardedAd.adConfig.at
        )
        // The cache field is set to null as soon as showRewardedAd returns, not when the ad is
        // closed.
        rewardedAd.cachedAd = null
    }
}
