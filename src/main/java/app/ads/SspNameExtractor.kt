package app.ads

import app.bidding.SspFloorPrice
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * Maps an [SspFloorPrice] to its SSP name.
 */
object SspNameExtractor : (SspFloorPrice) -> String {

    /**
     * Stateless, so one shared instance serves every caller.
     */
    override fun invoke(sspFloorPrice: SspFloorPrice): String {
        return sspFloorPrice.ssp.name
    }
}
