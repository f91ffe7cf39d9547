package app.ads.events

import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialAd
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads a VAST MediaFile/Icon/EndCard URL into the app files directory and stores
 * the local `file://` URL on the matching [CrackleRtbInterstitialAd] slot.
 */
internal class AssetDownloader(
    private val url: String,
    private val assetType: String,
    private val ad: CrackleRtbInterstitialAd,
) {
    /** Performs the network fetch and persists the asset. */
    suspend fun download() {
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            // The same URL and asset type always give the same name, so a repeat download
            // overwrites the earlier file.
            val filename =
                "${assetType}_${url.hashCode()}.${
                    CrackleRtbInterstitialAd.getFileExtension(ad, url, assetType)
                }"
            val cacheDir = File(ad.context!!.filesDir, "cached_assets_cr")
            if (!cacheDir.exists()) cacheDir.mkdirs()
            val file = File(cacheDir, filename)

            connection.inputStream.use { inputStream ->
                file.outputStream().use { outputStream -> inputStream.copyTo(outputStream) }
            }
            val localUrl = "file://${file.absolutePath}"
            // Any other asset type still writes the file but sets no field.
            when (assetType) {
                "video" -> ad.localVideoUrl = localUrl
                "icon" -> ad.localIconUrl = localUrl
                "endCard" -> ad.localEndCardUrl = localUrl
            }
        } catch (e: Throwable) {
        } finally {
            connection?.disconnect()
        }
    }
}
