/*
 * Adapts an AdsError callback into a call to CrackleRewardedAd.helper.loadWaterfall. The eleven
 * constructor values are forwarded unchanged, and the error that triggered the handler is passed
 * along with them.
 */
package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * Passes the received ad error on to the SSP sequence loading of RewardedAd.
 */
class RewardedAdErrorHandler(
    private val context: Context,
    private val adConfig: AdUnitInfo,
    private val requestId: String,
    private val adListener: CrackleAdListener?,
    private val rewardListener: CrackleUserRewardListener?,
    private val bidPrice: Double,
    private val testMode: Boolean,
    private val onFailure: Function0<Unit>,
    private val timeout: Int,
    private val retryCount: Int,
    private val adDetails: AdDetails,
    private val position: Int
) : (AdsError) -> Unit {

    override fun invoke(adsError: AdsError) {
        // The literal true sits after adDetails, and the received adsError comes just before
        // position. Both are positional, so the order must match loadWaterfall's parameters. Each
        // error delivered starts its own waterfall call with the same captured arguments.
        CrackleRewardedAd.helper.loadWaterfall(
            context, adConfig, requestId,
            adListener, rewardListener,
            bidPrice, testMode, onFailure,
            timeout, retryCount, adDetails, true, adsError, position
        )
    }
}
