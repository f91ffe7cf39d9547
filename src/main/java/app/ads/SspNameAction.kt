/*
 * Records one impression for the ad unit's `b` value under the SSP's name, always with null
 * settings.
 */
package app.ads

import android.content.Context
import app.bidding.AdStatsRecorder
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.ssp.SSP

class SspNameAction(
    private val context: Context,
    private val adConfig: AdUnitInfo,
    private val ssp: SSP,
) : () -> Unit {
    override fun invoke() {
        AdStatsRecorder.recordImpression(
            adConfig.b,
            null,
            context,
            ssp.name
        )
    }
}
