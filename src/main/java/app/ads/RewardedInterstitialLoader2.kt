/*
 * When invoked, starts the SSP request chain for a rewarded interstitial ad. Only the context,
 * placement, listeners, price, failure callback and attempt count come from the caller; every
 * other argument is fixed.
 */
package app.ads

import functions.VoidCallback
import android.content.Context
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd

/**
 * Loads a rewarded interstitial ad request via the SDK loader.
 */
class RewardedInterstitialLoader2(
    private val context: Context,
    private val placement: AdUnitInfo,
    private val adListener: CrackleAdListener?,
    private val rewardListener: CrackleUserRewardListener?,
    private val price: Double,
    private val onFailure: VoidCallback,
    private val attemptCount: Int
) : VoidCallback {

    override fun invoke() {
        // The third argument is the current time in milliseconds, as text. Both flags are false,
        // both counters start at zero, bid details are a new empty AdDetails, and
        // AdErrors.internalError is the starting error.
        CrackleRewardedInterstitialAd.helper.requestSsps(
            context,
            placement,
            System.currentTimeMillis().toString(),
            adListener,
            rewardListener,
            price,
            false,
            onFailure,
            0,
            0,
            AdDetails(),
            false,
            AdErrors.internalError,
            attemptCount
        )
    }
}
