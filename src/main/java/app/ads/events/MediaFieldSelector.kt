package app.ads.events

import tech.jalvalor.cracklertbsdk.vast.Icon

class MediaFieldSelector : Function1<Icon, Comparable<*>?> {
    /**
     * Returns the video file's bitrate, as a sort key.
     */
    override operator fun invoke(input: Icon): Comparable<*>? {
        return input.bitrate
    }
}
