/*
 * Records each reported price as revenue against request field b and the SSP's name string.
 */
package app.ads

import app.bidding.AdStatsRecorder
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.ssp.SSP

internal class PriceLogger(
    private val request: AdUnitInfo,
    private val ssp: SSP,
) : (Double) -> Unit {

    override fun invoke(p1: Double) {
        AdStatsRecorder.recordRevenue(p1, request.b,ssp.name)
    }
}
