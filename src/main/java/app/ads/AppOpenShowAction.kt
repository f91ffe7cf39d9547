/*
 * Adapts a callback that receives `AdDetails` into a resumed app-open load. It calls
 * `CrackleAppOpenAd.loader.loadFromSspList` with the values captured at construction and the
 * details from the call. A literal `true` is passed after the details.
 */
package app.ads

import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class AppOpenShowAction(
    private val context: Context,
    private val adConfig: AdUnitInfo,
    private val placement: String,
    private val listener: CrackleAdListener?,
    private val price: Double,
    private val isPreload: Boolean,
    private val onShown: () -> Unit,
    private val index: Int,
    private val maxAttempts: Int,
    private val error: AdsError,
    private val priority: Int,
) : Function1<AdDetails, Unit> {
    /**
     * `p1` fills the details slot after `maxAttempts`. The error passed on is the one captured at
     * construction, not one from this call.
     */
    override fun invoke(p1: AdDetails) {
        CrackleAppOpenAd.loader.loadFromSspList(
            context,
            adConfig,
            placement,
            listener,
            price,
            isPreload,
            onShown,
            index,
            maxAttempts,
            p1,
            true,
            error,
            priority,
        )
    }
}
