/*
 * Continues rewarded-ad loading after an SSP error. The handler captures the complete request,
 * including both the ad listener and the reward listener, and passes it to the rewarded helper's
 * onSspFinished when the error arrives.
 */
package app.ads

import callbacks.VoidCallback
import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.core_sdk.ssp.SSP

/** Lambda (AdsError) -> Unit that continues rewarded ad loading through [CrackleRewardedAd.helper.onSspFinished]. */
internal class RewardedAdRetryHandler(
    private val context: Context,
    private val config: AdUnitInfo,
    private val placement: String,
    private val listener: CrackleAdListener?,
    private val rewardListener: CrackleUserRewardListener?,
    private val price: Double,
    private val isAutoShow: Boolean,
    private val onLoaded: VoidCallback,
    private val retryCount: Int,
    private val maxRetries: Int,
    private val adType: Int,
    private val adRequest: AdDetails,
    private val isBidding: Boolean,
    private val sspName: String,
    private val priority: Int,
    private val tracker: AdConfig2?,
) : ((AdsError) -> Unit) {
    /**
     * The AdsError is dropped and only the captured state is forwarded, in constructor order, so
     * both listeners stay attached to the continued load.
     */
    override fun invoke(it: AdsError) =
        CrackleRewardedAd.helper.onSspFinished(
            context, config, placement, listener, rewardListener, price, isAutoShow,
            onLoaded, retryCount, maxRetries, adType, adRequest, isBidding, sspName, priority, tracker
        )
}
