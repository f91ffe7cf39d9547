/*
 * Records an impression for a cached interstitial once invoked, pairing the ad's context with data
 * held by the CacheAd.
 */
package app.ads

import app.bidding.AdStatsRecorder
import app.bidding.CacheAd
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.ssp.SSP

class InterstitialShowAction(
    private val ad: CrackleInterstitialAd,
    private val cacheAd: CacheAd
) : Function0<Unit> {
    override fun invoke() {
        // Only ad.context comes from the ad; the unit info, in-house info and SSP all come from
        // cacheAd.
        AdStatsRecorder.recordImpression(
            cacheAd.adUnitInfo.b,
            cacheAd.inHouseInfo,
            ad.context,
            cacheAd.ssp
        )
    }
}
