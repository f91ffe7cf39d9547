/*
 * Handles the outcome of one app-open ad request running alongside others. A loaded ad is stored
 * in AdMediationManager under AdFormat.AO with a paid-event reporter attached, and the caller is
 * told of the first load only. Failures count down a counter shared with the sibling callbacks.
 * Only the callback that reaches zero, with nothing loaded, reports an error.
 */
package tech.jalvalor.admanager

import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd
import common.PaidValueReporter
import common.ResponseLogger
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class AppOpenLoadCallback(
    private val context: Context,
    private val price: Double,
    private val adManagerSsp: ZZS14,
    private val ttl: Int,
    private val placement: String,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdListener,
    private val onPaid: (price: Double) -> Unit,
    private val remaining: AtomicInteger
) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdLoaded(ad: AppOpenAd) {
        AdMediationManager.handleGamInteraction(context, ad.responseInfo.toString())

        // A ttl of 0 or less is replaced by 230 before storing, and the application context is
        // passed rather than the one given.
        AdMediationManager.addAd(
            context.applicationContext,
            adManagerSsp.name,
            AdFormat.AO,
            ad,
            if (ttl > 0) ttl else 230,
            placement,
            CrackleAd(price, 0, 0),
            ""
        )

        ad.onPaidEventListener = OnPaidEventListener {
            PaidValueReporter.reportAdValue(it.valueMicros, 1000000, onPaid)
        }

        // compareAndSet keeps the listener to a single onAdLoaded even when several parallel
        // requests succeed. The price sent is this callback's own.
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
            if (!loaded.get()) {
                listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
            }
        }
    }
}
