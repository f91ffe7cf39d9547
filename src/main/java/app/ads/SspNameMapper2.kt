/*
 * Function object returning p1.ssp.name for each SspFloorPrice it is given.
 */
package app.ads

import app.bidding.SspFloorPrice
import tech.jalvalor.core_sdk.ssp.SSP

internal object SspNameMapper2 : (SspFloorPrice) -> String {

    override fun invoke(p1: SspFloorPrice): String = p1.ssp.name
}
