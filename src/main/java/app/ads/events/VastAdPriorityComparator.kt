/*
 * Orders media files by their type's rank in the map held by the shared reference, lowest first,
 * reading the map on every comparison. Types missing from the map rank Int.MAX_VALUE.
 */
package app.ads.events

import kotlin.jvm.internal.Ref
import tech.jalvalor.cracklertbsdk.vast.MediaFile

class VastAdPriorityComparator(private val owner: Ref.ObjectRef<*>) : Comparator<MediaFile> {
    override fun compare(mediaFile: MediaFile, mediaFile2: MediaFile): Int {
        val typeMap = owner.element as Map<*, *>
        val type1 = typeMap[mediaFile.type]
        val type2 = typeMap[mediaFile2.type]
        return (type1 as Int? ?: Int.MAX_VALUE).compareTo(
            type2 as Int? ?: Int.MAX_VALUE
        )
    }
}
