/*
 * Forwards one Vungle ad's playback events to the mediation listeners, for a rewarded flow shown
 * as an interstitial. Start, click and dismissal reach the ad listener, and impressions go to a
 * separate callback. Ending the ad also grants the reward. Load outcomes and leaving the app are
 * dropped. A failure to play is passed on and then reported with version details.
 */
package tech.jalvalor.vungle

import callbacks.VoidCallback
import report.ErrorMessageFormatter
import report.ErrorReportSender
import com.vungle.ads.BaseAd
import com.vungle.ads.L_2
import com.vungle.ads.VungleError
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

class InterstitialRewardListener(
    private val listener: CrackleAdListener,
    private val rewardListener: CrackleUserRewardListener,
    private val adapter: ZZS11,
    private val impressionCallback: VoidCallback
) : L_2 {

    override fun onAdStart(ad: BaseAd) {
        listener.onAdDisplayed()
    }

    override fun onAdImpression(ad: BaseAd) {
        impressionCallback.invoke()
    }

    override fun onAdEnd(ad: BaseAd) {
        listener.onAdDismissed()
        // The reward depends only on the end event, so any ad that ends pays out, always just
        // after dismissal.
        rewardListener.onUserRewarded(CrackleReward())
    }

    override fun onAdClicked(ad: BaseAd) {
        listener.onAdClicked()
    }

    override fun onAdLeftApplication(ad: BaseAd) {}

    override fun onAdFailedToLoad(ad: BaseAd, adError: VungleError) {}

    override fun onAdFailedToPlay(ad: BaseAd, adError: VungleError) {
        // The adapter turns the SDK error into the message text; that notice comes first so
        // reporting cannot delay it.
        listener.onAdFailedToShow(adapter.getInternalErrorMsg(adError))
        // Report the playback failure together with the SDK version info
        val message = "onAdFailedToPlayInterstitialInRewarded=${adError.message}"
        // The report starts from a fixed prefix that ErrorMessageFormatter extends, and send then
        // gets a further fixed fragment and the labelled error message.
        val builder = StringBuilder("ssp=s")
        val versionBuilder = ErrorMessageFormatter.append(adapter, builder, "&core=1.2.4&sv=")
        ErrorReportSender.send(adapter, versionBuilder, "&av=1.2.4.0", AdMediationManager, message)
    }

    override fun onAdLoaded(ad: BaseAd) {}

}
