/*
 * Bridges Inneractive ad-spot callbacks into the mediation layer's CrackleAdListener. Three
 * request listeners handle loading: parallel requests can share one AtomicInteger that counts
 * requests still outstanding and one AtomicBoolean that marks an ad as already reported loaded. A
 * successful request registers its spot with AdMediationManager, either at once or after a
 * readiness check, and only the first success reports the price. Failures are reported only when
 * the last outstanding request ends and nothing has loaded. Two fullscreen listeners handle
 * showing: they forward impressions, prices, clicks and dismissals, destroy the stored spot on
 * close or display error, and send an error report.
 */
package tech.jalvalor.inneractive

import android.content.Context
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import callback.VoidCallback
import reporting.ErrorReporter
import reporting.ReportFormatter
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.s6.ZZS6
import util.CollectionUtils

/**
 * Load listener that caches its spot as a rewarded ad. The counter and loaded flag are shared with
 * sibling requests, so all three request listeners must decrement and set them by the same rules.
 */
class SpotRequestListenerR(
    private val price: Double,
    private val spot: InneractiveAdSpot,
    private val context: Context,
    private val adapter: ZZS6,
    private val timeout: Int,
    private val placement: String,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdListener,
    private val counter: AtomicInteger
) : InneractiveAdSpot.RequestListener {
    override fun onInneractiveFailedAdRequest(
        inneractiveAdSpot: InneractiveAdSpot, inneractiveErrorCode: InneractiveErrorCode
    ) {
        // The failed spot is destroyed whether or not a failure is reported, so it is never
        // reused.
        spot.destroy()
        // The decrement runs on every failure, but the failure is reported only once. If the
        // counter starts at 2, the first failure leaves 1 and reports nothing. The second leaves 0
        // and reports only if no sibling has loaded.
        if (counter.decrementAndGet() == 0 && !loaded.get()) {
            // The SDK error code's ordinal and name become the AdsError code and message.
            val adsError = AdsError(inneractiveErrorCode.ordinal, inneractiveErrorCode.name)
            listener.onAdFailedToLoad(adsError)
        }
    }


    /**
     * A success does not decrement the counter. The decrement happens only on failure or on the
     * readiness-check failure path, so a loaded request never triggers a failure report from its
     * siblings.
     */
    override fun onInneractiveSuccessfulAdRequest(
        inneractiveAdSpot: InneractiveAdSpot
    ) {
        // The bid price goes into the cached ad; the other two fields are zero.
        val crackleAd = CrackleAd(price, 0, 0)
        // The readiness check runs only when mediation reports ads enabled and the spot is not yet
        // ready. Otherwise the spot is cached immediately.
        if (AdMediationManager.isAdEnabled() && !spot.isReady) {
            val sb = StringBuilder("ssp=s")
            val info = ReportFormatter.appendHeader(adapter, sb, "&core=1.2.4&sv=").append(adapter.sdkVersion)
                .append("&av=1.2.4.0").toString()
            // Waits for the spot to become ready before the ad is cached
            AdMediationManager.runAdReadyCheck(info,
                (if (timeout > 0) timeout else 230),
                { spot.isReady }, { readyTimeout -> loadAd(spot, readyTimeout, crackleAd) },
                {
                    // This is the same last-request-standing rule as the request-failure path. A
                    // spot that never becomes ready counts as one finished request, with the
                    // adapter's internal error as the reason.
                    if (counter.decrementAndGet() == 0 && !loaded.get()) {
                        listener.onAdFailedToLoad(adapter.internalErrorMsg)
                    }
                },
                { if (loaded.compareAndSet(false, true)) listener.onAdLoaded(price) },
                { spot.destroy() })
        } else {
            // A non-positive timeout falls back to 230. For example, 0 becomes 230, while 500
            // stays 500.
            loadAd(spot = spot, timeout = if (timeout > 0) timeout else 230, crackleAd = crackleAd)
            // The ad is added to the cache before onAdLoaded fires. compareAndSet lets only one of
            // the parallel listeners report loaded.
            if (loaded.compareAndSet(false, true)) {
                listener.onAdLoaded(price)
            }
        }
    }

    /**
     * Registers the spot with AdMediationManager under the adapter's name and this placement. The
     * spot list is built with the flag set to false.
     */
    private fun loadAd(spot: InneractiveAdSpot, timeout: Int, crackleAd: CrackleAd) {

        AdMediationManager.addAd(
            context.applicationContext,
            adapter.name,
            AdFormat.RewardedFormat,
            CollectionUtils.createSpotList(spot, false),
            timeout,
            placement,
            crackleAd,
            ""
        )
    }
}

/**
 * Identical to SpotRequestListenerR except that it caches the spot as a rewarded-interstitial ad
 * and builds its spot list with the flag set to true.
 */
