package ad.webview

/**
 * Metadata received from an ad response.
 */
data class AdMetadata(
    val impressionId: String,
    val sizeId: Int,
    val cpm: Double,
    val deal: String?,
    val type: String,
    val adId: String?,
    val creativeId: String?,
    val width: Int,
    val height: Int
)
