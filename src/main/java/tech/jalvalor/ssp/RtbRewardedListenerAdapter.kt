/*
 * Relays rewarded RTB ad events to a CrackleAdListener and an optional CrackleUserRewardListener.
 * Clicks, display and dismissal are passed on directly, and impressions run the supplied callback.
 * Display failures report the adapter's internalErrorMsg, and load results are ignored.
 */
package tech.jalvalor.ssp

import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.cracklertbsdk.AdError
import tech.jalvalor.cracklertbsdk.data.AdDataFullScreen
import tech.jalvalor.cracklertbsdk.data.CrackleReward
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbRewardedAdListener
import tech.jalvalor.s13.ZZS13

internal class RtbRewardedListenerAdapter(
    private val listener: CrackleAdListener,
    private val adapter: ZZS13,
    private val callback: () -> Unit,
    private val rewardListener: CrackleUserRewardListener?
) : CrackleRtbRewardedAdListener {
    override fun onAdLoadSucceeded(p: AdDataFullScreen) {}
    override fun onAdFailedToDisplay(errMsg: String) = listener.onAdFailedToShow(adapter.internalErrorMsg)
    override fun onAdLoadFailed(error: AdError) {}
    override fun onAdClicked() = listener.onAdClicked()
    override fun onAdImpression() = callback.invoke()
    override fun onAdDisplayed() = listener.onAdDisplayed()
    override fun onAdDismissed() = listener.onAdDismissed()

    /**
     * The fields of rwd are not read: a new core CrackleReward is built with its default
     * constructor. Nothing happens when rewardListener is null.
     */
    override fun onUserRewarded(rwd: CrackleReward) {
        rewardListener?.onUserRewarded(tech.jalvalor.core_sdk.CrackleReward())
    }
}
