package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep

internal object KeyFragments {
    @Keep
    internal fun fragmentValue(): String {
        return "avfjhgdmasplxkrzbiqnbpes".toCharArray().let { chars ->
            buildString {
                // chars has 24 entries, so this appends indices 1 through 13, which is 13
                // characters.
                for (i in 1 until chars.size / 2 + 2) {
                    append(chars[i])
                }
                append("rzboqwtchmsadhvg8yn")
            }
        }
    }
}
