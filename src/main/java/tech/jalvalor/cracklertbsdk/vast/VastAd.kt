package tech.jalvalor.cracklertbsdk.vast

/**
 * One parsed VAST ad (app.vast.AdMarkupLoader): its linear creative, the click-through and click
 * trackers of the video, the icons, the companions (end cards), verifications, error and
 * impression URLs. Wrapper trackers are already merged in.
 */
class VastAd(
    val creative: Creative?,
    val clickThroughUrl: String?,
    val clickTrackers: List<String>,
    val icons: List<CompanionAd>,
    val mediaFiles: List<MediaFile>,
    val companions: List<CompanionAd>,
    val verifications: List<Verification>,
    val errorUrls: List<String>,
    val impressionUrls: List<Impression>,
) {
    // The callers read the same things under these names too.
    val linear get() = creative
    val endCards get() = mediaFiles
    val clickUrl get() = clickThroughUrl
    val videoClickThrough get() = clickThroughUrl
    val clickTrackings get() = clickTrackers
    val errors get() = errorUrls
    val impressions get() = impressionUrls
}
