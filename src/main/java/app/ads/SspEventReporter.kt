/*
 * Records an impression when invoked, passing placement.b, the optional metadata, the context and
 * the SSP's name to AdStatsRecorder.
 */
package app.ads

import functions.VoidCallback
import android.content.Context
import app.bidding.AdStatsRecorder
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * Forwards an SSP event to [AdStatsRecorder].
 */
class SspEventReporter(
    private val context: Context,
    private val placement: AdUnitInfo,
    private val ssp: SSP,
    private val metadata: AdConfig2?
) : VoidCallback {

    override fun invoke() {
        // Metadata may be null and is forwarded without a check.
        AdStatsRecorder.recordImpression(
            placement.b,
            metadata,
            context,
            ssp.name
        )
    }
}
