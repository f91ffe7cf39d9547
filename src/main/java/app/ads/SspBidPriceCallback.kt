package app.ads

import app.bidding.AdStatsRecorder
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.ssp.SSP

/** Lambda (Double) -> Unit that records revenue for [ssp] on the ad unit of [config]. */
internal class SspBidPriceCallback(
    private val config: AdUnitInfo,
    private val ssp: SSP,
) : ((Double) -> Unit) {
    /**
     * Works like BidPriceCallback, but the ad unit and SSP come from construction rather than from
     * a cached ad.
     */
    override fun invoke(it: Double) =
        AdStatsRecorder.recordRevenue(it, config.b, ssp.name)
}
