package app.vast.omid

import android.graphics.Bitmap
import android.webkit.WebChromeClient

/**
 * Chrome client of the ad web views: a transparent poster, so no grey play button shows before the
 * video starts.
 */
class PlayerWebChromeClient : WebChromeClient() {
    override fun getDefaultVideoPoster(): Bitmap? = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
}
