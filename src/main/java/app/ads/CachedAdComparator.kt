package app.ads

import app.bidding.CacheAd
import tech.jalvalor.core_sdk.core.AdMediationManager

/**
 * Keeps the ad cache in the order AdMediationManager.addAd inserts into it: highest eCpm first.
 * The sort is stable, so ads of equal eCpm keep their order.
 */
class CachedAdComparator : Comparator<CacheAd> {
    override fun compare(a: CacheAd, b: CacheAd): Int = compareValues(b.crackleAd.eCpm, a.crackleAd.eCpm)
}
