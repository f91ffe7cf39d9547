package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import java.util.Locale

internal object StringTransforms {
    fun swapHalves(value: String): String {
        // For odd lengths the second half gets the extra character, so "abcde" becomes "cdeab".
        val mid = value.length / 2
        return value.substring(mid) + value.substring(0, mid)
    }

    /**
     * Net effect is trimmed lowercase. Locale.ROOT keeps case mapping the same in every device
     * locale.
     */
    fun normalize(value: String): String = value.trim().uppercase(Locale.ROOT).lowercase(Locale.ROOT)

    @Keep
    internal fun buildValue(): String {
        val part1 = normalize("wms1".uppercase(Locale.ROOT).trim())
        val part2 = normalize(swapHalves(arrayOf('a','u','q','z','b','v','d').joinToString("").uppercase(Locale.ROOT)))
        val part3 = normalize(swapHalves(arrayOf('f','h','o').joinToString("").trim()))
        val part4 = normalize(swapHalves(arrayOf('h','g','j','s','y','k','a').joinToString("").uppercase(Locale.ROOT)))
        val part5 = normalize(swapHalves(arrayOf('v','f','j','3','d','p').joinToString("")).trim())
        val part6 = normalize(swapHalves(arrayOf('c','m','g','l','x').joinToString("")).uppercase(Locale.ROOT))
        return part1 + part2 + part3 + part4 + part5 + part6
    }
}
