/*
 * Passes an interstitial's clicks and impressions through to a CrackleAdListener. It reports a
 * load failure only once every sibling request sharing the counter has failed with none loaded.
 * The loaded flag is read here, never set.
 */
package tech.jalvalor.admanager

import common.ResponseLogger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import callback.VoidCallback
import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class InterstitialListener(
    private val remaining: AtomicInteger,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdListener,
    private val context: Context,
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
            // Worked case: remaining at 1 with no load drops to 0 and the error is sent; remaining
            // at 3 drops to 2 and nothing is sent.
            if (!loaded.get()) {
                listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
            }
        }
    }

    override fun onAdImpression() {
        onImpression.invoke()
    }
}
