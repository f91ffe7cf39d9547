/*
 * Waits until the ad view has a non-empty on-screen area during a pre-draw pass, then runs the
 * impression work and makes the layout clickable. list is read by position: index 0 holds
 * impression ping URLs, index 1 holds click ping URLs, and index 2 holds a single click-through
 * URL. The URL lists are strings joined by "~~~". handleClick is shared through the companion
 * object, so the same click handling can run without an instance.
 */
package tech.jalvalor.ssp

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.s13.ZZS13

internal class ViewPreDrawListener(
    private val view: View,
    private val layout: FrameLayout,
    private val callback: () -> Unit,
    private val list: List<Any?>,
    private val adapter: ZZS13,
    private val listener: CrackleAdViewAdListener?,
    private val context: Context
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        try {
            // Get the view's visible area on the screen
            val location = Rect()
            // getGlobalVisibleRect returns false when the view is fully clipped or off screen. The
            // size checks also reject a rect that collapses to zero width or height.
            if (view.getGlobalVisibleRect(location) // View is at least partially visible
                && location.height() > 0 && location.width() > 0
            ) { // View has non-zero dimens
                // View is visible, remove the listener and perform action
                val viewTreeObserver = layout.getViewTreeObserver()
                // The listener is removed before the work runs, so later pre-draw passes on this
                // observer do not repeat the callback or the pings.
                viewTreeObserver?.removeOnPreDrawListener(this)

                callback.invoke()
                // For example, "a~~~~~~b" splits into "a", "" and "b"; the blank entry is dropped,
                // so two pings fire. A missing or null entry fires nothing.
                list.getOrNull(INDEX_PING_URLS)?.toString()
                    ?.split("~~~")
                    ?.filter { it.isNotBlank() }
                    ?.forEach(adapter::firePings)
                layout.setOnClickListener {
                    handleClick(listener, list, context, adapter, it)
                }
            }
        } catch (e: Throwable) {
            // Errors are reported instead of rethrown, so the draw pass continues.
            AdMediationManager.reportSspException(
                e.stackTraceToString(),
                "ssp=s13&core=1.2.4&sv=${adapter.sdkVersion}&av=1.2.4.0"
            )
        }
        // Returning true lets the current frame draw whether or not the view was visible.
        return true
    }

    companion object {
        /**
         * Steps run in order: notify the listener, fire the click pings, then open the
         * click-through URL if it is present.
         */
        fun handleClick(
            listener: CrackleAdViewAdListener?,
            list: List<Any?>,
            context: Context,
            adapter: ZZS13,
            view: View?
        ) {
            listener?.onAdClicked()
            list.getOrNull(INDEX_CLICK_URLS)?.toString()
                ?.split("~~~")
                ?.filter { it.isNotBlank() }
                ?.forEach(adapter::firePings)
            // A null or blank entry at index 2 leaves the string empty, so no activity is started.
            list.getOrNull(INDEX_CLICK_URL)?.toString().orEmpty().takeIf(String::isNotBlank)?.let {
                Intent(
                    Intent.ACTION_VIEW
                ).apply {
                    data = Uri.parse(it)
                    // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(this)
                }
            }
        }

        const val INDEX_PING_URLS = 0
        const val INDEX_CLICK_URLS = 1
        const val INDEX_CLICK_URL = 2
    }
}
