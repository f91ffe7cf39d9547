/*
 * Turns a finished AdDetails result into the next step of native ad-view loading. Every loading
 * parameter is captured when the callback is built and replayed into the dispatcher's native
 * sequence when it is invoked.
 */
package app.ads

import callbacks.VoidCallback
import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/** Lambda (AdDetails) -> Unit that passes the [AdDetails] on to loadNativeAdsSequence of [CrackleAdLoader.dispatcher]. */
internal class AdViewLoadCallback(
    private val context: Context,
    private val config: AdUnitInfo,
    private val placement: String,
    private val listener: CrackleAdViewAdListener?,
    private val price: Double,
    private val isAutoShow: Boolean,
    private val onLoaded: VoidCallback,
    private val retryCount: Int,
    private val maxRetries: Int,
    private val error: AdsError,
    private val adType: Int,
) : (AdDetails) -> Unit {
    /**
     * The incoming AdDetails goes in after maxRetries, followed by a fixed true, so every
     * invocation reuses the same captured retry counters.
     */
    override fun invoke(it: AdDetails) =
        CrackleAdLoader.dispatcher.loadNativeAdsSequence(
            context, config, placement, listener, price, isAutoShow,
            onLoaded, retryCount, maxRetries, it, true, error, adType
        )
}
