/*
 * Helpers for ad requests: building a query URL, splitting a request key, reading a parameter from
 * a JSON adapter response, and checking a dd-MM-yyyy date. The last two report any failure to
 * AdFailureReporter and return null or false.
 */
package app.bidding

import org.json.JSONObject
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Keys and values are form-encoded as UTF-8, so appendQueryParams("base", mapOf("a b" to "c&d"))
 * yields "base?a+b=c%26d".
 */
internal fun appendQueryParams(baseUrl: String, params: Map<String, String>?): String {
    if (params.isNullOrEmpty()) return baseUrl
    val encodedParams = params.map { (k,v) ->
        val key = URLEncoder.encode(k, "UTF-8")
        val value = URLEncoder.encode(v, "UTF-8")
        "$key=$value"
    }
    return "$baseUrl?${encodedParams.joinToString("&")}"
}

internal fun splitAdRequestKey(base64: String): Pair<String, String> {
    // Shorter input gives two empty strings. A 40-character key yields characters 19–34 and the
    // remaining 24. A 20-character key yields the first 16 characters and the last 4.
    if (base64.length < 16) return "" to ""
    // Keys of 35 or more characters carry their 16-character part at positions 19..35
    if (base64.length >= 35) {
        return base64.substring(19, 35) to base64.removeRange(19, 35)
    }
    return base64.take(16) to base64.drop(16)
}

internal fun getGamParamsValue(apiResponse: String): String? {
    return runCatching {
        // This return null leaves the whole function when the array is missing. Entries that are
        // not objects are skipped, the first match wins, and an empty parameter becomes null.
        val adapterResponseArray = JSONObject(apiResponse).optJSONArray("Adapter Responses")?:return null
        val crackleArr = (0 until adapterResponseArray.length()).mapNotNull { adapterResponseArray.optJSONObject(it) }.find {
            it.optString("Ad Source Name") == "Crackle" &&
                    it.optJSONObject("Credentials")?.optString("class_name") == "abc"
        }
        val paramValue = crackleArr?.optJSONObject("Credentials")?.optString("parameter").orEmpty()

        paramValue.ifEmpty { null }
    }.getOrElse { throwable ->
        AdFailureReporter.logAdFailure(throwable.stackTraceToString(), "GET_PARAMS_VALUE_FROM_GAM_EXCEPTION")
        null
    }
}

internal fun isDateWithinDays(days: Int, date: String): Boolean {
    return runCatching{
        val format = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("UTC")
        // The parsed date is midnight UTC, compared with now minus days. With days = 7 at 15:00 on
        // the 10th, the 4th counts and the 3rd does not. Unparsable text gives false.
        val dateToCheck = format.parse(date)
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        calendar.add (Calendar.DAY_OF_YEAR , - days)
        val daysAgo = calendar.time
        dateToCheck != null && dateToCheck.after(daysAgo)
    }.getOrElse { throwable ->
        AdFailureReporter.logAdFailure(throwable.stackTraceToString(), "IS_DATE_WITHIN_N_DAYS_EXCEPTION")
        false
    }
}
