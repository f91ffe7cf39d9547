package tech.jalvalor.s13

import android.content.Context
import tech.jalvalor.core_sdk.core.AdFormat

/**
 * What an optional video adapter (found by name during ZZS13.init) offers for the video MREC
 * render type "3".
 */
interface VideoMrecSSPInterface {
    fun init(context: Context, callback: () -> Unit)

    fun loadVideo(context: Context, url: String, adFormat: AdFormat, listener: VideoMrecSSPListener)

    fun destroyVideo(ad: Any)
}
