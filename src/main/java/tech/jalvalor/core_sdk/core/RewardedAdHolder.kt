/*
 * Holds seven immutable values, each with a default, so an instance can be built with no
 * arguments; equality and copy come from the data class.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep

@Keep
data class RewardedAdHolder(
    val p: Double = 0.0,
    val e: Long = 0,
    val n: String = "",
    val o: Any = "",
    val a: String = "",
    val c: Boolean = false,
    val i: String = ""
) {
    /**
     * Prints the fields in declaration order under a fixed v1 prefix instead of the class name.
     */
    override fun toString(): String =
        "v1(p=$p, e=$e, n=$n, o=$o, a=$a, c=$c, i=$i)"
}
