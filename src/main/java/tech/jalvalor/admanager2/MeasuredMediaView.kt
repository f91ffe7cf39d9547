package tech.jalvalor.admanager2

import android.content.Context
import android.view.View
import com.google.android.gms.ads.nativead.MediaView

/**
 * Subclass of [MediaView] that re-measures and re-lays out itself
 * after attachment and after every [requestLayout] call.
 */
class MeasuredMediaView(
    context: Context
) : MediaView(context) {

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        requestLayout()
    }

    /**
     * Every layout request also queues a posted pass, so children are re-measured after the
     * framework's own pass has set width and height.
     */
    override fun requestLayout() {
        super.requestLayout()
        post { remeasureAndLayout(this) }
    }

    /** Helper functions for [MeasuredMediaView]. */
    companion object {
        /**
         * Forces a fresh measure/layout pass on the given
         * [view] using its current width/height.
         */
        private fun remeasureAndLayout(
            view: MeasuredMediaView
        ) {
            // EXACTLY with the current size keeps the view's bounds as they are; before the first
            // layout both are 0, giving a 0x0 measure.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(
                    view.width,
                    View.MeasureSpec.EXACTLY
                ),
                View.MeasureSpec.makeMeasureSpec(
                    view.height,
                    View.MeasureSpec.EXACTLY
                )
            )
            view.layout(
                view.left,
                view.top,
                view.right,
                view.bottom
            )
        }
    }
}
