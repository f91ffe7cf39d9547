/*
 * Records an impression for one SSP on the configured ad unit each time it is invoked.
 */
package app.ads

import callbacks.VoidCallback
import android.content.Context
import app.bidding.AdStatsRecorder
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.ssp.SSP

/** VoidCallback that records an impression for [ssp] in AdStatsRecorder. */
internal class SspLoadTracker(
    private val context: Context,
    private val config: AdUnitInfo,
    private val ssp: SSP,
    private val tracker: AdConfig2?,
) : VoidCallback {
    /**
     * The tracker may be null and is passed through as it is.
     */
    override fun invoke() = AdStatsRecorder.recordImpression(config.b, tracker, context, ssp.name)
}
