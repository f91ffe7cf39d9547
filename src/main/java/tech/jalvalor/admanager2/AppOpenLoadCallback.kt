/*
 * Handles the result of one App Open ad load that shares a pending counter and a loaded flag with
 * other callbacks. On success it passes the response info to AdMediationManager and registers the
 * ad under AdFormat.AppOpenFormat with a CrackleAd carrying the price. It then routes paid events
 * to onPaid and notifies the listener at most once. On failure it logs the response info and
 * reports an error only from the last outstanding request when nothing has loaded.
 */
package tech.jalvalor.admanager2

import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd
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
 * [AppOpenAd.AppOpenAdLoadCallback] for App Open ads.
 */
class AppOpenLoadCallback(
    private val context: Context,
    private val price: Double,
    private val adapter: AdManagerSspAdapter,
    private val ttl: Int,
    private val adUnitId: String,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdListener,
    private val onPaid: (Double) -> Unit,
    private val pending: AtomicInteger
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdLoaded(ad: AppOpenAd) {
        val rawResponse = ad.responseInfo.toString()
        AdMediationManager.handleGamInteraction(
            context,
            rawResponse
        )
        val crackleAd = CrackleAd(
            price = price,
            placementId = 0,
            networkId = 0
        )
        // The ad is registered with the application context and the adapter's name. A ttl of zero
        // or below is replaced by 230, while a positive ttl passes through.
        AdMediationManager.addAd(
            context = context.applicationContext,
            sspName = adapter.name,
            adFormat = AdFormat.AppOpenFormat,
            ad = ad,
            ttl = if (ttl <= 0) 230 else ttl,
            adUnitId = adUnitId,
            crackleAd = crackleAd,
            mediationType = ""
        )
        ad.onPaidEventListener = OnPaidEventListener {
            // valueMicros is the paid amount in millionths of a currency unit, so 750,000 micros
            // is 0.75 units. It is handed to RevenueConverter with 1,000,000 and onPaid.
            RevenueConverter.convert(it.valueMicros, 1000000, onPaid)
        }
        // Only the first success across the shared flag reaches the listener. Any later success is
        // still registered.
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
        // Reports only when this decrement reaches 0 and loaded is false. Successes never
        // decrement the counter.
        if (pending.decrementAndGet() == 0 && !loaded.get()) {
            listener.onAdFailedToLoad(
                AdsError(adError.code, adError.message)
            )
        }
    }
}
