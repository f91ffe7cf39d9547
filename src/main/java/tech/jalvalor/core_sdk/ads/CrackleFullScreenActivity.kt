package tech.jalvalor.core_sdk.ads

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.Keep
import app.ads.CloseCountdownTimer
import app.bidding.AdCache
import app.bidding.AdFailureReporter
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import java.lang.ref.WeakReference

/**
 * Shows a full-screen ad that AdMediationManager.showFullScreenAd handed over: either a ready ad
 * view, which is put in the middle of a black screen, or a callback that presents the ad in this
 * activity. A countdown of adDurationInSec seconds runs in the top corner; when it ends it becomes
 * the close button (CloseCountdownTimer), and back closes the ad the same way.
 */
@Keep
class CrackleFullScreenActivity : Activity() {

    lateinit var timerView: TextView

    var remainingTimeMillis: Long = 0

    private var countdown: CloseCountdownTimer? = null
    private var adView: ViewGroup? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this)
        root.setBackgroundColor(Color.BLACK)
        setContentView(root)

        val view = adViewGroupRef?.get()
        val presentAd = adShowCallbackRef?.get()
        if (view == null && presentAd == null) {
            crackleAdListener?.onAdFailedToShow(AdErrors.adNotExist)
            finish()
            return
        }
        try {
            if (view != null) {
                // The view may still sit in the layout it was measured in.
                (view.parent as? ViewGroup)?.removeView(view)
                root.addView(
                    view,
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER
                    )
                )
                adView = view
            }
            presentAd?.invoke(this)
        } catch (t: Throwable) {
            AdFailureReporter.logAdFailure(t.stackTraceToString(), "FULL_SCREEN_SHOW_EXCEPTION")
            crackleAdListener?.onAdFailedToShow(AdErrors.internalError)
            finish()
            return
        }

        val size = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 32f, resources.displayMetrics
        ).toInt()
        timerView = TextView(this).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.argb(160, 0, 0, 0))
        }
        root.addView(timerView, FrameLayout.LayoutParams(size, size, Gravity.TOP or Gravity.END))

        crackleAdListener?.onAdDisplayed()
        remainingTimeMillis = adDurationInSec * 1000L
        countdown = CloseCountdownTimer(this, remainingTimeMillis).also { it.start() }
    }

    /**
     * Back closes the ad only once the countdown is over, as the close button does.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (remainingTimeMillis <= 0 && ::timerView.isInitialized) {
            timerView.performClick()
        }
    }

    override fun onDestroy() {
        countdown?.cancel()
        adView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        // The ad object is released through its adapter, or destroyed if it is a web view.
        when (val ad = adCleanupRef?.get()) {
            is WebView -> ad.destroy()
            is CrackleNativeAd -> AdCache.sspsByName[sspName]?.destroyNativeAd(ad)
        }
        adViewGroupRef = null
        adShowCallbackRef = null
        adCleanupRef = null
        super.onDestroy()
    }

    /**
     * One ad is shown at a time, so the ad to show waits in these slots until the activity starts.
     */
    companion object {
        @JvmStatic
        var adViewGroupRef: WeakReference<ViewGroup>? = null

        @JvmStatic
        var adShowCallbackRef: WeakReference<(Activity) -> Unit>? = null

        @JvmStatic
        var crackleAdListener: CrackleAdListener? = null

        @JvmStatic
        var crackleUserRewardListener: CrackleUserRewardListener? = null

        @JvmStatic
        var adCleanupRef: WeakReference<Any>? = null

        @JvmStatic
        var adDurationInSec: Int = 0

        @JvmStatic
        var sspName: String = ""
    }
}
