package tech.jalvalor.cracklertbsdk.vast

/**
 * A VAST icon or companion as the players read it: its static image (or other resource) with MIME
 * type, click-through, click trackers, placement and size, and tracking events by event name.
 */
data class CompanionAd(
    val resource: String?,
    val creativeType: String?,
    val clickThrough: String?,
    val clickTrackers: List<String>,
    val xPosition: String?,
    val yPosition: String?,
    val width: String?,
    val height: String?,
    val trackingEvents: Map<String, List<String>>,
) {
    // The callers read the same things under these names too.
    val type get() = creativeType
    val mimeType get() = creativeType
    val staticResourceUrl get() = resource
    val imageUrl get() = resource
    val clickUrl get() = clickThrough
    val clickThroughUrl get() = clickThrough
    val clickTrackings get() = clickTrackers
    val trackingUrls get() = trackingEvents
}
