package ad.webview

import org.json.JSONObject

/**
 * The rp_visitor values of a script tag: gender, age and any other keys; null values are left
 * out of the JSON.
 */
data class VisitorData(
    val gender: String?,
    val age: String?,
    val custom: Map<String, String>
) {
    /** A JSON object literal, e.g. {"gender":"f","age":"30","zip":"10001"}. */
    fun toJson(): String = JSONObject().apply {
        gender?.let { put("gender", it) }
        age?.let { put("age", it) }
        custom.forEach { (key, value) -> put(key, value) }
    }.toString()
}
