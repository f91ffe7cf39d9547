/*
 * Handles the result of one rewarded ad load that shares a pending counter and a loaded flag with
 * other load callbacks. On success it passes the response info to AdMediationManager and registers
 * the ad under AdFormat.RewardedFormat with a CrackleAd whose eCpm is the price. It then routes
 * paid events to onPaid and notifies the listener at most once. On failure it logs the response
 * info and reports an error only from the last outstanding request, and only if nothing has
 * loaded.
 */
package tech.jalvalor.admanager2

import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import helpers.AdResponseLogger
import helpers.RevenueConverter
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

/**
 * [RewardedAdLoadCallback] for rewarded ads
 */
class RewardedLoadCallback(
    private val pending: AtomicInteger,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdListener,
    private val context: Context,
    private val price: Double,
    private val adapter: AdManagerSspAdapter,
    private val ttl: Int,
    private val adUnitId: String,
    private val onPaid: (Double) -> Unit
) : RewardedAdLoadCallback() {

    override fun onAdLoaded(ad: RewardedAd) {
        val rawResponse = ad.responseInfo.toString()
        AdMediationManager.handleGamInteraction(
            context,
            rawResponse
        )
        val crackleAd = CrackleAd(
            eCpm = price,
            width = 0,
            height = 0
        )
        // The ad is registered with the application context under the adapter's name. A ttl of
        // zero or below becomes 230, and any positive ttl is kept.
        AdMediationManager.addAd(
            context = context.applicationContext,
            sspName = adapter.name,
            adFormat = AdFormat.RewardedFormat,
            ad = ad,
            ttl = if (ttl <= 0) 230 else ttl,
            adUnitId = adUnitId,
            crackleAd = crackleAd,
            mediationType = ""
        )
        ad.onPaidEventListener = OnPaidEventListener {
            // valueMicros counts millionths of a currency unit, so 3,000,000 micros is 3 units. It
            // goes to RevenueConverter with 1,000,000 and onPaid.
            RevenueConverter.convert(it.valueMicros, 1000000, onPaid)
        }
        // compareAndSet lets only the first success among the shared callbacks notify the
        // listener.
        if (loaded.compareAndSet(false, true)) {
            listener.onAdLoaded(price)
        }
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
        // With a counter of 3, failures leave 2, 1 and 0, and the last one reports unless loaded
        // is true. Successes never decrement the counter.
        if (pending.decrementAndGet() == 0 && !loaded.get()) {
            listener.onAdFailedToLoad(
                AdsError(adError.code, adError.message)
            )
        }
    }
}
