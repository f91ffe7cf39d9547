/*
 * Relays show-phase events of an interstitial served in a rewarded-interstitial slot from the RTB
 * SDK listener to the core listeners. Display, click and dismissal go to listener, and dismissal
 * also pays a default reward through rewardListener. Impressions only run callback, and display
 * failures are reported twice.
 */
package tech.jalvalor.rtb

import callback.VoidCallback
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.cracklertbsdk.AdError
import tech.jalvalor.cracklertbsdk.data.AdDataFullScreen
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbInterstitialAdListener
import tech.jalvalor.s10.ZZS10

internal class InterstitialInRewardedIntListenerAdapter(
    private val listener: CrackleAdListener,
    private val rewardListener: CrackleUserRewardListener,
    private val adapter: ZZS10,
    private val callback: VoidCallback
) :
    CrackleRtbInterstitialAdListener {

    /**
     * Load results are not relayed from here; only show-phase events reach the core listeners.
     */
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
        // An interstitial shown in place of a rewarded interstitial grants the default reward on dismissal
        rewardListener.onUserRewarded(CrackleReward())
    }

    override fun onAdClicked() {
        listener.onAdClicked()
    }

    /**
     * The listener gets the adapter's internal message, while errMsg only reaches the exception
     * report, tagged with the adapter name and SDK version.
     */
    override fun onAdFailedToDisplay(errMsg: String) {
        listener.onAdFailedToShow(adapter.getInternalErrorMsg())
        AdMediationManager.reportSspException(
            "onAdFailedToDisplayInterstitialInRewardedInt=$errMsg",
            "ssp=s${adapter.name}&core=1.2.4&sv=${adapter.sdkVersion}&av=1.2.4.0"
        )
    }

}
