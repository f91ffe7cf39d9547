/*
 * Listens to one AdView in a group of load attempts that share a pending counter and a loaded
 * flag. It forwards clicks and impressions to a CrackleAdViewAdListener. A load failure is logged,
 * but it is reported only when it is the last outstanding attempt and loaded is still false. This
 * class reads loaded and never sets it.
 */
package tech.jalvalor.admanager2

import callback.VoidCallback
import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import helpers.AdResponseLogger
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * [AdListener] for AdView ads
 */
class AdViewAdListener(
    private val pending: AtomicInteger,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdViewAdListener,
    private val context: Context,
    private val holder: Ref.ObjectRef<*>,
    private val onImpression: VoidCallback
) : AdListener() {

    override fun onAdClicked() {
        listener.onAdClicked()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        adError.responseInfo?.let {
            AdResponseLogger.logResponseInfo(
                it,
                "toString(...)",
                AdMediationManager,
                context
            )
        }
        // Suppose three attempts share a counter of 3. Failures take it to 2, 1 and then 0, and
        // only the attempt that reaches 0 may report.
        if (pending.decrementAndGet() == 0 && !loaded.get()) {
            listener.onAdFailedToLoad(
                AdsError(adError.code, adError.message)
            )
        }
    }

    override fun onAdImpression() {
        // holder.element is read at impression time, so it must hold a non-null String by then or
        // the cast throws. The ad is removed from AdMediationManager before onImpression runs.
        AdMediationManager.removeImpressionAds(holder.element as String)
        onImpression.invoke()
    }
}
