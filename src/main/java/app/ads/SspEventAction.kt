/*
 * Records one impression keyed by the ad unit's `b` value, with the given settings, the context
 * and the SSP's name.
 */
package app.ads

import android.content.Context
import app.bidding.AdStatsRecorder
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.ssp.SSP

class SspEventAction(
    private val context: Context,
    private val adConfig: AdUnitInfo,
    private val ssp: SSP,
    private val adSettings: AdConfig2?,
) : () -> Unit {
    override fun invoke() {
        AdStatsRecorder.recordImpression(
            adConfig.b,
            adSettings,
            context,
            ssp.name
        )
    }
}
