/*
 * Adapts LevelPlay interstitial callbacks to the Crackle listeners. Display, click and close
 * events go to the CrackleAdListener, while load and info-change callbacks are ignored. A failed
 * display is passed on with a message translated by ssp and is also reported through
 * EventReporter. Closing the ad also notifies the reward listener, so every close yields a
 * CrackleReward built with its default values.
 */
package tech.jalvalor.levelplay

import S7.EventReporter
import S7.QueryBuilder

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener

import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.s2.ZZS2

class InterstitialAdListener3(
    private val adListener: CrackleAdListener,
    private val ssp: ZZS2,
    private val rewardListener: CrackleUserRewardListener,
) : LevelPlayInterstitialAdListener {
    // Load callbacks are not forwarded to the Crackle listener
    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {}

    override fun onAdLoadFailed(error: LevelPlayAdError) {}

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        adListener.onAdDisplayed()
    }

    override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
        adListener.onAdFailedToShow(ssp.getInternalErrorMsg(error))
        val manager = AdMediationManager
        val message = "onAdDisplayFailedInterstitialInRewardedInt=${error.errorMessage}"
        val builder = StringBuilder("ssp=s")
        // QueryBuilder extends the "ssp=s" prefix using ssp and the core-version fragment.
        // EventReporter then gets that query, the "&av=" suffix and a message holding LevelPlay's
        // raw error text, while the listener above only received the translated message.
        val query = QueryBuilder.appendSdkVersion(ssp, builder, "&core=1.2.4&sv=")
        EventReporter.report(ssp, query, "&av=1.2.4.0", manager, message)
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        adListener.onAdClicked()
    }

    override fun onAdClosed(adInfo: LevelPlayAdInfo) {
        adListener.onAdDismissed()
        // The dismissal is sent before the reward.
        rewardListener.onUserRewarded(CrackleReward())
    }

    override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {}
}
