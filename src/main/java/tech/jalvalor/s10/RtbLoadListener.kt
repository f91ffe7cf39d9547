package tech.jalvalor.s10

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.cracklertbsdk.AdError
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialAd
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd
import tech.jalvalor.cracklertbsdk.data.AdDataFullScreen
import tech.jalvalor.cracklertbsdk.data.CrackleReward
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbInterstitialAdListener
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbRewardedAdListener

/**
 * Load-phase listener of a full-screen RTB unit. A success caches the unit under [adFormat]; the
 * first success among units sharing [loaded] reports the price, and a failure is reported once
 * [pending] reaches zero with nothing loaded. Show-phase events go to the listener set at show time.
 */
open class RtbLoadListener(
    private val pending: AtomicInteger,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdListener,
    private val context: Context,
    private val adapter: ZZS10,
    private val ad: Any,
    private val adFormat: AdFormat,
    private val ttl: Int,
    private val adUnitId: String,
    private val onRevenue: (Double) -> Unit
) : CrackleRtbInterstitialAdListener, CrackleRtbRewardedAdListener {

    override fun onAdLoadSucceeded(ad: AdDataFullScreen) {
        // Every loaded unit is cached; a ttl of 0 or below falls back to 230.
        AdMediationManager.addAd(
            context.applicationContext, adapter.name, adFormat, this.ad,
            if (ttl > 0) ttl else 230, adUnitId, CrackleAd(ad.cpm, 0, 0), ""
        )
        if (loaded.compareAndSet(false, true)) {
            // The bid's CPM is the price of a thousand impressions.
            onRevenue(ad.cpm / 1000.0)
            listener.onAdLoaded(ad.cpm)
        }
    }

    override fun onAdLoadFailed(error: AdError) {
        if (pending.decrementAndGet() == 0 && !loaded.get()) {
            listener.onAdFailedToLoad(AdsError(error.code, error.message))
        }
    }

    override fun onAdFailedToDisplay(error: String) {}

    override fun onAdDisplayed() {}

    override fun onAdClicked() {}

    override fun onAdDismissed() {}

    override fun onAdImpression() {}

    override fun onUserRewarded(reward: CrackleReward) {}
}

class RewardedLoadListener(
    pending: AtomicInteger, loaded: AtomicBoolean, listener: CrackleAdListener, context: Context,
    adapter: ZZS10, ad: CrackleRtbRewardedAd, ttl: Int, adUnitId: String, onRevenue: (Double) -> Unit
) : RtbLoadListener(pending, loaded, listener, context, adapter, ad, AdFormat.R, ttl, adUnitId, onRevenue)

/** An add-on interstitial unit loading for a rewarded slot. */
class InterstitialInRewardedLoadListener(
    pending: AtomicInteger, loaded: AtomicBoolean, listener: CrackleAdListener, context: Context,
    adapter: ZZS10, ad: CrackleRtbInterstitialAd, ttl: Int, adUnitId: String, onRevenue: (Double) -> Unit
) : RtbLoadListener(pending, loaded, listener, context, adapter, ad, AdFormat.R, ttl, adUnitId, onRevenue)

class RewardedInterstitialLoadListener(
    pending: AtomicInteger, loaded: AtomicBoolean, listener: CrackleAdListener, context: Context,
    adapter: ZZS10, ad: CrackleRtbRewardedAd, ttl: Int, adUnitId: String, onRevenue: (Double) -> Unit
) : RtbLoadListener(pending, loaded, listener, context, adapter, ad, AdFormat.RI, ttl, adUnitId, onRevenue)

/** An add-on interstitial unit loading for a rewarded interstitial slot. */
class InterstitialInRewardedInterstitialLoadListener(
    pending: AtomicInteger, loaded: AtomicBoolean, listener: CrackleAdListener, context: Context,
    adapter: ZZS10, ad: CrackleRtbInterstitialAd, ttl: Int, adUnitId: String, onRevenue: (Double) -> Unit
) : RtbLoadListener(pending, loaded, listener, context, adapter, ad, AdFormat.RI, ttl, adUnitId, onRevenue)

/** A single interstitial unit: no other unit shares its count. */
class InterstitialLoadListener(
    listener: CrackleAdListener, context: Context, adapter: ZZS10, ad: CrackleRtbInterstitialAd,
    ttl: Int, adUnitId: String, onRevenue: (Double) -> Unit
) : RtbLoadListener(AtomicInteger(1), AtomicBoolean(false), listener, context, adapter, ad, AdFormat.I, ttl, adUnitId, onRevenue)

/** App-open ads are served by an interstitial unit. */
class AppOpenLoadListener(
    listener: CrackleAdListener, context: Context, adapter: ZZS10, ad: CrackleRtbInterstitialAd,
    ttl: Int, adUnitId: String, onRevenue: (Double) -> Unit
) : RtbLoadListener(AtomicInteger(1), AtomicBoolean(false), listener, context, adapter, ad, AdFormat.AO, ttl, adUnitId, onRevenue)
