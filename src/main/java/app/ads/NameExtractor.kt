package app.ads

import tech.jalvalor.core_sdk.ssp.SSP
import app.bidding.SspFloorPrice

/** Extracts the SSP name from a [SspFloorPrice]. */
internal object NameExtractor : (SspFloorPrice) -> String {
    /**
     * Maps each floor-price entry to just the name of its SSP.
     */
    override fun invoke(it: SspFloorPrice) = it.ssp.name
}
