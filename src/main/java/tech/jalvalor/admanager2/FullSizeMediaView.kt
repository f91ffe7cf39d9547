/*
 * Keeps a native ad MediaView laid out at its own size. Each layout request posts a pass that
 * measures the view exactly at its current width and height and lays it out in place.
 */
package tech.jalvalor.admanager2

import android.content.Context
import android.view.View
import com.google.android.gms.ads.nativead.MediaView

/** A MediaView that re-measures and lays itself out at its current size after every layout request. */
class FullSizeMediaView(context: Context) : MediaView(context) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        requestLayout()
    }

    override fun requestLayout() {
        super.requestLayout()
        // The pass is posted rather than run here, so it happens after the current call returns,
        // once for each request.
        post { relayout(this) }
    }

    private companion object {
        fun relayout(view: FullSizeMediaView) {
            view.measure(
                View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY),
            )
            // Reuses the current bounds, so the view keeps its size and position while its
            // children are laid out again.
            view.layout(view.left, view.top, view.right, view.bottom)
        }
    }
}
