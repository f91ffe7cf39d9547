/*
 * Reports a received revenue value with the unit's b field and the SSP's name.
 */
package app.ads

import app.bidding.AdStatsRecorder
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.ssp.SSP

class PriceReporter(
    private val adConfig: AdUnitInfo,
    private val ssp: SSP
) : (Any) -> Unit {
    override fun invoke(revenue: Any) {
        // The value is widened to Double; a non-Number value fails the cast.
        AdStatsRecorder.recordRevenue((revenue as Number).toDouble(), adConfig.b, ssp.getName())
    }
}
