/*
 * Relays click and impression events from an ad to a CrackleAdListener and onImpression. A load
 * failure is reported only when it is the last outstanding request in a group that shares
 * remaining and loaded. Unlike the banner listeners, an impression here does not touch
 * AdMediationManager.
 */
package tech.jalvalor.admanager2

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import callbacks.VoidCallback
import helpers.AdResponseLogger
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class ImpressionAdListener(
    private val remaining: AtomicInteger,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdListener,
    private val context: Context,
    private val onImpression: VoidCallback,
) : AdListener() {

    override fun onAdClicked() {
        listener.onAdClicked()
    }

    /**
     * Each failure is logged. With three requests, only the third failure brings remaining to 0
     * and can reach the listener, and only if loaded is still false.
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

    /**
     * Only the callback runs; no ads are removed on impression.
     */
    override fun onAdImpression() {
        onImpression()
    }
}
