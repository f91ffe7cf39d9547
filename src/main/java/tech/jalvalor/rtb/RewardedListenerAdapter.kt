/*
 * Connects a rewarded ad from the RTB SDK to the core listeners. Rewards arrive through
 * onUserRewarded and are converted before they reach rewardListener. Display, click and dismissal
 * pass straight to listener, and impressions trigger callback.
 */
package tech.jalvalor.rtb

import callback.VoidCallback
import tech.jalvalor.core_sdk.CrackleReward as CKLCrackleReward
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.cracklertbsdk.AdError
import tech.jalvalor.cracklertbsdk.data.AdDataFullScreen
import tech.jalvalor.cracklertbsdk.data.CrackleReward
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbRewardedAdListener
import tech.jalvalor.s10.ZZS10

internal class RewardedListenerAdapter(
    private val listener: CrackleAdListener,
    private val adapter: ZZS10,
    private val callback: VoidCallback,
    private val rewardListener: CrackleUserRewardListener
) :
    CrackleRtbRewardedAdListener {

    /**
     * Builds a core reward from the SDK's amount and label; nothing is paid on dismissal, so
     * within this class the user is rewarded only when the SDK calls this.
     */
    override fun onUserRewarded(rwd: CrackleReward) {
        rewardListener.onUserRewarded(CKLCrackleReward(rwd.amount, rwd.label))
    }

    override fun onAdLoadSucceeded(p: AdDataFullScreen) {
    }

    override fun onAdLoadFailed(error: AdError) {
    }

    override fun onAdImpression() {
        callback()
    }

    override fun onAdDisplayed() {
        listener.onAdDisplayed()
    }

    override fun onAdDismissed() {
        listener.onAdDismissed()
    }

    override fun onAdClicked() {
        listener.onAdClicked()
    }

    /**
     * The failure tag differs from the rewarded-interstitial adapter's only in its prefix.
     */
    override fun onAdFailedToDisplay(errMsg: String) {
        listener.onAdFailedToShow(adapter.getInternalErrorMsg())
        AdMediationManager.reportSspException(
            "onAdFailedToDisplayRewarded=$errMsg",
            "ssp=s${adapter.name}&core=1.2.4&sv=${adapter.sdkVersion}&av=1.2.4.0"
        )
    }

}
