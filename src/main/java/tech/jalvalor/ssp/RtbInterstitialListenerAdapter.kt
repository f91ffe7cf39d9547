/*
 * Relays events from a CrackleRtbInterstitialAdListener to a CrackleAdListener. Clicks, display
 * and dismissal pass straight through. An impression runs the supplied callback instead. Load
 * success and load failure are ignored here.
 */
package tech.jalvalor.ssp

import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.cracklertbsdk.AdError
import tech.jalvalor.cracklertbsdk.data.AdDataFullScreen
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbInterstitialAdListener
import tech.jalvalor.s13.ZZS13

internal class RtbInterstitialListenerAdapter(
    private val listener: CrackleAdListener,
    private val adapter: ZZS13,
    private val callback: () -> Unit
) : CrackleRtbInterstitialAdListener {
    override fun onAdLoadSucceeded(p: AdDataFullScreen) {}
    /**
     * The incoming errMsg is dropped; the listener always receives the adapter's internalErrorMsg.
     */
    override fun onAdFailedToDisplay(errMsg: String) = listener.onAdFailedToShow(adapter.internalErrorMsg)
    override fun onAdLoadFailed(error: AdError) {}
    override fun onAdClicked() = listener.onAdClicked()
    override fun onAdImpression() = callback.invoke()
    override fun onAdDisplayed() = listener.onAdDisplayed()
    override fun onAdDismissed() = listener.onAdDismissed()
}
