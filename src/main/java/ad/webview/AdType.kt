/*
 * Names the supported ad formats, and fromValue maps any unknown name to JSONP.
 */
package ad.webview

enum class AdType(val typeName: String) {
    IFRAME("iframe"),
    JS("js"),
    JSONP("jsonp");

    companion object {
        fun fromValue(value: String): AdType =
            values().find { it.typeName.equals(value, ignoreCase = true) } ?: JSONP
    }
}
