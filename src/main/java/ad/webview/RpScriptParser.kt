/*
 * Pulls ad settings out of script text by matching rp_* assignments with regular expressions and
 * builds an AdConfig from them. parseScriptTag requires account, site and zone size and fills the
 * other fields from optional matches or defaults. Inventory and visitor strings are read by
 * findJsonValue and extractKeys pattern matching, not a JSON parser. A missing required field
 * throws, while unreadable optional parts become null.
 */
package ad.webview

/**
 * Parses an rp_* JavaScript script tag into the Kotlin [AdConfig] model.
 */
object RpScriptParser {

    /**
     * Account, site, width and height match only quoted digit strings, so rp_width = "300px" finds
     * nothing and the default applies.
     */
    private val accountPattern = """rp_account\s*=\s*['"](\d+)['"]""".toRegex()
    private val sitePattern = """rp_site\s*=\s*['"](\d+)['"]""".toRegex()
    private val zoneSizePattern = """rp_zonesize\s*=\s*['"]([^'"]+)['"]""".toRegex()
    private val adTypePattern = """rp_adtype\s*=\s*['"]([^'"]+)['"]""".toRegex()
    private val widthPattern = """rp_width\s*=\s*['"](\d+)['"]""".toRegex()
    private val heightPattern = """rp_height\s*=\s*['"](\d+)['"]""".toRegex()
    private val keywordPattern = """rp_kw\s*=\s*['"]([^'"]+)['"]""".toRegex()
    private val inventoryPattern = """rp_inventory\s*=\s*['"]([^'"]+)['"]""".toRegex()
    private val visitorPattern = """rp_visitor\s*=\s*['"]([^'"]+)['"]""".toRegex()
    private val smartFilePattern = """rp_smartfile\s*=\s*['"]([^'"]+)['"]""".toRegex()
    private val trackingPattern = """rp_tracking\s*=\s*['"]([^'"]+)['"]""".toRegex()
    /**
     * Quotes are optional here, so rp_callback = handleAd; captures handleAd, stopping at a quote,
     * whitespace or semicolon.
     */
    private val callbackPattern = """rp_callback\s*=\s*['"]?([^'"\s;]+)['"]?""".toRegex()
    private val supplyChainPattern = """rp_schain\s*=\s*['"]([^'"]+)['"]""".toRegex()

    fun parseScriptTag(scriptTag: String): AdConfig {

        // HTML comment markers are stripped and newlines turned into spaces before matching, and
        // each pattern takes only its first match in the whole text.
        val cleaned = scriptTag.replace("<!--", "").replace("-->", "").replace("\n", " ").trim()

        fun find(pattern: Regex): String? =
            pattern.find(cleaned)?.groupValues?.get(1)

        fun require(pattern: Regex, name: String): String =
            find(pattern)
                ?: throw IllegalArgumentException("Required field '$name' not found in script tag")

        // A width that fails toIntOrNull, e.g. a digit string too large for Int, falls back to
        // 320, but "0" parses and AdConfig then rejects it. A smart file equal to the placeholder
        // text becomes null.
        return AdConfig(
            account = require(accountPattern, "rp_account"),
            site = require(sitePattern, "rp_site"),
            zoneSize = require(zoneSizePattern, "rp_zonesize"),
            adType = find(adTypePattern)?.let { AdType.fromValue(it) } ?: AdType.JSONP,
            width = find(widthPattern)?.toIntOrNull() ?: 320,
            height = find(heightPattern)?.toIntOrNull() ?: 50,
            keyword = find(keywordPattern),
            inventory = find(inventoryPattern)?.let { parseInventory(it) },
            visitor = find(visitorPattern)?.let { parseVisitor(it) },
            smartFile = find(smartFilePattern)?.takeIf { it != "[SMART FILE URL]" },
            tracking = find(trackingPattern),
            callback = find(callbackPattern),
            supplyChain = find(supplyChainPattern)
        )
    }

    private fun parseInventory(inventoryString: String): InventoryData? {
        return runCatching {
            val deals = findJsonValue(inventoryString, "deals")
            val category = findJsonValue(inventoryString, "category")
            val pos = findJsonValue(inventoryString, "pos")

            // Returns null instead of an empty InventoryData when none of deals, category or pos
            // has a quoted value.
            if (deals != null || category != null || pos != null) {
                InventoryData(deals, category, pos)
            } else null
        }.getOrNull()
    }

    private fun parseVisitor(visitorString: String): VisitorData? {
        return runCatching {
            val gender = findJsonValue(visitorString, "gender")
            val age = findJsonValue(visitorString, "age")

            val custom = mutableMapOf<String, String>()
            // Every word followed by a colon, other than gender and age, is looked up again, and
            // keys whose value is not quoted text, such as age: 30, are left out of custom.
            extractKeys(visitorString).forEach { key ->
                if (key !in listOf("gender", "age")) {
                    findJsonValue(visitorString, key)?.let { custom[key] = it }
                }
            }

            if (gender != null || age != null || custom.isNotEmpty()) {
                VisitorData(gender, age, custom)
            } else null
        }.getOrNull()
    }

    private fun findJsonValue(json: String, key: String): String? {
        val patterns = listOf(
            """"$key"\s*:\s*"([^"]+)"""".toRegex(),
            """$key\s*:\s*"([^"]+)"""".toRegex(),
            """"$key"\s*:\s*'([^']+)'""".toRegex(),
            """$key\s*:\s*'([^']+)'""".toRegex()
        )
        // Tries quoted and bare keys, each with double-quoted and then single-quoted values, and
        // returns the first capture found.
        for (p in patterns) {
            p.find(json)?.groupValues?.get(1)?.let { return it }
        }
        return null
    }

    private fun extractKeys(json: String): List<String> =
        """"?(\w+)"?\s*:""".toRegex().findAll(json).map { it.groupValues[1] }.toList()
}
