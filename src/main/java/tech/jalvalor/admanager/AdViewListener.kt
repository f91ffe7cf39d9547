/*
 * Relays click, load-failure and impression events from an Ad Manager ad view to a
 * CrackleAdViewAdListener. It is one of several parallel requests that share a failure counter and
 * a loaded flag, and it only reads the flag, never sets it.
 */
package tech.jalvalor.admanager

import common.ResponseLogger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import kotlin.jvm.internal.Ref
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import callback.VoidCallback
import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class AdViewListener(
    private val remaining: AtomicInteger,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdViewAdListener,
    private val context: Context,
    private val impressionHolder: Ref.ObjectRef<String>,
    private val onImpression: VoidCallback
) : AdListener() {
    override fun onAdClicked() {
        listener.onAdClicked()
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        adError.responseInfo?.let {
            ResponseLogger.logResponse(it, "toString(...)", AdMediationManager, context)
        }

        // Fail only after every parallel request has failed and none has loaded
        if (remaining.decrementAndGet() == 0) {
            if (!loaded.get()) {
                listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
            }
        }
    }

    /**
     * The holder is read at impression time, so the key placed in it after construction is the one
     * removed from AdMediationManager before onImpression runs.
     */
    override fun onAdImpression() {
        AdMediationManager.removeImpressionAds(impressionHolder.element)
        onImpression.invoke()
    }
}
