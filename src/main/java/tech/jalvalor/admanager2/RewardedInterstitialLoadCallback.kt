package tech.jalvalor.admanager2

import android.content.Context
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.s3.ZZS3
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Takes a loaded rewarded interstitial ad; the ad is stored under format (AdFormat.RI). One of several
 * parallel requests sharing remaining and loaded: every loaded ad is stored with revenue
 * tracking, only the first load is reported, and a failure is reported once the shared count runs
 * out with nothing loaded.
 */
open class RewardedInterstitialLoadCallback(
    private val remaining: AtomicInteger,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdListener,
    private val context: Context,
    private val price: Double,
    private val adManager: ZZS3,
    private val expiry: Int,
    private val adUnitId: String,
    private val onRevenue: (Double) -> Unit,
    private val format: AdFormat = AdFormat.RI,
) : RewardedInterstitialAdLoadCallback() {

    override fun onAdLoaded(ad: RewardedInterstitialAd) {
        AdMediationManager.handleGamInteraction(context, ad.responseInfo.toString())
        // A non-positive expiry falls back to 230.
        AdMediationManager.addAd(
            context.applicationContext, adManager.name,
            format, ad, expiry.takeIf { it > 0 } ?: 230, adUnitId,
            CrackleAd(price, 0, 0), ""
        )
        // AdValue is in micros, so 1_500_000 micros is 1.5 units.
        ad.setOnPaidEventListener { onRevenue(it.valueMicros.toDouble() / 1_000_000) }
        if (loaded.compareAndSet(false, true)) {
            listener.onAdLoaded(price)
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        adError.responseInfo?.let { AdMediationManager.handleGamInteraction(context, it.toString()) }
        if (remaining.decrementAndGet() == 0 && !loaded.get())
            listener.onAdFailedToLoad(AdsError(adError.code, adError.message))
    }
}
