package tech.jalvalor.admanager2

import callback.VoidCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.s3.ZZS3

/**
 * Relays a shown GMA full-screen ad's events to the core listener. Impressions go to callback
 * rather than to the listener. A failure to show is passed on with the SDK's code and message and
 * reported.
 */
class InterstitialFullScreenCallback(
    private val listener: CrackleAdListener,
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
        listener.onAdDismissed()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        listener.onAdFailedToShow(AdsError(adError.code, adError.message))
        AdMediationManager.reportSspException(
            "onAdFailedToShowFullScreenContent=$adError",
            "ssp=s${adapter.name}&core=1.2.4&sv=${adapter.sdkVersion}&av=1.2.4.0"
        )
    }
}

/** The app open, rewarded and rewarded interstitial ads relay the same events. */
typealias AppOpenFullScreenCallback = InterstitialFullScreenCallback
typealias RewardedFullScreenCallback = InterstitialFullScreenCallback
typealias RewardedInterstitialFullScreenCallback = InterstitialFullScreenCallback
typealias RewardedInterstitialShowCallback = InterstitialFullScreenCallback
