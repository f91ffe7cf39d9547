package tech.jalvalor.cracklertbsdk.ads

import android.net.Uri
import org.json.JSONObject

/**
 * The assets of a native bid, read from its markup; uri is the ad's link.
 */
class NativeAdContent(
    val title: String = "",
    val description: String = "",
    val imageUrl: String = "",
    val iconUrl: String = "",
    val callToAction: String = "",
    val uri: Uri? = null
) {
    companion object {
        /**
         * Reads an OpenRTB native response, with or without its "native" wrapper: the title's
         * text, the main image (img type 3), the icon (img type 1), the description (data type 2),
         * the call to action (data type 12) and link.url. A missing asset reads as "".
         */
        fun parse(adm: String): NativeAdContent {
            val root = JSONObject(adm)
            val native = root.optJSONObject("native") ?: root
            var title = ""
            var description = ""
            var imageUrl = ""
            var iconUrl = ""
            var callToAction = ""
            val assets = native.optJSONArray("assets")
            for (i in 0 until (assets?.length() ?: 0)) {
                val asset = assets!!.optJSONObject(i) ?: continue
                asset.optJSONObject("title")?.let { title = it.optString("text") }
                asset.optJSONObject("img")?.let {
                    when (it.optInt("type")) {
                        1 -> iconUrl = it.optString("url")
                        3 -> imageUrl = it.optString("url")
                    }
                }
                asset.optJSONObject("data")?.let {
                    when (it.optInt("type")) {
                        2 -> description = it.optString("value")
                        12 -> callToAction = it.optString("value")
                    }
                }
            }
            val link = native.optJSONObject("link")?.optString("url").orEmpty()
            return NativeAdContent(
                title, description, imageUrl, iconUrl, callToAction,
                if (link.isEmpty()) null else Uri.parse(link)
            )
        }
    }
}
