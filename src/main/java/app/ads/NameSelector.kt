/*
 * A shared function that maps an SspFloorPrice entry to the name of its SSP.
 */
package app.ads

import app.bidding.SspFloorPrice
import tech.jalvalor.core_sdk.ssp.SSP

object NameSelector : (SspFloorPrice) -> String {
    override fun invoke(sspFloor: SspFloorPrice): String = sspFloor.ssp.name
}
