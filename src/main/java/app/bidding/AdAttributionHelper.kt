/*
 * Adds and removes a small round label that shows an SSP name over an ad container, with both
 * steps posted to the main thread through TaskExecutor. The add call tags its TextView with a
 * fixed marker. The remove call finds the label by that same marker. Exceptions in either path go
 * to AdFailureReporter under separate codes rather than propagating.
 */
package app.bidding

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import tech.jalvalor.core_sdk.core.TaskExecutor

/**
 * Compared with == against child tags, so removal works only while both functions use this exact
 * value.
 */
private const val AD_ATTRIBUTION_TAG = "ad_attribution_label"

fun ViewGroup.addAdAttribution(context: Context, sspName: String) {
    TaskExecutor.runOnMainThread {
        try {
            val textView = TextView(context).apply {
                text = sspName
                tag = AD_ATTRIBUTION_TAG
                textSize = 5f
                setTextColor(Color.WHITE)
                elevation = 1.5f
                gravity = Gravity.CENTER
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(Color.argb(51, 0, 0, 0))
                }
            }
            // The label is a square 7 dp on each side; at a density of 2.0 this gives 14 px,
            // truncated by toInt.
            val sizePx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                7f,
                context.resources.displayMetrics
            ).toInt()
            addView(textView, FrameLayout.LayoutParams(sizePx, sizePx, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "ADD_AD_ATTR_EXCEPTION")
        }
    }
}

fun ViewGroup.removeAdAttribution() {
    TaskExecutor.runOnMainThread {
        try {
            // Only the first TextView child tagged as the attribution label is removed.
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is TextView && child.tag == AD_ATTRIBUTION_TAG) {
                    removeView(child)
                    // Returning right after removeView stops the scan, so the loop never indexes
                    // into the child list after it has shrunk.
                    return@runOnMainThread
                }
            }
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "REMOVE_AD_ATTR_EXCEPTION")
        }
    }
}
