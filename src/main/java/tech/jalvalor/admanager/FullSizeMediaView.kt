package tech.jalvalor.admanager

import android.content.Context
import android.view.View
import com.google.android.gms.ads.nativead.MediaView

// Measures and lays itself out again after every layout request so the media fills the view's current size
class FullSizeMediaView(context: Context) : MediaView(context) {
    /**
     * Only the companion's remeasure touches the view directly.
     */
    companion object {
        private fun remeasure(view: View) {
            // EXACTLY specs pin children to the view's current size.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY)
            )
            // Layout keeps the same bounds, so only the children are repositioned.
            view.layout(view.left, view.top, view.right, view.bottom)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Forces one remeasure once the view is attached.
        requestLayout()
    }

    /**
     * Each layout request also queues a forced remeasure that runs after the current pass.
     */
    override fun requestLayout() {
        super.requestLayout()

        post {
            remeasure(this)
        }
    }
}
