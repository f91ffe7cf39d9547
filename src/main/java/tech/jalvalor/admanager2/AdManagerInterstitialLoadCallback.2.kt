/*
 * Handles the result of one Ad Manager interstitial load in a group of requests that share the
 * remaining counter and the loaded flag. Each ad that loads is logged, registered with
 * AdMediationManager under AdFormat.I and given a paid-event listener that reports through
 * onRevenue. Only the first load in the group tells the listener.
 */
package tech.jalvalor.admanager2

import android.content.Context
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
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

class AdManagerInterstitialLoadCallback(
    private val remaining: AtomicInteger,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdListener,
    private val context: Context,
    private val price: Double,
    private val adManager: ZZS3,
    private val expiry: Int,
    private val adUnitId: String,
    private val onRevenue: (Double) -> Unit,
) : AdManagerInterstitialAdLoadCallback() {

    override fun onAdLoaded(ad: AdManagerInterstitialAd) {
        AdMediationManager.handleGamInteraction(context, ad.responseInfo.toString())
        // An expiry of zero or less falls back to 230, so expiry 0 is stored as 230 while expiry
        // 60 stays 60.
        AdMediationManager.addAd(
            context.applicationContext, adManager.name,
            AdFormat.I, ad, expiry.takeIf { it > 0 } ?: 230, adUnitId,
            CrackleAd(price, 0, 0), ""
        )
        ad.setOnPaidEventListener { reportRevenue(onRevenue, it) }
        // Only the callback that flips loaded from false to true reports price. Later loads are
        // still registered above but stay silent.
        if (loaded.compareAndSet(false, true)) {
            listener.onAdLoaded(price)
        }
    }

    /**
     * A load never decrements remaining. With three requests where one loads and two fail, the
     * counter stops at 1 and no failure is sent.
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
