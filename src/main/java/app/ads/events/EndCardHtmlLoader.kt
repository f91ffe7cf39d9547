/*
 * Builds the end card page by text substitution on the bundled asset template video_ad_ec.html and
 * loads the result into the video's web view. The template is read in full, and endCardBody swaps
 * the creative slot for the first media file's content. The MRAID script path, privacy icon
 * source, icon position and icon size placeholders are then rewritten. Any exception is swallowed,
 * so on failure nothing is loaded and the caller gets no signal.
 */
package app.ads.events

import app.vast.omid.EndCardTypes
import java.io.BufferedReader
import java.io.InputStreamReader
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo

class EndCardHtmlLoader(private val video: CrackleRtbMrecVideo) {

    fun load() {
        try {
            val stream = video.resources.assets.open("video_ad_ec.html")
            // The template is decoded as UTF-8 through an 8 KB buffer, and use closes the reader
            // even if reading throws.
            val reader = BufferedReader(InputStreamReader(stream, "UTF-8"), 8 * 1024)
            var contents = reader.use { it.readText() }
            contents = endCardBody(contents)
            contents = contents.replace("mraid.js", "file:///android_asset/mraid.js")
            val companion = video.companions?.getOrNull(0)
            // When online, the icon source is the first companion's trimmed image URL, or an empty
            // string if there is no companion. When offline, it is the privacyImageData held on
            // the video.
            contents = if (video.isNetworkAvailable.get()) {
                contents.replace("PRIVACY_IMG", companion?.imageUrl?.trim() ?: "")
            } else {
                contents.replace("PRIVACY_IMG", video.privacyImageData)
            }
            // Without a companion, the icon defaults to the bottom-left corner.
            contents = contents.replace("POS_Y", companion?.yPosition ?: "bottom")
            contents = contents.replace("POS_X", companion?.xPosition ?: "left")
            // A companion height of 50 becomes 50px. A null height leaves the placeholder replaced
            // by nothing.
            contents = contents.replace("ICON_HEIGHT", if (companion?.height != null) companion.height + "px" else "")
            contents = contents.replace("ICON_WIDTH", if (companion?.width != null) companion.width + "px" else "")
            // The asset base URL lets relative references in the page resolve against the app's
            // bundled assets.
            video.webView?.loadDataWithBaseURL("file:///android_asset/", contents, "text/html", "UTF-8", null)
        } catch (_: Throwable) {
        }
    }

    // Fills the end card placeholder with an image, an iframe or raw HTML, in that order of preference.
    private fun endCardBody(contents: String): String {
        // Only the first media file is considered, and a missing list or empty list gives null,
        // which skips every branch below.
        val media = video.mediaFiles?.getOrNull(0)
        if (media?.creativeType != null && EndCardTypes.staticMimeTypes.contains(media.creativeType)) {
            if (media.staticResource != null && media.staticResource != "") {
                // When offline, the image source falls back to the video's jsTracker value instead
                // of the static resource.
                val src = if (video.isNetworkAvailable.get()) media.staticResource else video.jsTracker
                // Replacement needs the template to contain this exact tag text, and if it does
                // not, the page comes back unchanged.
                return contents.replace("<CompType id=\"endCardImg\" src=\"END_CARD_IMG\" alt=\"\" />", "<img id=\"endCardImg\" src=\"$src\" alt=\"\" > </img>".trimIndent())
            }
        }
        // This is also reached when the creative type is static but its resource is null or empty,
        // so an iframe can still be used.
        if (media?.iframeResource != null && media.iframeResource != "") {
            return contents.replace("<CompType id=\"endCardImg\" src=\"END_CARD_IMG\" alt=\"\" />", "<iframe id=\"endCardImg\" src=\"${media.iframeResource}\" alt=\"\" > </iframe> ".trimIndent())
        }
        if (media?.htmlResource != null && media.htmlResource != "") {
            return contents.replace("<CompType id=\"endCardImg\" src=\"END_CARD_IMG\" alt=\"\" />", media.htmlResource ?: "")
        }
        // If there is no usable image, iframe or HTML resource, the placeholder tag stays in the
        // page as is.
        return contents
    }
}
