/*
 * Restarts a rewarded ad load from scratch through the helper's waterfall. Only the context,
 * config, listeners, price, completion callback and ad type are kept from its owner.
 */
package app.ads

import android.content.Context
import callbacks.VoidCallback
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

/**
 * VoidCallback that calls loadSspSequence on [CrackleRewardedAd.helper] with default [AdDetails]
 * and the internal error.
 */
internal class RewardedAdShowAction(
    private val context: Context,
    private val config: AdUnitInfo,
    private val adListener: CrackleAdListener?,
    private val rewardListener: CrackleUserRewardListener?,
    private val price: Double,
    private val onComplete: VoidCallback,
    private val adType: Int,
) : VoidCallback {
    override fun invoke() {
        // Each call builds a fresh start: the current time in milliseconds as the string argument,
        // false for both booleans, zero for both counters, an empty AdDetails and the internal
        // error.
        CrackleRewardedAd.helper.loadWaterfall(
            context, config,
            System.currentTimeMillis().toString(),
            adListener, rewardListener, price, false,
            onComplete, 0, 0,
            AdDetails(), false, AdErrors.internalError, adType
        )
    }
}
