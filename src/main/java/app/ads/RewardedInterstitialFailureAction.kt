/*
 * Takes no input, so it asks CrackleRewardedInterstitialAd.helper.requestSsps to proceed with
 * fixed defaults instead of values from a real response.
 */
package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

class RewardedInterstitialFailureAction(
    private val context: Context,
    private val adConfig: AdUnitInfo,
    private val requestId: String,
    private val adListener: CrackleAdListener?,
    private val rewardListener: CrackleUserRewardListener?,
    private val bidPrice: Double,
    private val testMode: Boolean,
    private val onFailure: Function0<Unit>,
    private val timeout: Int
) : Function0<Unit> {
    override fun invoke() {
        // Two zeros, a new empty AdDetails, false and AdErrors.internalError fill the positions
        // between onFailure and timeout. Since no error object is available, the fixed
        // internalError is used every time.
        CrackleRewardedInterstitialAd.helper.requestSsps(
            context, adConfig, requestId,
            adListener, rewardListener, bidPrice, testMode, onFailure,
            0, 0, AdDetails(), false,
            AdErrors.internalError, timeout
        )
    }
}
