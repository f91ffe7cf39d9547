/*
 * Bridges Vungle rewarded-ad callbacks to the mediation layer for a rewarded interstitial.
 * Display, click and dismissal go to the ad listener, impressions to a separate callback, and the
 * reward to the reward listener. Unlike the interstitial-based listeners, ending the ad grants
 * nothing; only the SDK's reward event pays out. Load results and leaving the app are not
 * forwarded, and a play failure is both passed on and reported.
 */
package tech.jalvalor.vungle

import callbacks.VoidCallback
import report.ErrorMessageFormatter
import report.ErrorReportSender
import com.vungle.ads.BaseAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.VungleError
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

class RewardedInterstitialListener(
    private val listener: CrackleAdListener,
    private val adapter: ZZS11,
    private val impressionCallback: VoidCallback,
    private val rewardListener: CrackleUserRewardListener
): RewardedAdListener{

    override fun onAdStart(ad: BaseAd) {
        listener.onAdDisplayed()
    }

    override fun onAdImpression(ad: BaseAd) {
        impressionCallback.invoke()
    }

    override fun onAdEnd(ad: BaseAd) {
        // Dismissal alone, since the reward arrives through onAdRewarded and may come before or
        // without an end.
        listener.onAdDismissed()
    }

    override fun onAdClicked(ad: BaseAd) {
        listener.onAdClicked()
    }

    override fun onAdLeftApplication(ad: BaseAd) {}

    override fun onAdRewarded(ad: BaseAd) {
        // Each reward event yields one default CrackleReward; duplicates from the SDK would reward
        // twice.
        rewardListener.onUserRewarded(CrackleReward())
    }

    override fun onAdFailedToLoad(ad: BaseAd, adError: VungleError) {}

    override fun onAdFailedToPlay(ad: BaseAd, adError: VungleError){
        // The listener learns of the failure before the report is assembled, so a failure in
        // reporting cannot suppress it.
        listener.onAdFailedToShow(adapter.getInternalErrorMsg(adError))
        // Report the playback failure together with the SDK version info
        val message = "onAdFailedToPlayRewardedInterstitial=${adError.message}"
        // The builder holds a fixed prefix; ErrorMessageFormatter adds version fragments, and send
        // combines them with this listener's label.
        val builder = StringBuilder("ssp=s")
        val versionBuilder = ErrorMessageFormatter.append(adapter, builder, "&core=1.2.4&sv=")
        ErrorReportSender.send(adapter, versionBuilder, "&av=1.2.4.0", AdMediationManager, message)
    }

    override fun onAdLoaded(ad: BaseAd) {}
}
