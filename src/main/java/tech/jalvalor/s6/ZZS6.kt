package tech.jalvalor.s6

import report.ErrorReporter
import report.ReportFormatter
import callback.VoidCallback
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import kotlin.jvm.internal.Ref
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import util.CollectionUtils
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class ZZS6 : BaseNetworkAdapter() {

    /**
     * Forwards banner clicks and impressions, reports display errors, and ignores browser,
     * external-app and resize events.
     */
    class BannerEventsListener(
        private val priceCallback: (Double) -> Unit,
        private val adIdHolder: Ref.ObjectRef<String>,
        private val onImpressionRecorded: VoidCallback,
        private val listener: CrackleAdViewAdListener,
        private val adapter: ZZS6
    ) : InneractiveAdViewEventsListenerWithImpressionData {

        override fun onAdImpression(adSpot: InneractiveAdSpot) {
            // This reads the holder when the impression fires, not when the listener was built, so
            // it picks up the suffix added on a successful request.
            AdMediationManager.removeImpressionAds(adIdHolder.element)
            onImpressionRecorded.invoke()
        }

        /**
         * Only the price goes out here. Impression bookkeeping happens in the one-argument
         * overload.
         */
        override fun onAdImpression(adSpot: InneractiveAdSpot?, impressionData: ImpressionData?) {
            val pricing = impressionData?.pricing
            // When there is no pricing, the reported price is 0.0.
            val price = if (pricing != null) {
                pricing.value
            } else {
                0.0
            }
            priceCallback(price)
        }

        override fun onAdClicked(adSpot: InneractiveAdSpot) {
            listener.onAdClicked()
        }

        override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot) {
        }

        override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) {
        }

        override fun onAdEnteredErrorState(
            adSpot: InneractiveAdSpot,
            error: InneractiveUnitController.AdDisplayError
        ) {
            // The display error's message is sent as a query parameter.
            val params = "bannerAdDisplayError=" + error.localizedMessage
            val baseUrl = ReportFormatter.appendSdkInfo(adapter, StringBuilder("ssp=s"), "&core=1.2.4&sv=")
            ErrorReporter.reportError(adapter, baseUrl, "&av=1.2.4.0", AdMediationManager, params)
        }

        override fun onAdExpanded(spot: InneractiveAdSpot?) {
        }

        override fun onAdCollapsed(spot: InneractiveAdSpot?) {
        }

        override fun onAdResized(spot: InneractiveAdSpot?) {
        }
    }

    /**
     * Handles the result of a banner request. On success it builds a centred view and registers it
     * under the suffixed id.
     */
    class BannerRequestListener(
        private val adIdHolder: Ref.ObjectRef<String>,
        private val context: Context,
        private val controller: InneractiveAdViewUnitController,
        private val price: Double,
        private val adapter: ZZS6,
        private val format: AdFormat,
        private val spot: InneractiveAdSpot,
        private val timeout: Int,
        private val adId: String,
        private val listener: CrackleAdViewAdListener
    ) : InneractiveAdSpot.RequestListener {

        override fun onInneractiveFailedAdRequest(
            inneractiveAdSpot: InneractiveAdSpot,
            inneractiveErrorCode: InneractiveErrorCode
        ) {
            // The spot this listener was built with is destroyed before the failure is reported.
            spot.destroy()
            // The error code is the enum ordinal, so it depends on InneractiveErrorCode's
            // declaration order.
            listener.onAdFailedToLoad(AdsError(inneractiveErrorCode.ordinal, inneractiveErrorCode.name))
        }

        override fun onInneractiveSuccessfulAdRequest(inneractiveAdSpot: InneractiveAdSpot) {
            // The id gains a time suffix, e.g. "abc" becomes "abc_<millis>". The Ref is shared
            // with BannerEventsListener, so its impression callback removes the same key passed
            // last to addAd below.
            adIdHolder.element = "${adIdHolder.element}_${System.currentTimeMillis()}"
            val layout = FrameLayout(context)
            // The third argument is the layout gravity.
            layout.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                17
            )
            // The view is bound before its content size is read for the CrackleAd.
            controller.bindView(layout)
            // The pixel size is converted to dp and then truncated, so 320.6 becomes 320.
            val width = adapter.pxToDp(context, controller.adContentWidth).toInt()
            val height = adapter.pxToDp(context, controller.adContentHeight).toInt()
            val ad = CrackleAd(price, width, height)
            AdMediationManager.addAd(
                context.applicationContext,
                adapter.getName(),
                format,
                CollectionUtils.asList(layout, spot),
                if (timeout <= 0) 55 else timeout,
                adId,
                ad,
                adIdHolder.element
            )
            listener.onAdLoaded(price)
        }
    }

    /**
     * Handles an interstitial request. On success it registers the spot directly or through the
     * ready check.
     */
    class InterstitialRequestListener(
        private val price: Double,
        private val spot: InneractiveAdSpot,
        private val context: Context,
        private val adapter: ZZS6,
        private val timeout: Int,
        private val adId: String,
        private val listener: CrackleAdListener
    ) : InneractiveAdSpot.RequestListener {

        companion object {
            private fun loadSpotAd(
                context: Context,
                adapter: ZZS6,
                spot: InneractiveAdSpot,
                adId: String,
                ad: CrackleAd,
                index: Int
            ) {
                AdMediationManager.addAd(
                    context.applicationContext,
                    adapter.getName(),
                    AdFormat.InterstitialFormat,
                    spot,
                    index,
                    adId,
                    ad,
                    ""
                )
            }

            private fun notifyAdLoaded(listener: CrackleAdListener, price: Double) {
                listener.onAdLoaded(price)
            }

            private fun notifyAdFailed(
                listener: CrackleAdListener,
                adapter: ZZS6
            ) {
                listener.onAdFailedToLoad(adapter.internalErrorMsg)
            }

            private fun isSpotReady(spot: InneractiveAdSpot): Boolean = spot.isReady

            private fun destroySpot(spot: InneractiveAdSpot) {
                spot.destroy()
            }
        }

        override fun onInneractiveFailedAdRequest(
            inneractiveAdSpot: InneractiveAdSpot,
            inneractiveErrorCode: InneractiveErrorCode
        ) {
            spot.destroy()
            listener.onAdFailedToLoad(AdsError(inneractiveErrorCode.ordinal, inneractiveErrorCode.name))
        }

        override fun onInneractiveSuccessfulAdRequest(inneractiveAdSpot: InneractiveAdSpot) {
            // Full-screen formats carry no size, so width and height are 0.
            val ad = CrackleAd(price, 0, 0)
            // The ready check runs only when ads are enabled and the spot is not ready yet.
            // Otherwise the spot is registered and reported loaded at once.
            if (AdMediationManager.isAdEnabled() && !spot.isReady) {
                val baseUrl = ReportFormatter.appendSdkInfo(adapter, StringBuilder("ssp=s"), "&core=1.2.4&sv=")
                    .append(adapter.getSdkVersion()).append("&av=1.2.4.0")
                    .toString()
                // The lambdas are, in order: readiness probe, registration with an index, failure
                // report, load report and spot cleanup.
                AdMediationManager.runAdReadyCheck(
                    baseUrl,
                    if (timeout > 0) timeout else 230,
                    { isSpotReady(spot) },
                    { index -> loadSpotAd(context, adapter, spot, adId, ad, index) },
                    { notifyAdFailed(listener, adapter) },
                    { notifyAdLoaded(listener, price) },
                    { destroySpot(spot) }
                )
            } else {
                AdMediationManager.addAd(
                    context.applicationContext,
                    adapter.getName(),
                    AdFormat.InterstitialFormat,
                    spot,
                    if (timeout > 0) timeout else 230,
                    adId,
                    ad,
                    ""
                )
                listener.onAdLoaded(price)
            }
        }
    }

    /**
     * Several of these listeners share one remaining counter and one firstLoaded flag. The caller
     * must set remaining to the number of spots, or the all-failed report never fires or fires
     * early.
     */
    class MultiSpotRequestListener(
        private val price: Double,
        private val spot: InneractiveAdSpot,
        private val context: Context,
        private val adapter: ZZS6,
        private val timeout: Int,
        private val adId: String,
        private val firstLoaded: AtomicBoolean,
        private val listener: CrackleAdListener,
        private val remaining: AtomicInteger
    ) : InneractiveAdSpot.RequestListener {

        companion object {
            private fun loadMultiSpotAd(
                context: Context,
                adapter: ZZS6,
                spot: InneractiveAdSpot,
                adId: String,
                ad: CrackleAd,
                index: Int
            ) {
                // The spot is stored with a true flag alongside it, unlike the single-spot
                // formats.
                AdMediationManager.addAd(
                    context.applicationContext,
                    adapter.getName(),
                    AdFormat.RewardedFormat,
                    CollectionUtils.asList(spot, true),
                    index,
                    adId,
                    ad,
                    ""
                )
            }

            /**
             * firstLoaded is shared by every spot of one request. Only the first success reports a
             * load, and later successes stay silent.
             */
            private fun notifyFirstAdLoaded(firstLoaded: AtomicBoolean, listener: CrackleAdListener, price: Double) {
                if (firstLoaded.compareAndSet(false, true)) {
                    listener.onAdLoaded(price)
                }
            }

            // Failure is reported only once every spot has failed and none has loaded.
            private fun notifyIfAllFailed(
                remaining: AtomicInteger,
                firstLoaded: AtomicBoolean,
                listener: CrackleAdListener,
                adapter: ZZS6
            ) {
                if (remaining.decrementAndGet() == 0 && !firstLoaded.get()) {
                    listener.onAdFailedToLoad(adapter.internalErrorMsg)
                }
            }

            private fun isSpotReady(spot: InneractiveAdSpot): Boolean = spot.isReady

            private fun destroySpot(spot: InneractiveAdSpot) {
                spot.destroy()
            }
        }

        override fun onInneractiveFailedAdRequest(
            inneractiveAdSpot: InneractiveAdSpot,
            inneractiveErrorCode: InneractiveErrorCode
        ) {
            spot.destroy()
            // This is the same rule as notifyIfAllFailed, but it reports this spot's SDK error
            // instead of internalErrorMsg. Every failure decrements, even after one spot has
            // loaded, so the count still reaches zero without firing.
            if (remaining.decrementAndGet() == 0 && !firstLoaded.get()) {
                listener.onAdFailedToLoad(AdsError(inneractiveErrorCode.ordinal, inneractiveErrorCode.name))
            }
        }

        override fun onInneractiveSuccessfulAdRequest(inneractiveAdSpot: InneractiveAdSpot) {
            val ad = CrackleAd(price, 0, 0)
            if (AdMediationManager.isAdEnabled() && !spot.isReady) {
                val baseUrl = ReportFormatter.appendSdkInfo(adapter, StringBuilder("ssp=s"), "&core=1.2.4&sv=")
                    .append(adapter.getSdkVersion()).append("&av=1.2.4.0")
                    .toString()
                AdMediationManager.runAdReadyCheck(
                    baseUrl,
                    if (timeout > 0) timeout else 230,
                    { isSpotReady(spot) },
                    { index -> loadMultiSpotAd(context, adapter, spot, adId, ad, index) },
                    { notifyIfAllFailed(remaining, firstLoaded, listener, adapter) },
                    { notifyFirstAdLoaded(firstLoaded, listener, price) },
                    { destroySpot(spot) }
                )
            } else {
                AdMediationManager.addAd(
                    context.applicationContext,
                    adapter.getName(),
                    AdFormat.RewardedFormat,
                    CollectionUtils.asList(spot, true),
                    if (timeout > 0) timeout else 230,
                    adId,
                    ad,
                    ""
                )
                // This uses the same compare-and-set as notifyFirstAdLoaded, so direct adds and
                // ready-checked adds across spots together fire onAdLoaded at most once.
                if (firstLoaded.compareAndSet(false, true)) {
                    listener.onAdLoaded(price)
                }
            }
        }
    }

    /**
     * Does the same as InterstitialRequestListener but registers under AdFormat.AO.
     */
    class SpotRequestListener(
        private val price: Double,
        private val spot: InneractiveAdSpot,
        private val context: Context,
        private val adapter: ZZS6,
        private val timeout: Int,
        private val adId: String,
        private val listener: CrackleAdListener
    ) : InneractiveAdSpot.RequestListener {

        companion object {
            private fun loadSpotAd(
                context: Context,
                adapter: ZZS6,
                spot: InneractiveAdSpot,
                adId: String,
                ad: CrackleAd,
                index: Int
            ) {
                AdMediationManager.addAd(
                    context.applicationContext,
                    adapter.getName(),
                    AdFormat.AO,
                    spot,
                    index,
                    adId,
                    ad,
                    ""
                )
            }

            private fun notifyAdLoaded(listener: CrackleAdListener, price: Double) {
                listener.onAdLoaded(price)
            }

            private fun notifyAdFailed(
                listener: CrackleAdListener,
                adapter: ZZS6
            ) {
                listener.onAdFailedToLoad(adapter.internalErrorMsg)
            }

            private fun isSpotReady(spot: InneractiveAdSpot): Boolean = spot.isReady

            private fun destroySpot(spot: InneractiveAdSpot) {
                spot.destroy()
            }
        }

        override fun onInneractiveFailedAdRequest(
            inneractiveAdSpot: InneractiveAdSpot,
            inneractiveErrorCode: InneractiveErrorCode
        ) {
            spot.destroy()
            listener.onAdFailedToLoad(AdsError(inneractiveErrorCode.ordinal, inneractiveErrorCode.name))
        }

        override fun onInneractiveSuccessfulAdRequest(inneractiveAdSpot: InneractiveAdSpot) {
            val ad = CrackleAd(price, 0, 0)
            if (AdMediationManager.isAdEnabled() && !spot.isReady) {
                val baseUrl = ReportFormatter.appendSdkInfo(adapter, StringBuilder("ssp=s"), "&core=1.2.4&sv=")
                    .append(adapter.getSdkVersion()).append("&av=1.2.4.0")
                    .toString()
                AdMediationManager.runAdReadyCheck(
                    baseUrl,
                    if (timeout > 0) timeout else 230,
                    { isSpotReady(spot) },
                    { index -> loadSpotAd(context, adapter, spot, adId, ad, index) },
                    { notifyAdFailed(listener, adapter) },
                    { notifyAdLoaded(listener, price) },
                    { destroySpot(spot) }
                )
            } else {
                AdMediationManager.addAd(
                    context.applicationContext,
                    adapter.getName(),
                    AdFormat.AO,
                    spot,
                    if (timeout > 0) timeout else 230,
                    adId,
                    ad,
                    ""
                )
                listener.onAdLoaded(price)
            }
        }
    }
}
