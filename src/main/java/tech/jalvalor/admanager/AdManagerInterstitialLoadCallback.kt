/*
 * Handles the outcome of one Ad Manager interstitial request among parallel ones and stores a
 * loaded ad in AdMediationManager under AdFormat.I. It shares a failure counter and a loaded flag
 * with its siblings. Every success is stored, but the listener hears only the first load. A
 * failure is passed on only by the callback that brings the counter to zero while nothing has
 * loaded.
 */
package tech.jalvalor.admanager

import common.PaidValueReporter
import common.ResponseLogger
import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class AdManagerInterstitialLoadCallback(
    private val remaining: AtomicInteger,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdListener,
    private val context: Context,
    private val price: Double,
    private val adManagerSsp: ZZS14,
    private val ttl: Int,
    private val placement: String,
    private val onPaid: (price: Double) -> Unit
) : AdManagerInterstitialAdLoadCallback() {
    override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
        AdMediationManager.handleGamInteraction(context, interstitialAd.responseInfo.toString())

        // The ad is stored before the listener is told, so it is already in AdMediationManager
        // when the caller hears of the load. A ttl that is not positive becomes 230.
        AdMediationManager.addAd(
            context.applicationContext,
            adManagerSsp.name,
            AdFormat.I,
            interstitialAd,
            if (ttl > 0) ttl else 230,
            placement,
            CrackleAd(price, 0, 0),
            ""
        )

        interstitialAd.onPaidEventListener = OnPaidEventListener {
            PaidValueReporter.reportAdValue(it.valueMicros, 1000000, onPaid)
        }

        if (loaded.compareAndSet(false, true)) {
            listener.onAdLoaded(price)
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        adError.responseInfo?.let {
            ResponseLogger.logResponse(it, "toString(...)", AdMediationManager, context)
        }

        // Fail only after every parallel request has failed and none has loaded
        if (remaining.decrementAndGet() == 0) {
            // Worked case: remaining starts at 2 and both requests fail. The first failure leaves
            // 1 and returns; the second reaches 0 and reports its own code and message. If one
            // request had loaded instead, the counter would stop at 1 and no failure would be
            // sent.
            if (!loaded.get()) {
                listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
            }
        }
    }
}
