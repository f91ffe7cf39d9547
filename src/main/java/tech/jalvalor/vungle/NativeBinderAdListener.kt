/*
 * Renders a loaded native ad into a fixed-size template view and registers it with the mediation
 * layer. The AdFormat picks both template and size: LB gives 320 by 100, RB gives 300 by 250, and
 * any other format keeps 320 by 50. The adapter converts the ad and inflates it through a
 * CrackleNativeAdViewBinder into a centered RelativeLayout, which is stored together with
 * nativeAd. A failure counter and a loaded flag supplied from outside decide when the listener
 * hears a failure, and ensure it hears of a load only once.
 */
package tech.jalvalor.vungle

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.vungle.ads.BaseAd
import com.vungle.ads.VungleError
import com.vungle.ads.c0_2
import com.vungle.ads.d0_2
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import res.LayoutIds
import res.ViewIds
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdViewBinder
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import util.CollectionUtils

@Suppress("unused")
internal class NativeBinderAdListener(
    private val listener: CrackleAdViewAdListener,
    private val failureCount: AtomicInteger,
    private val loaded: AtomicBoolean,
    private val holder: Ref.ObjectRef<String>,
    private val context: Context,
    private val price: Double,
    private val format: AdFormat,
    private val adapter: ZZS11,
    private val nativeAd: c0_2,
    private val timeout: Int,
    private val adUnit: String,
    private val function: (Double) -> Unit
) : d0_2 {

    override fun onAdClicked(baseAd: BaseAd) {
        listener.onAdClicked()
    }

    override fun onAdEnd(baseAd: BaseAd) {
        // intentionally-blank
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        // A failure is reported only when it brings the counter to zero while nothing has loaded.
        // The error is built from the raw code and message rather than through the adapter, and a
        // null message becomes an empty string.
        if (failureCount.decrementAndGet() == 0 && !loaded.get()) {
            listener.onAdFailedToLoad(AdsError(adError.code, adError.message.orEmpty()))
        }
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        // intentionally-blank
    }

    override fun onAdImpression(baseAd: BaseAd) {
        // intentionally-blank
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        // intentionally-blank
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        // Each load appends a millisecond suffix to the shared key, which then serves as the
        // registration key.
        holder.element += "_${System.currentTimeMillis()}"
        val relativeLayout = RelativeLayout(context)
        // These are the defaults for any format not matched below: 320 by 50 dp, with the small
        // banner template holding headline, advertiser, icon, options and call to action.
        var layoutParams = FrameLayout.LayoutParams(
            adapter.dpToPx(
                context,
                320f
            ),
            adapter.dpToPx(
                context,
                50f
            )
        )
        layoutParams.gravity = Gravity.CENTER
        relativeLayout.layoutParams = layoutParams
        val crackleAd = CrackleAd(
            price,
            320,
            50
        )
        var crackleNativeAdViewBinder = CrackleNativeAdViewBinder.Builder(LayoutIds.nativeBanner)
            .setHeadlineTextViewId(ViewIds.headline)
            .setAdvertiserTextViewId(ViewIds.advertiser)
            .setIconImageViewId(ViewIds.icon)
            .setOptionsContentViewGroupId(ViewIds.options)
            .setCallToActionButtonId(ViewIds.callToAction)
            .build()
        // LB is matched with is and RB with ==. Each branch replaces the layout params, the size
        // in crackleAd and the binder together, so the reported size matches the rendered view.
        if (format is AdFormat.LB) {
            layoutParams = FrameLayout.LayoutParams(
                adapter.dpToPx(
                    context,
                    320f
                ),
                adapter.dpToPx(
                    context,
                    100f
                )
            )
            layoutParams.gravity = Gravity.CENTER
            relativeLayout.layoutParams = layoutParams
            // Width stays at the default 320; only the height changes.
            crackleAd.height = 100
            // The large template adds body text and star rating to the default fields.
            crackleNativeAdViewBinder = CrackleNativeAdViewBinder.Builder(LayoutIds.nativeLargeBanner)
                .setHeadlineTextViewId(ViewIds.headline)
                .setBodyTextViewId(ViewIds.body)
                .setAdvertiserTextViewId(ViewIds.advertiser)
                .setIconImageViewId(ViewIds.icon)
                .setStarRatingContentViewGroupId(ViewIds.starRating)
                .setOptionsContentViewGroupId(ViewIds.options)
                .setCallToActionButtonId(ViewIds.callToAction)
                .build()
        } else if (format == AdFormat.RB) {
            layoutParams = FrameLayout.LayoutParams(
                adapter.dpToPx(
                    context,
                    300f
                ),
                adapter.dpToPx(
                    context,
                    250f
                )
            )
            layoutParams.gravity = Gravity.CENTER
            relativeLayout.layoutParams = layoutParams
            crackleAd.width = 300
            crackleAd.height = 250
            // The rectangle template adds a media view to the large banner's set of fields.
            crackleNativeAdViewBinder = CrackleNativeAdViewBinder.Builder(LayoutIds.nativeRectangle)
                .setHeadlineTextViewId(ViewIds.headline)
                .setBodyTextViewId(ViewIds.body)
                .setAdvertiserTextViewId(ViewIds.advertiser)
                .setIconImageViewId(ViewIds.icon)
                .setMediaContentViewGroupId(ViewIds.media)
                .setStarRatingContentViewGroupId(ViewIds.starRating)
                .setOptionsContentViewGroupId(ViewIds.options)
                .setCallToActionButtonId(ViewIds.callToAction)
                .build()
        }
        relativeLayout.removeAllViews()
        // The adapter converts nativeAd and inflates it into the chosen template. The returned
        // view becomes the layout's only child.
        relativeLayout.addView(
            adapter.showNativeAd(
                context,
                adapter.convertToCrackleNativeAd(
                    nativeAd,
                    context
                ),
                crackleNativeAdViewBinder
            )
        )
        // wrapWithNativeAd keeps nativeAd with the layout. A timeout of zero or less falls back to
        // 55.
        AdMediationManager.addAd(
            context.applicationContext,
            adapter.getName(),
            format,
            CollectionUtils.wrapWithNativeAd(relativeLayout, nativeAd),
            if (timeout <= 0) 55 else timeout,
            adUnit,
            crackleAd,
            holder.element
        )
        // function receives the price divided by 1000, so 320.0 becomes 0.32.
        function(price / 1_000)
        // Only the first load among listeners sharing this flag notifies the listener. Later loads
        // still register their view and call function.
        if (loaded.compareAndSet(false, true)) {
            listener.onAdLoaded(price)
        }
    }

    override fun onAdStart(baseAd: BaseAd) {
        // intentionally-blank
    }
}
