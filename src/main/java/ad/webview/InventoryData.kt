package ad.webview

import org.json.JSONObject

/**
 * The rp_inventory values of a script tag; null values are left out of the JSON.
 */
data class InventoryData(
    val deals: String?,
    val category: String?,
    val pos: String?
) {
    /** A JSON object literal, e.g. {"deals":"d1","pos":"atf"}. */
    fun toJson(): String = JSONObject().apply {
        deals?.let { put("deals", it) }
        category?.let { put("category", it) }
        pos?.let { put("pos", it) }
    }.toString()
}
