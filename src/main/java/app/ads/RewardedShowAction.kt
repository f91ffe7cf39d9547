/*
 * Resumes a rewarded ad waterfall once `AdDetails` arrive. It calls
 * `CrackleRewardedAd.helper.loadWaterfall` with the captured context, ad unit, placement,
 * listeners, price, preload setting, `onShown`, index and `maxAttempts`, followed by the incoming
 * details, a literal `true`, the captured error and priority.
 */
package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

class RewardedShowAction(
    private val context: Context,
    private val adConfig: AdUnitInfo,
    private val placement: String,
    private val listener: CrackleAdListener?,
    private val rewardListener: CrackleUserRewardListener?,
    private val price: Double,
    private val isPreload: Boolean,
    private val onShown: () -> Unit,
    private val index: Int,
    private val maxAttempts: Int,
    private val error: AdsError,
    private val priority: Int,
) : Function1<AdDetails, Unit> {
    /**
     * The error handed on was fixed at construction. Only the details come from this call.
     */
    override fun invoke(p1: AdDetails) {
        CrackleRewardedAd.helper.loadWaterfall(
            context,
            adConfig,
            placement,
            listener,
            rewardListener,
            price,
            isPreload,
            onShown,
            index,
            maxAttempts,
            p1,
            true,
            error,
            priority,
        )
    }
}
