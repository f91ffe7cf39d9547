/*
 * Handles the result of one app-open ad load within a group of requests that share the remaining
 * and loaded state. A loaded ad is logged, stored in AdMediationManager under AdFormat.AO and
 * wired to pass paid revenue to onRevenue. Only the first load tells the listener, and a failure
 * is surfaced only as the group's last.
 */
package tech.jalvalor.admanager2

import android.content.Context
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.s3.ZZS3
import helpers.AdResponseLogger
import helpers.RevenueConverter
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * The constructor takes its parameters in a different order from the other load callbacks,
 * starting with context, so callers must follow this order.
 */
class AppOpenLoadCallback(
    private val context: Context,
    private val price: Double,
    private val adManager: ZZS3,
    private val expiry: Int,
    private val adUnitId: String,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdListener,
    private val onRevenue: (Double) -> Unit,
    private val remaining: AtomicInteger,
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdLoaded(ad: AppOpenAd) {
        AdMediationManager.handleGamInteraction(context, ad.responseInfo.toString())
        // A positive expiry is kept, and zero or less becomes 230. For example, expiry 0 gives
        // 230.
        AdMediationManager.addAd(
            context.applicationContext, adManager.name,
            AdFormat.AO, ad, expiry.takeIf { it > 0 } ?: 230, adUnitId,
            CrackleAd(price, 0, 0), ""
        )
        ad.setOnPaidEventListener { reportRevenue(onRevenue, it) }
        // compareAndSet makes the listener fire once per group even when several requests load.
        if (loaded.compareAndSet(false, true)) {
            listener.onAdLoaded(price)
        }
    }

    /**
     * Loads never decrement remaining. With two requests where one loads and one fails, remaining
     * ends at 1 and no failure is sent.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        adError.responseInfo?.let { AdResponseLogger.logResponseInfo(it, "toString(...)", AdMediationManager, context) }
        // Fail only once every pending request has failed and none has loaded
        if (remaining.decrementAndGet() == 0 && !loaded.get())
            listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
    }

    private companion object {
        fun reportRevenue(onRevenue: (Double) -> Unit, adValue: AdValue) {
            RevenueConverter.convert(adValue.valueMicros, 1_000_000, onRevenue)
        }
    }
}
