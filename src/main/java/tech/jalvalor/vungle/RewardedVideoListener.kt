/*
 * Adapts Vungle rewarded-video events for the mediation layer's listeners. Showing, clicking and
 * closing reach the ad listener, and impressions reach a separate callback. The reward comes only
 * from the SDK's reward event, not from the ad ending. Load callbacks and leaving the app forward
 * nothing. When playback fails, the listener is told with the adapter's message, and an error
 * report follows.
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

class RewardedVideoListener(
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
        // No reward here; a video closed early gets dismissed without the reward listener hearing
        // anything.
        listener.onAdDismissed()
    }

    override fun onAdClicked(ad: BaseAd) {
        listener.onAdClicked()
    }

    override fun onAdLeftApplication(ad: BaseAd) {}

    override fun onAdRewarded(ad: BaseAd) {
        // Each SDK reward event forwards one reward built with default values, independent of when
        // the ad closes.
        rewardListener.onUserRewarded(CrackleReward())
    }

    override fun onAdFailedToLoad(ad: BaseAd, adError: VungleError) {}

    override fun onAdFailedToPlay(ad: BaseAd, adError: VungleError){
        // This notice is sent before reporting starts, so an exception while reporting cannot stop
        // it.
        listener.onAdFailedToShow(adapter.getInternalErrorMsg(adError))
        // Report the playback failure together with the SDK version info
        val message = "onAdFailedToPlayRewarded=${adError.message}"
        // The fixed prefix is extended by ErrorMessageFormatter, then send adds a final fragment
        // and the error label naming this rewarded path.
        val builder = StringBuilder("ssp=s")
        val versionBuilder = ErrorMessageFormatter.append(adapter, builder, "&core=1.2.4&sv=")
        ErrorReportSender.send(adapter, versionBuilder, "&av=1.2.4.0", AdMediationManager, message)
    }

    override fun onAdLoaded(ad: BaseAd) {}
}
