package tech.jalvalor.cracklertbsdk.vast

/**
 * The linear creative of a VAST ad: its video files, tracking events by event name (start,
 * firstQuartile, midpoint, thirdQuartile, complete, mute, unMute, pause, resume, skip, closeLinear,
 * creativeView, ...), duration and skip offset in seconds.
 */
class Creative(
    val mediaFiles: List<Icon>,
    val trackingEvents: Map<String, List<String>>,
    val duration: Double?,
    val skipOffsetSeconds: Double?,
) {
    val icons get() = mediaFiles
    val trackingUrls get() = trackingEvents
}