class SpotRequestListenerRi(
    private val price: Double,
    private val spot: InneractiveAdSpot,
    private val context: Context,
    private val adapter: ZZS6,
    private val timeout: Int,
    private val placement: String,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdListener,
    private val counter: AtomicInteger
) : InneractiveAdSpot.RequestListener {
    override fun onInneractiveFailedAdRequest(
        inneractiveAdSpot: InneractiveAdSpot, inneractiveErrorCode: InneractiveErrorCode
    ) {
        spot.destroy()
        if (counter.decrementAndGet() == 0 && !loaded.get()) {
            val adsError = AdsError(inneractiveErrorCode.ordinal, inneractiveErrorCode.name)
            listener.onAdFailedToLoad(adsError)
        }
    }


    override fun onInneractiveSuccessfulAdRequest(
        inneractiveAdSpot: InneractiveAdSpot
    ) {
        val crackleAd = CrackleAd(price, 0, 0)
        if (AdMediationManager.isAdEnabled() && !spot.isReady) {
            val sb = StringBuilder("ssp=s")
            val info = ReportFormatter.appendHeader(adapter, sb, "&core=1.2.4&sv=").append(adapter.sdkVersion)
                .append("&av=1.2.4.0").toString()
            // Waits for the spot to become ready before the ad is cached
            AdMediationManager.runAdReadyCheck(info,
                (if (timeout > 0) timeout else 230),
                { spot.isReady }, { readyTimeout -> loadAd(spot, readyTimeout, crackleAd) },
                {
                    if (counter.decrementAndGet() == 0 && !loaded.get()) {
                        listener.onAdFailedToLoad(adapter.internalErrorMsg)
                    }
                },
                { if (loaded.compareAndSet(false, true)) listener.onAdLoaded(price) },
                { spot.destroy() })
        } else {
            loadAd(spot = spot, timeout = if (timeout > 0) timeout else 230, crackleAd = crackleAd)
            if (loaded.compareAndSet(false, true)) {
                listener.onAdLoaded(price)
            }
        }
    }

    private fun loadAd(spot: InneractiveAdSpot, timeout: Int, crackleAd: CrackleAd) {

        AdMediationManager.addAd(
            context.applicationContext,
            adapter.name,
            AdFormat.RewardedInterstitialFormat,
            CollectionUtils.createSpotList(spot, true),
            timeout,
            placement,
            crackleAd,
            ""
        )
    }
}

/**
 * Also caches as rewarded-interstitial, like SpotRequestListenerRi, but builds the spot list with
 * the flag set to false, the same as SpotRequestListenerR.
 */
class SpotRequestListenerRiNoFlag(
    private val price: Double,
    private val spot: InneractiveAdSpot,
    private val context: Context,
    private val adapter: ZZS6,
    private val timeout: Int,
    private val placement: String,
    private val loaded: AtomicBoolean,
    private val listener: CrackleAdListener,
    private val counter: AtomicInteger
) : InneractiveAdSpot.RequestListener {
    override fun onInneractiveFailedAdRequest(
        inneractiveAdSpot: InneractiveAdSpot, inneractiveErrorCode: InneractiveErrorCode
    ) {
        spot.destroy()
        if (counter.decrementAndGet() == 0 && !loaded.get()) {
            val adsError = AdsError(inneractiveErrorCode.ordinal, inneractiveErrorCode.name)
            listener.onAdFailedToLoad(adsError)
        }
    }


    override fun onInneractiveSuccessfulAdRequest(
        inneractiveAdSpot: InneractiveAdSpot
    ) {
        val crackleAd = CrackleAd(price, 0, 0)
        if (AdMediationManager.isAdEnabled() && !spot.isReady) {
            val sb = StringBuilder("ssp=s")
            val info = ReportFormatter.appendHeader(adapter, sb, "&core=1.2.4&sv=").append(adapter.sdkVersion)
                .append("&av=1.2.4.0").toString()
            // Waits for the spot to become ready before the ad is cached
            AdMediationManager.runAdReadyCheck(info,
                (if (timeout > 0) timeout else 230),
                { spot.isReady }, { readyTimeout -> loadAd(spot, readyTimeout, crackleAd) },
                {
                    if (counter.decrementAndGet() == 0 && !loaded.get()) {
                        listener.onAdFailedToLoad(adapter.internalErrorMsg)
                    }
                },
                { if (loaded.compareAndSet(false, true)) listener.onAdLoaded(price) },
                { spot.destroy() })
        } else {
            loadAd(spot = spot, timeout = if (timeout > 0) timeout else 230, crackleAd = crackleAd)
            if (loaded.compareAndSet(false, true)) {
                listener.onAdLoaded(price)
            }
        }
    }

    private fun loadAd(spot: InneractiveAdSpot, timeout: Int, crackleAd: CrackleAd) {

        AdMediationManager.addAd(
            context.applicationContext,
            adapter.name,
            AdFormat.RewardedInterstitialFormat,
            CollectionUtils.createSpotList(spot, false),
            timeout,
            placement,
            crackleAd,
            ""
        )
    }
}

