/*
 * Handles events for a native ad whose data object is nativeAd. On load it tags the shared key
 * with the current time and converts nativeAd through the adapter. It registers the converted ad
 * with AdMediationManager, passes the scaled price to function and notifies the listener. On
 * impression it removes the ads stored under the key and runs the callback. Clicks and failures go
 * straight to the listener.
 */
package tech.jalvalor.vungle

import android.content.Context
import callbacks.VoidCallback
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleError
import com.vungle.ads.c0_2
import com.vungle.ads.d0_2
import kotlin.jvm.internal.Ref
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

@Suppress("unused")
internal class NativeAdDataListener(
    private val listener: CrackleAdViewAdListener,
    private val adapter: ZZS11,
    private val holder: Ref.ObjectRef<String>,
    private val callback: VoidCallback,
    private val price: Double,
    private val context: Context,
    private val format: AdFormat,
    private val nativeAd: c0_2,
    private val timeout: Int,
    private val adUnit: String,
    private val function: (Double) -> Unit
) : d0_2 {

    override fun onAdClicked(baseAd: BaseAd) {
        listener.onAdClicked()
    }

    override fun onAdEnd(baseAd: BaseAd) {
        // intentionally-blank
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        // No counter gates this path, so every failure is reported.
        listener.onAdFailedToLoad(adapter.getInternalErrorMsg(adError))
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        // intentionally-blank
    }

    override fun onAdImpression(baseAd: BaseAd) {
        // Uses the key as suffixed by onAdLoaded, so the removal matches the registered entry.
        AdMediationManager.removeImpressionAds(holder.element)
        callback.invoke()
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        // intentionally-blank
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        holder.element += "_${System.currentTimeMillis()}"
        val crackleAd = CrackleAd(
            price,
            0,
            0
        )
        val crackleNativeAd = adapter.convertToCrackleNativeAd(
            nativeAd,
            context
        )
        // The converted ad is registered rather than nativeAd itself. A timeout of zero or less
        // falls back to 55 here.
        AdMediationManager.addAd(
            context.applicationContext,
            adapter.getName(),
            format,
            crackleNativeAd,
            if (timeout <= 0) 55 else timeout,
            adUnit,
            crackleAd,
            holder.element
        )
        // For example, a price of 1500.0 passes 1.5.
        function(price / 1_000)
        listener.onAdLoaded(price)
    }

    override fun onAdStart(baseAd: BaseAd) {
        // intentionally-blank
    }
}
