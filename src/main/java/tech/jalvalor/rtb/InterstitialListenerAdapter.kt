/*
 * Forwards show-phase events of a plain interstitial from the RTB SDK listener to the core
 * CrackleAdListener, with no reward handling. Impressions go only to callback, and display
 * failures go both to the listener and to AdMediationManager's exception report.
 */
package tech.jalvalor.rtb

import callback.VoidCallback
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.cracklertbsdk.AdError
import tech.jalvalor.cracklertbsdk.data.AdDataFullScreen
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbInterstitialAdListener
import tech.jalvalor.s10.ZZS10

internal class InterstitialListenerAdapter(
    private val listener: CrackleAdListener,
    private val adapter: ZZS10,
    private val callback: VoidCallback
) :
    CrackleRtbInterstitialAdListener {

    /**
     * Load success and failure are swallowed here.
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
    }

    override fun onAdClicked() {
        listener.onAdClicked()
    }

    /**
     * errMsg is kept out of the listener call and appears only in the report's first string.
     */
    override fun onAdFailedToDisplay(errMsg: String) {
        listener.onAdFailedToShow(adapter.getInternalErrorMsg())
        AdMediationManager.reportSspException(
            "onAdFailedToDisplayInterstitial=$errMsg",
            "ssp=s${adapter.name}&core=1.2.4&sv=${adapter.sdkVersion}&av=1.2.4.0"
        )
    }

}
