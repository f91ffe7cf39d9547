package app.ads.events

import tech.jalvalor.cracklertbsdk.vast.Icon

/**
 * Function object returning a video file's bitrate wherever a selector is expected.
 */
object VastFieldSelector : (Icon) -> Comparable<*>? {
    override fun invoke(icon: Icon): Comparable<*>? = icon.bitrate
}
