package timing

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * Viewability check: once started, runs [callback] (once) when [view] has stayed at least half on
 * screen for [durationMs] without a break. Stops when the view leaves its window after being in one.
 */
class TimedCheck(
    private val view: View,
    private val callback: Runnable,
    private val durationMs: Long
) {
    private val handler = Handler(Looper.getMainLooper())
    private var visibleSince = 0L
    private var wasAttached = false

    private val check = object : Runnable {
        override fun run() {
            if (view.isAttachedToWindow) wasAttached = true else if (wasAttached) return
            val now = System.currentTimeMillis()
            if (isHalfVisible()) {
                if (visibleSince == 0L) visibleSince = now
                if (now - visibleSince >= durationMs) {
                    callback.run()
                    return
                }
            } else {
                visibleSince = 0L
            }
            handler.postDelayed(this, INTERVAL_MS)
        }
    }

    fun start() {
        handler.post(check)
    }

    private fun isHalfVisible(): Boolean {
        val rect = Rect()
        if (!view.isShown || view.width == 0 || view.height == 0 || !view.getGlobalVisibleRect(rect)) return false
        return rect.width().toLong() * rect.height() * 2 >= view.width.toLong() * view.height
    }

    private companion object {
        const val INTERVAL_MS = 100L
    }
}
