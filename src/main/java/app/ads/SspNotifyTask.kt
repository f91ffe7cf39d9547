/*
 * Records an impression when invoked. It passes request field b, the nullable AdConfig2 held as
 * cacheListener, the context and the SSP's name string.
 */
package app.ads

import android.content.Context
import app.bidding.AdStatsRecorder
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.ssp.SSP

internal class SspNotifyTask(
    val context: Context,
    val request: AdUnitInfo,
    val ssp: SSP,
    val cacheListener: AdConfig2?,
) : () -> Unit {

    override fun invoke() {
        AdStatsRecorder.recordImpression(request.b,cacheListener,context,ssp.name)
    }
}
