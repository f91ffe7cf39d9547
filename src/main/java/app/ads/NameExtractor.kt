package app.ads

import app.bidding.SspFloorPrice
import tech.jalvalor.core_sdk.ssp.SSP

/** Extracts the SSP name from a [SspFloorPrice]. */
internal object NameExtractor : (SspFloorPrice) -> String {
    /**
     * Maps each floor-price entry to just the name of its SSP.
     */
    override fun invoke(it: SspFloorPrice) = it.ssp.name
}
