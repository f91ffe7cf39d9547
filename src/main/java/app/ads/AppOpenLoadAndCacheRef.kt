/*
 * Runs CrackleAppOpenAd.loader.loadAppOpenAd with the receiver's context, request, listener and
 * bid price as read at each run, plus a fresh millisecond timestamp string.
 */
package app.ads

import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd

/**
 * Bound method reference: CrackleAppOpenAd.loadAndCacheAd()
 */
class AppOpenLoadAndCacheRef(
    private val receiver: CrackleAppOpenAd,
) : () -> Unit {
    override fun invoke() {
        CrackleAppOpenAd.loader.loadAppOpenAd(
            receiver.context,
            receiver.adRequest,
            System.currentTimeMillis().toString(),
            receiver.adListener,
            receiver.bidPrice,
        )
    }
}
