package tech.jalvalor.admanager2

import callback.VoidCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.s3.ZZS3

/**
 * Serves a rewarded (or rewarded interstitial) placement with a GMA interstitial. An interstitial
 * has no reward event, so a reward is created on dismissal.
 */
class RewardedFromInterstitialFullScreenCallback(
    private val listener: CrackleAdListener,
    private val rewardListener: CrackleUserRewardListener,
    private val adapter: ZZS3,
    private val callback: VoidCallback
) : FullScreenContentCallback() {

    override fun onAdShowedFullScreenContent() {
        listener.onAdDisplayed()
    }

    override fun onAdImpression() {
        callback()
    }

    override fun onAdClicked() {
        listener.onAdClicked()
    }

    override fun onAdDismissedFullScreenContent() {
        // Dismissal reaches the listener before the default reward does.
        listener.onAdDismissed()
        rewardListener.onUserRewarded(CrackleReward())
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // No reward is granted on this path.
        listener.onAdFailedToShow(AdsError(adError.code, adError.message))
        AdMediationManager.reportSspException(
            "onAdFailedToShowFullScreenContentInRewarded=$adError",
            "ssp=s${adapter.name}&core=1.2.4&sv=${adapter.sdkVersion}&av=1.2.4.0"
        )
    }
}

/** A rewarded interstitial placement served with an interstitial relays the same events. */
typealias RewardedInterstitialFromInterstitialFullScreenCallback = RewardedFromInterstitialFullScreenCallback
