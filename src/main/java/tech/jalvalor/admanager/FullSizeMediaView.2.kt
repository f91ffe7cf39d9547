package tech.jalvalor.admanager

import android.content.Context
import android.view.View
import com.google.android.gms.ads.nativead.MediaView

/**
 * Media view that measures and lays itself out again at its current size
 * after every layout request.
 */
class FullSizeMediaView(context: Context) : MediaView(context) {

    /**
     * Requesting layout once the view is attached starts the posted re-measure below.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        requestLayout()
    }

    override fun requestLayout() {
        super.requestLayout()
        // Re-measure with the current size as exact bounds, then lay out in place
        post {
            measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            )
            layout(left, top, right, bottom)
        }
    }
}
