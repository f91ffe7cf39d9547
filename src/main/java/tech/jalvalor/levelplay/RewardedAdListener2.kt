/*
 * Bridges LevelPlay rewarded-ad callbacks to the Crackle listeners. Display, click and close
 * events go to the CrackleAdListener, and display failures are also reported through
 * EventReporter. Unlike the interstitial adapter, closing grants nothing: the reward listener is
 * called only from onAdRewarded.
 */
package tech.jalvalor.levelplay

import S7.EventReporter
import S7.QueryBuilder

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener

import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.s2.ZZS2

class RewardedAdListener2(
    private val adListener: CrackleAdListener,
    private val ssp: ZZS2,
    private val rewardListener: CrackleUserRewardListener,
) : LevelPlayRewardedAdListener {
    /**
     * Load success and failure are not forwarded, so the Crackle listener hears nothing until the
     * ad is shown or fails to show.
     */
    override fun onAdLoaded(adInfo: LevelPlayAdInfo) {}

    override fun onAdLoadFailed(error: LevelPlayAdError) {}

    override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
        adListener.onAdDisplayed()
    }

    override fun onAdDisplayFailed(error: LevelPlayAdError, adInfo: LevelPlayAdInfo) {
        adListener.onAdFailedToShow(ssp.getInternalErrorMsg(error))
        val manager = AdMediationManager
        val message = "onAdDisplayFailedRewardedInterstitial=${error.errorMessage}"
        val builder = StringBuilder("ssp=s")
        val query = QueryBuilder.appendSdkVersion(ssp, builder, "&core=1.2.4&sv=")
        // The report has the same shape as in the interstitial adapter; only the message prefix
        // differs.
        EventReporter.report(ssp, query, "&av=1.2.4.0", manager, message)
    }

    override fun onAdClicked(adInfo: LevelPlayAdInfo) {
        adListener.onAdClicked()
    }

    override fun onAdClosed(adInfo: LevelPlayAdInfo) {
        adListener.onAdDismissed()
    }

    override fun onAdInfoChanged(adInfo: LevelPlayAdInfo) {}

    /**
     * LevelPlay's reward name becomes the Crackle type, so a reward named "coins" with amount 5
     * arrives as amount 5 and type "coins".
     */
    override fun onAdRewarded(reward: LevelPlayReward, adInfo: LevelPlayAdInfo) {
        rewardListener.onUserRewarded(
            CrackleReward(
                amount = reward.amount,
                type = reward.name
            )
        )
    }
}
