/*
 * Starts a fresh app-open load from the receiver's context, request, listener and bid price.
 */
package app.ads

import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd

class AppOpenAdCacheLoader(private val receiver: CrackleAppOpenAd) : Function0<Unit> {
    override fun invoke() {
        // The current time in milliseconds, as a decimal string, is read anew on every invocation.
        CrackleAppOpenAd.loader.loadAppOpenAd(receiver.context, receiver.adRequest, System.currentTimeMillis().toString(), receiver.adListener, receiver.bidPrice)
    }
}
