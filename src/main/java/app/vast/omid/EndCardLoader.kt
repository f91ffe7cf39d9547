/*
 * Shows the end card: the image view becomes visible and closes the ad on click, an HTML template
 * from assets gets its placeholder filled with a static image, an iframe or raw HTML, and the page
 * is loaded into the web view. Any failure, or a remote-only image with no network, finishes the
 * screen instead.
 */
package app.vast.omid

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo

suspend fun ShowFullScreenVideo.endCardLoader(endCardView: ImageView) {
    val endCardHtmlContent =  try {
        endCardView.visibility = View.VISIBLE

        // The list is replaced after the callback so later events go to a new list, not the one
        // already handed to the listener.
        endCardView.setOnClickListener { view ->
            // Record the close event, hand the event list to the listener, then start a fresh one
            val closeTracker =   Pair(System.currentTimeMillis(), "closeLinear")
            trackingEvents.add(closeTracker)
            ShowFullScreenVideo.callbackListener?.onTrackingEvents(trackingEvents)
            trackingEvents = ArrayList()
            finish()
        }
        val stream: InputStream =  assets.open("video_ad_ec.html")
        BufferedReader(InputStreamReader(stream, Charsets.UTF_8), 8192).use { it.readText() }
    }  catch (e: Throwable) {
        finish()
        return
    }

    try {
        var endCardHtml = endCardHtmlContent
        // For a static image a local copy wins; with localEndCardUrl "" and no network, the screen
        // finishes with nothing loaded.
        if (endCardMimeType != "" && endCardMimeType  in EndCardTypes.staticMimeTypes && endCardResourceUrl != "") {
            val finalUrl = if (localEndCardUrl == "") {
                if (networkAvailable.get()) {
                    endCardResourceUrl
                } else {
                  finish()
                    return
                }
            } else {
                localEndCardUrl
            }
            // The URL is HTML-escaped so quotes in it cannot end the src attribute early.
            endCardHtml = endCardHtml.replace(
               "<CompType id=\"endCardImg\" src=\"END_CARD_IMG\" alt=\"\" />",
                "<img id=\"endCardImg\" src=\"${TextUtils.htmlEncode(finalUrl)}\" alt=\"\" > </img>".trimIndent()
            )

        }else{
            // Otherwise an iframe URL is preferred over raw HTML; with both empty the placeholder
            // stays as it is.
            if (endCardIframeUrl != "") {
                endCardHtml = endCardHtml.replace(
                    "<CompType id=\"endCardImg\" src=\"END_CARD_IMG\" alt=\"\" />",
                    "<iframe id=\"endCardImg\" src=\"${TextUtils.htmlEncode(endCardIframeUrl)}\" alt=\"\" > </iframe> ".trimIndent()
                )
            } else if (this.endCardHtml != "") {
                endCardHtml = endCardHtml.replace(
                    "<CompType id=\"endCardImg\" src=\"END_CARD_IMG\" alt=\"\" />",
                    this.endCardHtml
                )
            }
        }

        endCardHtml = endCardHtml.replace("mraid.js",   "file:///android_asset/mraid.js")

        endCardHtml = if (networkAvailable.get()) {
            endCardHtml.replace("PRIVACY_IMG", iconResourceUrl)
        } else {
            endCardHtml.replace("PRIVACY_IMG", localIconUrl)
        }

        // The asset base URL lets the rewritten mraid.js path and other relative references
        // resolve to app assets.
        webView?.loadDataWithBaseURL(
           "file:///android_asset/",
            endCardHtml,
            "text/html",
            "UTF-8",
            null
        )

    }  catch (e: Throwable) {
        finish()
        return
    }
}
