package app.ads

import app.bidding.AdStatsRecorder
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.ssp.SSP

/** Records the CPM reported by the SSP for the ad unit. */
class SspPriceReporter(
    private val adConfig: AdUnitInfo,
    private val ssp: SSP,
) : (Any?) -> Unit {
    override fun invoke(cpm: Any?) {
        // cpm is cast to Number; a null or another type throws instead of recording.
        AdStatsRecorder.recordRevenue(
            (cpm as Number).toDouble(),
            adConfig.b,
            ssp.getName()
        )
    }
}
