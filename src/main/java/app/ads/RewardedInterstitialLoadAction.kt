/*
 * Holds a rewarded interstitial load's waterfall arguments, including the reward listener, so that
 * a later caller only has to supply the AdDetails. Invoking it re-enters
 * CrackleRewardedInterstitialAd.helper.requestSsps.
 */
package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.core_sdk.ssp.SSP

class RewardedInterstitialLoadAction(
    private val context: Context,
    private val adUnit: AdUnitInfo,
    private val adId: String,
    private val listener: CrackleAdListener?,
    private val rewardListener: CrackleUserRewardListener?,
    private val price: Double,
    private val autoShow: Boolean,
    private val onLoaded: () -> Unit,
    private val attempt: Int,
    private val maxAttempts: Int,
    private val error: AdsError,
    private val priority: Int,
) : (AdDetails) -> Unit {
    override fun invoke(factorsToUse: AdDetails) {
        // The literal true is the only argument that comes from neither the constructor nor the
        // call; attempt, maxAttempts, error and priority pass through unchanged.
        CrackleRewardedInterstitialAd.helper.requestSsps(context, adUnit, adId, listener, rewardListener, price, autoShow, onLoaded, attempt, maxAttempts, factorsToUse, true, error, priority)
    }
}
