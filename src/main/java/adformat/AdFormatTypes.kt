package adformat

object AdFormatTypes {
    /**
     * The Ad-Format-Type header value for a bid request's 1-based format: 1 banner,
     * 2 interstitial, 3 rewarded, 4 native; any other value is "unknown".
     */
    fun toHeaderValue(adFormatType: Int): String = when (adFormatType) {
        1 -> "banner"
        2 -> "interstitial"
        3 -> "rewarded"
        4 -> "native"
        else -> "unknown"
    }
}