/**
 * Show-phase listener for an interstitial. adSpot is typed Any but cast to InneractiveAdSpot on
 * dismissal and on error, so it must hold a spot or those casts throw ClassCastException.
 */
class InterstitialFullscreenListener(
    private val priceListener: (Double) -> Unit,
    private val impressionCallback: VoidCallback,
    private val listener: CrackleAdListener,
    private val adSpot: Any,
    private val adapter: ZZS6
) : InneractiveFullscreenAdEventsListenerWithImpressionData {
    override fun onAdImpression(
        spot: InneractiveAdSpot?, data: ImpressionData?
    ) {
        // A missing impression record or missing pricing reports 0.0 instead of skipping the price
        // callback.
        val ecpm = data?.pricing?.value ?: 0.0
        priceListener.invoke(ecpm)
    }

    override fun onAdClicked(adSpot: InneractiveAdSpot) {
        listener.onAdClicked()
    }

    override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) {}
    override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot) {}
    /**
     * The spot held in the constructor is destroyed, not the callback argument, before the
     * dismissal is forwarded.
     */
    override fun onAdDismissed(inneractiveAdSpot: InneractiveAdSpot) {
        (adSpot as InneractiveAdSpot).destroy()
        listener.onAdDismissed()
    }

    /**
     * The spot is destroyed first, then the show failure is reported with code -1 and the display
     * error's message. Last, an error report is sent tagged as an interstitial error.
     */
    override fun onAdEnteredErrorState(
        inneractiveAdSpot: InneractiveAdSpot, adDisplayError: InneractiveUnitController.AdDisplayError
    ) {
        (adSpot as InneractiveAdSpot).destroy()
        listener.onAdFailedToShow(AdsError(-1, adDisplayError.message.toString()))
        val sb = StringBuilder("ssp=s")
        val header = ReportFormatter.appendHeader(adapter, sb, "&core=1.2.4&sv=")
        ErrorReporter.reportError(
            adapter,
            header,
            "&av=1.2.4.0",
            AdMediationManager,
            "onAdEnteredErrorStateInterstitial=${adDisplayError.message}"
        )
    }

    /**
     * The impression overload without data invokes only the callback, with no price.
     */
    override fun onAdImpression(inneractiveAdSpot: InneractiveAdSpot) {
        impressionCallback.invoke()
    }

}

/**
 * Same show-phase behaviour as InterstitialFullscreenListener, including the cast of adSpot to
 * InneractiveAdSpot. The only difference is that its error report is tagged as an app-open error.
 */
class AppOpenFullscreenListener(
    private val priceListener: (Double) -> Unit,
    private val impressionCallback: VoidCallback,
    private val listener: CrackleAdListener,
    private val adSpot: Any,
    private val adapter: ZZS6
) : InneractiveFullscreenAdEventsListenerWithImpressionData {
    override fun onAdImpression(
        spot: InneractiveAdSpot?, data: ImpressionData?
    ) {
        // A missing impression record or missing pricing reports 0.0, as in the interstitial
        // listener.
        val ecpm = data?.pricing?.value ?: 0.0
        priceListener.invoke(ecpm)
    }

    override fun onAdClicked(adSpot: InneractiveAdSpot) {
        listener.onAdClicked()
    }

    override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) {}
    override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot) {}
    /**
     * The stored spot is destroyed before the dismissal is forwarded.
     */
    override fun onAdDismissed(inneractiveAdSpot: InneractiveAdSpot) {
        (adSpot as InneractiveAdSpot).destroy()
        listener.onAdDismissed()
    }

    /**
     * The spot is destroyed, the show failure is reported with code -1, and then an
     * app-open-tagged error report is sent.
     */
    override fun onAdEnteredErrorState(
        inneractiveAdSpot: InneractiveAdSpot, adDisplayError: InneractiveUnitController.AdDisplayError
    ) {
        (adSpot as InneractiveAdSpot).destroy()
        listener.onAdFailedToShow(AdsError(-1, adDisplayError.message.toString()))
        val sb = StringBuilder("ssp=s")
        val header = ReportFormatter.appendHeader(adapter, sb, "&core=1.2.4&sv=")
        ErrorReporter.reportError(
            adapter,
            header,
            "&av=1.2.4.0",
            AdMediationManager,
            "onAdEnteredErrorStateAppOpen=${adDisplayError.message}"
        )
    }

    /**
     * This overload forwards only the impression event, with no price.
     */
    override fun onAdImpression(inneractiveAdSpot: InneractiveAdSpot) {
        impressionCallback.invoke()
    }

}
