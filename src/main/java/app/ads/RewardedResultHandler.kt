/*
 * Bridges a result to a rewarded interstitial load from one fixed SSP. On each AdDetails,
 * CrackleRewardedInterstitialAd.helper.requestSspLoad gets the captured context, request, ad
 * listener, reward listener, counters, SSP name, priority and optional config. Both listeners are
 * nullable and are passed as held.
 */
package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.core_sdk.ssp.SSP

internal class RewardedResultHandler(
    private val result: Pair<List<String>, List<*>>,
    private val ssp: SSP,
    private val context: Context,
    private val request: AdUnitInfo,
    private val adUnitId: String,
    private val listener: CrackleAdListener?,
    private val rewardListener: CrackleUserRewardListener?,
    private val bidPrice: Double,
    private val fillEnabled: Boolean,
    private val callback: () -> Unit,
    private val sequence: Int,
    private val attempt: Int,
    private val retries: Int,
    private val cached: Boolean,
    private val sspName: String,
    private val sspPriority: Int,
    private val adConfig: AdConfig2?
) : (AdDetails) -> Unit {

    /**
     * Token and price come from the result, which is also passed whole with the reward listener.
     * The first list of result is passed on; true is always passed.
     */
    override fun invoke(p1: AdDetails) {
        // Fields i and p come from the AdDetails delivered now, not from result, and are passed
        // beside that same object. result.first, a List<String>, follows, then a constant true.
        CrackleRewardedInterstitialAd.helper.requestSspLoad(
            ssp,
            context,
            request,
            adUnitId,
            listener,
            rewardListener,
            bidPrice,
            fillEnabled,
            callback,
            sequence,
            attempt,
            retries,
            cached,
            sspName,
            sspPriority,
            adConfig,
            p1.i,
            p1.p,
            p1,
            result.first,
            true
        )
    }

}
