package app.ads

import app.bidding.SspFloorPrice
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * Extracts the SSP name from an [SspFloorPrice].
 */
object SspNameMapper : (SspFloorPrice) -> String {

    /**
     * Same mapping as SspNameExtractor: returns the name of the floor price's SSP.
     */
    override fun invoke(sspFloorPrice: SspFloorPrice): String {
        return sspFloorPrice.ssp.name
    }
}
