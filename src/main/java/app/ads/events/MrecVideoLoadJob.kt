package app.ads.events

import app.vast.AdMarkupLoader
import kotlin.coroutines.cancellation.CancellationException
import app.vast.omid.EndCardTypes
import app.vast.omid.TrackingUrls
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo

/**
 * Load and process VAST video for MREC ad format
 */
internal suspend fun loadMrecVideo(
    video: CrackleRtbMrecVideo,
    vastMarkup: String,
    useFixedSize: Boolean,
) {
    var loadSucceeded = false
    try {
        video.vastAd = AdMarkupLoader(vastMarkup, 5).load()
        video.useFixedSize.set(useFixedSize)

        val creative = video.vastAd?.creative
        // A creative is required; a missing icon list is accepted, an empty one is not
        if (creative != null && creative.icons?.isEmpty() != true) {
            if (video.useFixedSize.get()) {
                // Success is reported before media files and companions are ranked.
                loadSucceeded = true
                video.listener?.onAdLoadSucceeded()
                // Maps each type to its position, e.g. order [A, B] gives {A=0, B=1}; unlisted
                // types rank Int.MAX_VALUE.
                val mimeRankMap = EndCardTypes.videoMimeTypes.withIndex().associate { it.value to it.index }
                val lastResource = creative.icons?.sortedBy { mimeRankMap[it.type] ?: Int.MAX_VALUE }?.last()
                val extRankMap = EndCardTypes.staticMimeTypes.withIndex().associate { it.value to it.index }
                // sortedBy is stable, so files of equal rank keep their original order.
                video.mediaFiles =
                    video.vastAd?.mediaFiles?.sortedBy { extRankMap[it.type] ?: Int.MAX_VALUE }?.toList()
                video.companions =
                    video.vastAd?.companions?.sortedBy { extRankMap[it.type] ?: Int.MAX_VALUE }?.toList()

                // True only if the top-ranked file has a listed type; unlisted types sort last, so
                // this means at least one file is listed.
                val isVideo = EndCardTypes.staticMimeTypes.contains(video.mediaFiles?.getOrNull(0)?.type)
                val videoUrl = video.mediaFiles?.getOrNull(0)?.url
                val isEndCard = !videoUrl.isNullOrEmpty()
                val isWebCompanion =
                    video.companions?.getOrNull(0)?.clickThroughUrl != null

                if (isVideo && isEndCard) {
                    video.mediaFiles?.getOrNull(0)!!.url!!
                }

                if (isWebCompanion) {
                    video.companions?.getOrNull(0)!!.clickThroughUrl!!
                }
            } else {
                // Without fixed size the ad is shown directly, with no success callback or ranking
                // here.
                video.show()
            }
        } else {
            video.listener?.onAdLoadFailed()
            // Error URLs fire only when an ad was parsed.
            video.vastAd?.errors?.let {
                TrackingUrls.fireErrorUrls(it, 401)
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Other errors are reported as a load failure unless success was already reported.
        if (!loadSucceeded) video.listener?.onAdLoadFailed()
    }
}
