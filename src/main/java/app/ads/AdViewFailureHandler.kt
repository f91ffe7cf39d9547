/*
 * Turns an ad load failure into a retry by replaying arguments fixed at construction to the
 * dispatcher's tryNativeLoad.
 */
package app.ads

import functions.VoidCallback
import android.content.Context
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * Retries a failed ad view load through the SDK dispatcher.
 */
class AdViewFailureHandler(
    private val context: Context,
    private val placement: AdUnitInfo,
    private val adUnitId: String,
    private val listener: CrackleAdViewAdListener?,
    private val price: Double,
    private val autoRefresh: Boolean,
    private val onFailure: VoidCallback,
    private val attemptCount: Int,
    private val refreshInterval: Int
) : (AdsError) -> Unit {

    /**
     * The error is ignored, so every failure, whatever its cause, leads to the same call. Repeated
     * invocations send identical arguments and never advance attemptCount.
     */
    override fun invoke(@Suppress("unused") error: AdsError) {
        // attemptCount goes into the index slot and refreshInterval into inHouseSspSize.
        CrackleAdLoader.dispatcher.tryNativeLoad(
            context,
            placement,
            adUnitId,
            listener,
            price,
            autoRefresh,
            onFailure,
            attemptCount,
            refreshInterval
        )
    }
}
