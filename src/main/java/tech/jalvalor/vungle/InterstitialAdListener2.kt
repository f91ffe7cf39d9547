/*
 * Forwards show-phase callbacks of a Vungle interstitial ad to a CrackleAdListener. Start, end and
 * click become displayed, dismissed and clicked. Impressions run the supplied callback instead of
 * the listener. Load events and leaving the app are ignored.
 */
package tech.jalvalor.vungle

import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class InterstitialAdListener2(
    private val listener: CrackleAdListener,
    private val adapter: ZZS11,
    private val onImpressionCallback: () -> Unit
) : InterstitialAdListener {
    override fun onAdLoaded(baseAd: BaseAd) {}

    override fun onAdStart(baseAd: BaseAd) {
        listener.onAdDisplayed()
    }

    override fun onAdImpression(baseAd: BaseAd) {
        onImpressionCallback.invoke()
    }

    override fun onAdEnd(baseAd: BaseAd) {
        listener.onAdDismissed()
    }

    override fun onAdClicked(baseAd: BaseAd) {
        listener.onAdClicked()
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {}

    /**
     * A play failure reaches both the listener, through the adapter's error text, and
     * AdMediationManager's error report, tagged as interstitial.
     */
    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        listener.onAdFailedToShow(adapter.getInternalErrorMsg(adError))
        AdMediationManager.reportError(
            errorMsg = "onAdFailedToPlayInterstitial=${adError.message}",
            "ssp=s${adapter.sspId}&core=1.2.4&sv=${adapter.sdkVersion}&av=1.2.4.0"
        )
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {}
}
