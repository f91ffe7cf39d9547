/*
 * Wraps a reload of an existing ad view so that it can be scheduled; invoking it reloads that view
 * with the stored ad unit and request id.
 */
package app.ads

import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.ads.CrackleAdView

class AdViewRefreshAction(
    private val view: CrackleAdView,
    private val adUnit: AdUnitInfo,
    private val adId: String
) : () -> Unit {
    override fun invoke() {
        view.loadAdInternal(adRequestId = adId, adUnitInfo = adUnit)
    }
}
