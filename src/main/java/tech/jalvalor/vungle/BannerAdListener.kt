/*
 * Handles events for a banner view whose failures and successes are gated by an atomic counter and
 * flag supplied by the caller, who may share them between loads. On load it tags the shared key
 * with the current time and wraps the banner in a centered layout sized from adSize. It then
 * registers that layout with AdMediationManager and tells the listener at most once. On impression
 * it removes the ads stored under the key and runs the callback.
 */
package tech.jalvalor.vungle

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.RelativeLayout
import callbacks.VoidCallback
import com.vungle.ads.B0_2
import com.vungle.ads.BaseAd
import com.vungle.ads.D0_2
import com.vungle.ads.VungleError
import com.vungle.ads.v_2
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import util.CollectionUtils

@Suppress("unused")
internal class BannerAdListener(
    private val listener: CrackleAdViewAdListener,
    private val failureCount: AtomicInteger,
    private val loaded: AtomicBoolean,
    private val adapter: ZZS11,
    private val holder: Ref.ObjectRef<String>,
    private val callback: VoidCallback,
    private val price: Double,
    private val adSize: B0_2,
    private val context: Context,
    private val format: AdFormat,
    private val timeout: Int,
    private val adUnit: String,
    private val function: (Double) -> Unit,
    private val bannerView: D0_2
) : v_2 {

    override fun onAdClicked(baseAd: BaseAd) {
        listener.onAdClicked()
    }

    override fun onAdEnd(baseAd: BaseAd) {
        // intentionally-blank
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        // decrementAndGet runs on every failure. With the counter starting at 2, the first failure
        // leaves 1 and reports nothing. The second leaves 0 and reports, unless loaded is already
        // true.
        if (failureCount.decrementAndGet() == 0 && !loaded.get()) {
            listener.onAdFailedToLoad(adapter.getInternalErrorMsg(adError))
        }
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        // intentionally-blank
    }

    override fun onAdImpression(baseAd: BaseAd) {
        // Reads holder.element after onAdLoaded has changed it, so it removes the entry stored
        // under the timestamped key.
        AdMediationManager.removeImpressionAds(holder.element)
        callback.invoke()
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        // intentionally-blank
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        // Appends a millisecond suffix, so key becomes key_<millis>. Each further load appends
        // again, and onAdImpression reads the same Ref.
        holder.element += "_${System.currentTimeMillis()}"
        val crackleAd = CrackleAd(
            price,
            adSize.width,
            adSize.height
        )
        val relativeLayout = RelativeLayout(context.applicationContext)
        val layoutParams = FrameLayout.LayoutParams(
            adapter.dpToPx(context, adSize.width.toFloat()),
            adapter.dpToPx(context, adSize.height.toFloat())
        )
        layoutParams.gravity = Gravity.CENTER
        relativeLayout.layoutParams = layoutParams
        relativeLayout.removeAllViews()
        // bannerView must have no parent yet, because addView throws IllegalStateException
        // otherwise.
        relativeLayout.addView(bannerView)
        // A timeout of zero or less falls back to 230.
        AdMediationManager.addAd(
            context.applicationContext,
            adapter.getName(),
            format,
            CollectionUtils.wrap(relativeLayout),
            if (timeout <= 0) 230 else timeout,
            adUnit,
            crackleAd,
            holder.element
        )
        function(price / 1_000)
        // compareAndSet lets only the first successful load notify the listener. Every load still
        // registers its layout and calls function above.
        if (loaded.compareAndSet(false, true)) {
            listener.onAdLoaded(price)
        }
    }

    override fun onAdStart(baseAd: BaseAd) {
        // intentionally-blank
    }
}
