/*
 * Listens to one banner ad view that is part of a group of requests sharing the remaining counter
 * and the loaded flag. Clicks are forwarded directly. A failure is logged and reported only when
 * it is the group's last and nothing has loaded. An impression removes the ads keyed by holder's
 * String from AdMediationManager, then runs onImpression.
 */
package tech.jalvalor.admanager2

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import kotlin.jvm.internal.Ref
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import callbacks.VoidCallback
import helpers.AdResponseLogger
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class BannerAdViewListener(
    private val remaining: AtomicInteger,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdViewAdListener,
    private val context: Context,
    private val holder: Ref.ObjectRef<*>,
    private val onImpression: VoidCallback,
) : AdListener() {

    override fun onAdClicked() {
        listener.onAdClicked()
    }

    /**
     * This class only reads loaded and never sets it. With two requests failing, remaining goes 1
     * then 0, and only the second failure is reported.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        adError.responseInfo?.let {
            AdResponseLogger.logResponseInfo(it, "toString(...)", AdMediationManager, context)
        }
        // Fail only once every pending request has failed and none has loaded
        if (remaining.decrementAndGet() == 0 && !loaded.get()) {
            listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
        }
    }

    override fun onAdImpression() {
        // The cast throws unless holder.element is a String, and then onImpression is skipped.
        AdMediationManager.removeImpressionAds(holder.element as String)
        onImpression()
    }
}
