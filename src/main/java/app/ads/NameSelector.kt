package app.ads

import tech.jalvalor.core_sdk.ssp.SSP
import app.bidding.SspFloorPrice

/**
 * Maps an SSP floor entry to the name of its SSP.
 */
object NameSelector : (SspFloorPrice) -> String {
    override fun invoke(sspFloor: SspFloorPrice): String = sspFloor.ssp.name
}
