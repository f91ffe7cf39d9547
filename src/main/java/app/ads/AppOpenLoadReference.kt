package app.ads

import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd

/** Bound reference to [CrackleAppOpenAd.requestAd]. */
internal class AppOpenLoadReference(private val receiver: CrackleAppOpenAd) : ((String) -> Unit) {
    /**
     * Passes the string straight to requestAd on the bound App Open ad.
     */
    override fun invoke(p0: String) = receiver.requestAd(p0)
}
