/*
 * Maps an SspFloorPrice to the name of its SSP, for use as a String key or label.
 */
package app.ads

import app.bidding.SspFloorPrice

internal object SspNameExtractor2 : (SspFloorPrice) -> String {

    override fun invoke(p1: SspFloorPrice): String = p1.ssp.name
}
