/*
 * Carries the full state of an SSP-based ad-view load across an asynchronous AdDetails result.
 * That state includes the candidate ad formats, the shared loading flag and both the success and
 * failure callbacks, and it is forwarded together once the details arrive. The AtomicBoolean is
 * shared by reference, so whatever loadSspSequence sets on it is visible to the code that created
 * this callback.
 */
package app.ads

import callbacks.VoidCallback
import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * Lambda (AdDetails) -> Unit that passes the [AdDetails] on to loadSspSequence of [CrackleAdView.adLoader],
 * together with the [views] list.
 */
internal class AdViewLoadCallbackWithViews(
    private val context: Context,
    private val views: List<AdFormat>,
    private val config: AdUnitInfo,
    private val placement: String,
    private val adViewListener: CrackleAdViewAdListener?,
    private val price: Double,
    private val isAutoShow: Boolean,
    private val loadingFlag: AtomicBoolean,
    private val onLoaded: VoidCallback,
    private val onFailed: VoidCallback,
    private val retryCount: Int,
    private val maxRetries: Int,
    private val error: AdsError,
    private val adType: Int,
) : (AdDetails) -> Unit {
    /**
     * Arguments follow constructor order, with the received AdDetails and a fixed true inserted
     * before error.
     */
    override fun invoke(it: AdDetails) =
        CrackleAdView.adLoader.loadSspSequence(
            context, views, config, placement, adViewListener, price, isAutoShow, loadingFlag,
            onLoaded, onFailed, retryCount, maxRetries, it, true, error, adType
        )
}
