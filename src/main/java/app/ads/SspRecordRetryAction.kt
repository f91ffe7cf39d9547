/*
 * Has the same body as SspRecordAction: each run sends adData.b, the nullable sink, the context
 * and ssp.name to AdStatsRecorder.recordImpression in one call.
 */
package app.ads

import android.content.Context
import app.bidding.AdStatsRecorder
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * Reports the ad unit and the SSP name through AdStatsRecorder.recordImpression().
 */
internal class SspRecordRetryAction(
    private val context: Context,
    private val adData: AdUnitInfo,
    private val ssp: SSP,
    private val sink: AdConfig2?,
) : () -> Unit {
    override fun invoke() {
        AdStatsRecorder.recordImpression(adData.b, sink, context, ssp.name)
    }
}
