/*
 * Sorts companion ads by a rank looked up from a type-to-Int map held in a shared Ref, which is
 * read again on every comparison. A type with no entry ranks as Int.MAX_VALUE and so sorts after
 * the listed ones. For example, with {A:0, B:1} the order is A, then B, then the unlisted types.
 */
package app.ads.events

import java.util.Comparator
import kotlin.jvm.internal.Ref
import tech.jalvalor.cracklertbsdk.vast.CompanionAd

internal class OrderComparator(
    private val orderHolder: Ref.ObjectRef<*>,
) : Comparator<Any> {

    override fun compare(left: Any?, right: Any?): Int {
        val leftOrder = (orderHolder.element as Map<*, *>)[(left as CompanionAd).type] as Int?
        val leftRank = leftOrder ?: Int.MAX_VALUE
        val rightOrder = (orderHolder.element as Map<*, *>)[(right as CompanionAd).type] as Int?
        val rightRank = rightOrder ?: Int.MAX_VALUE
        return compareValues(leftRank, rightRank)
    }
}
