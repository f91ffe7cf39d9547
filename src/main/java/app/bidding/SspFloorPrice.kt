/*
 * Data class pairing an SSP with a Double, with value equality and copy.
 */
package app.bidding

import tech.jalvalor.core_sdk.ssp.SSP

data class SspFloorPrice(val ssp: SSP, val fp: Double)
