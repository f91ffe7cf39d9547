package app.ads.events

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd

class RtbAssetDownloader(
    private val url: String,
    private val assetType: String,
    private val ad: CrackleRtbRewardedAd
) {
    // Caches the asset in the app's files dir and stores its file:// URL on the ad; failures are ignored.
    suspend fun download() {
        var conn: HttpURLConnection? = null
        try {
            conn = URL(url).openConnection() as HttpURLConnection
            conn.apply { doInput = true; connect() }
            val ext = ad.getFileExtension(url, assetType)
            // The name combines the asset type with the URL's hash code, so the same URL is always
            // written to the same file and overwrites it.
            val fileName = "${assetType}_${url.hashCode()}.$ext"
            val file = File(File(ad.context!!.filesDir, "cached_assets_cr").apply {
                if (!exists()) mkdirs()
            }, fileName)
            conn.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
            val localUrl = "file://${file.absolutePath}"
            // Assets of any other type are still saved to disk but are not recorded on the ad.
            when (assetType) {
                "video" -> ad.localVideoUrl = localUrl
                "icon" -> ad.localIconUrl = localUrl
                "endCard" -> ad.localEndCardUrl = localUrl
            }
        } catch (e: Throwable) {
        } finally {
            conn?.disconnect()
        }
    }
}
