package app.ads.events

import app.vast.AdMarkupLoader
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd

class AdLoadTimeoutWaiter(private val ad: CrackleRtbRewardedAd) {
    /**
     * Reads ad.adMarkup when await() runs, not at construction.
     */
    suspend fun await(): Any? = AdMarkupLoader(ad.adMarkup, 30).load()
}
