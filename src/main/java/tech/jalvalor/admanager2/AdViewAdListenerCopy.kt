/*
 * Listens to one AdView among several load attempts that share a pending counter and a loaded
 * flag. It passes clicks and impressions on to a CrackleAdViewAdListener. Each load failure is
 * logged, and it is reported only if it is the last attempt still pending while loaded remains
 * false. loaded is read here but never set.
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
class AdViewAdListenerCopy(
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
        // With two attempts sharing a counter of 2, the first failure leaves 1 and is silent. The
        // second reaches 0 and reports unless a load succeeded meanwhile.
        if (pending.decrementAndGet() == 0 && !loaded.get()) {
            listener.onAdFailedToLoad(
                AdsError(adError.code, adError.message)
            )
        }
    }

    override fun onAdImpression() {
        // The String in holder is read only when the impression happens, so a value assigned after
        // construction is the one used. A null or non-String value makes the cast throw.
        AdMediationManager.removeImpressionAds(holder.element as String)
        onImpression.invoke()
    }
}
