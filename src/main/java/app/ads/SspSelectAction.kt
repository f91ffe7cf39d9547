/*
 * Wraps an impression record as a callback: when invoked, it records an impression with adUnit.b,
 * the cache record, the context and the bound SSP's name.
 */
package app.ads

import android.content.Context
import app.bidding.AdStatsRecorder
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.ssp.SSP

class SspSelectAction(
    private val context: Context,
    private val adUnit: AdUnitInfo,
    private val ssp: SSP,
    private val cacheRecord: AdConfig2?
) : () -> Unit {
    override fun invoke() {
        val ssp = this.ssp
        AdStatsRecorder.recordImpression(adUnit.b, cacheRecord, context, ssp.name)
    }
}
