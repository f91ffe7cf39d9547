/*
 * Loads the VAST ad from the rewarded ad's stored markup through AdMarkupLoader, passing 30 as its
 * second argument.
 */
package app.ads.events

import app.vast.AdMarkupLoader
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd
import tech.jalvalor.cracklertbsdk.vast.VastAd

class AdLoadTimeoutWaiter(private val ad: CrackleRtbRewardedAd) {
    suspend fun await(): VastAd? = AdMarkupLoader(ad.adMarkup, 30).load()
}
