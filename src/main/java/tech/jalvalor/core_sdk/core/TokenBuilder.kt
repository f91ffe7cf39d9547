package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import java.io.IOException

internal object TokenBuilder {
    @Keep
    @Throws(IOException::class)
    internal fun buildToken(): String {
        val parts = mutableListOf<String>()
        parts += StringTransforms.buildValue()
        parts += KeyProvider.instance.`z$core_sdk_release`()
        parts += KeyFragments.fragmentValue()
        parts += Base64Decoder.decodeValue()

        val cleaned = parts.map {
            // Digits are mapped to letters only for the intersection below.
            it.replace("1", "i")
                .replace("3", "e")
                .replace("8", "b")
                .trim().lowercase()
        }

        val freq = cleaned.map { it.toSet() }
        // Order follows the first part's first occurrences, because intersect keeps the receiver's
        // order.
        val common = freq.reduce { acc, set -> acc.intersect(set) }

        // Keep only characters that occur in every original part
        val extracted = common
            .filter { ch -> parts.all { it.contains(ch) } }.joinToString("")

        val indices = listOf(1,2,4,5,7,10,12,11,4,2,5,6,11,12,13,6)
        // Out-of-range indices are skipped, so a short extracted gives a shorter token. Repeated
        // indices repeat characters.
        val finalPass = indices.filter { it < extracted.length }
            .mapNotNull { extracted.getOrNull(it) }
            .map { it.lowercaseChar() }
            .map { it.toString().repeat(2) }
            .map { it.first() }

        return finalPass.joinToString("")
    }
}
