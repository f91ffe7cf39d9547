/*
 * Handles the result of one rewarded ad load within a group of requests that share the remaining
 * counter and the loaded flag. Each loaded ad is logged, registered with AdMediationManager under
 * AdFormat.R and set to report paid revenue through onRevenue. Only the first successful load
 * across the group calls the listener.
 */
package tech.jalvalor.admanager2

import android.content.Context
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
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

class RewardedLoadCallback(
    private val remaining: AtomicInteger,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdListener,
    private val context: Context,
    private val price: Double,
    private val adManager: ZZS3,
    private val expiry: Int,
    private val adUnitId: String,
    private val onRevenue: (Double) -> Unit,
) : RewardedAdLoadCallback() {

    /**
     * Every load is registered and gets a paid listener, even after a sibling has won.
     * Registration happens before the listener is notified.
     */
    override fun onAdLoaded(ad: RewardedAd) {
        AdMediationManager.handleGamInteraction(context, ad.responseInfo.toString())
        // A non-positive expiry falls back to 230, so 0 gives 230 and 120 stays 120.
        AdMediationManager.addAd(
            context.applicationContext, adManager.name,
            AdFormat.R, ad, expiry.takeIf { it > 0 } ?: 230, adUnitId,
            CrackleAd(price, 0, 0), ""
        )
        ad.setOnPaidEventListener { reportRevenue(onRevenue, it) }
        if (loaded.compareAndSet(false, true)) {
            listener.onAdLoaded(price)
        }
    }

    /**
     * Three failures take remaining to 2, 1, 0. Only the third reports, and only while loaded is
     * false.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        adError.responseInfo?.let { AdResponseLogger.logResponseInfo(it, "toString(...)", AdMediationManager, context) }
        // Fail only once every pending request has failed and none has loaded
        if (remaining.decrementAndGet() == 0 && !loaded.get())
            listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
    }

    private companion object {
        /**
         * Forwards valueMicros and 1_000_000 to RevenueConverter, which reports through onRevenue.
         */
        fun reportRevenue(onRevenue: (Double) -> Unit, adValue: AdValue) {
            RevenueConverter.convert(adValue.valueMicros, 1_000_000, onRevenue)
        }
    }
}
