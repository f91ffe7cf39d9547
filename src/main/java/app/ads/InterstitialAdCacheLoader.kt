/*
 * Starts an interstitial load through InterstitialAdLoader, reusing the receiver's stored request,
 * listener and bid price.
 */
package app.ads

import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd

class InterstitialAdCacheLoader(private val receiver: CrackleInterstitialAd) : Function0<Unit> {
    override fun invoke() {
        // The time-based string argument is computed on each call rather than stored.
        InterstitialAdLoader.loadAd(receiver.context, receiver.adRequest, System.currentTimeMillis().toString(), receiver.adListener, receiver.bidPrice)
    }
}
