/*
 * Holds the settings for one ad request; optional fields stay null unless set, and construction
 * fails unless the checks in init pass.
 */
package ad.webview

/**
 * Configuration for ad loading, parsed from an rp_* script tag.
 */
data class AdConfig(
    val account: String,
    val site: String,
    val zoneSize: String,
    val adType: AdType = AdType.JSONP,
    val width: Int = 320,
    val height: Int = 50,
    val keyword: String? = null,
    val inventory: InventoryData? = null,
    val visitor: VisitorData? = null,
    val smartFile: String? = null,
    val tracking: String? = null,
    val callback: String? = null,
    val supplyChain: String? = null,
    val baseUrl: String? = null,
    val magniteScriptUrl: String? = null
) {
    /**
     * Each require throws IllegalArgumentException at the first failed check, e.g. width = 0 fails
     * with "Width must be positive" once account, site and zone size are non-blank.
     */
    init {
        require(account.isNotBlank()) { "Account ID cannot be blank" }
        require(site.isNotBlank()) { "Site ID cannot be blank" }
        require(zoneSize.isNotBlank()) { "Zone size cannot be blank" }
        require(width > 0) { "Width must be positive" }
        require(height > 0) { "Height must be positive" }
    }
}
