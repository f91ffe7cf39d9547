/*
 * Each string passed in goes unchanged to requestAd on the single receiver fixed at construction.
 */
package app.ads

import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd

// Bound reference to CrackleInterstitialAd.requestAd
internal class InterstitialLoadReference(
    private val receiver: CrackleInterstitialAd,
) : (String) -> Unit {

    override fun invoke(p1: String) {
        receiver.requestAd(p1)
    }
}
