package app.ads

import app.bidding.AdStatsRecorder
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.ssp.SSP

/** Records the reported CPM for the ad unit and SSP. */
class BidPriceReporter(
    private val adConfig: AdUnitInfo,
    private val ssp: SSP,
) : (Any?) -> Unit {
    override fun invoke(cpm: Any?) {
        // A null or non-Number cpm throws here instead of recording anything.
        AdStatsRecorder.recordRevenue(
            (cpm as Number).toDouble(),
            adConfig.b,
            ssp.getName()
        )
    }
}
