package app.query

import java.net.URLEncoder

object QueryBuilder {
    /**
     * Appends the params to the URL as an encoded query string, after "?" or, when the URL
     * already has a query, after "&". Null or empty params leave the URL as it is.
     */
    fun build(url: String, params: Map<String, String>?): String {
        if (params.isNullOrEmpty()) return url
        val query = params.entries.joinToString("&") { (key, value) ->
            URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8")
        }
        return url + (if (url.contains("?")) "&" else "?") + query
    }
}
