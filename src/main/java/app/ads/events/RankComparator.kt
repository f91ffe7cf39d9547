/*
 * Sorts media files by their type's rank, read from the referenced map at each comparison.
 */
package app.ads.events

import kotlin.jvm.internal.Ref
import tech.jalvalor.cracklertbsdk.vast.MediaFile

class RankComparator(val orderMap: Ref.ObjectRef<Map<String, Int>>) : Comparator<MediaFile> {
    override fun compare(a: MediaFile, b: MediaFile): Int {
        // Unlisted types sort last.
        val rankA = orderMap.element[a.type] ?: Int.MAX_VALUE
        val rankB = orderMap.element[b.type] ?: Int.MAX_VALUE
        return rankA.compareTo(rankB)
    }
}
