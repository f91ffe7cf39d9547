package app.ads.events

import kotlin.jvm.internal.J_2
import tech.jalvalor.cracklertbsdk.vast.MediaFile
import z5.a_2

class VastAdPriorityComparator(private val owner: J_2) : Comparator<MediaFile> {
    override fun compare(mediaFile: MediaFile, mediaFile2: MediaFile): Int {
        // A media file whose type has no entry in the map compares as Int.MAX_VALUE.
        val typeMap = owner.a as Map<*, *>
        val type1 = typeMap[mediaFile.type]
        val type2 = typeMap[mediaFile2.type]
        return a_2.d(
            type1 as Int? ?: Int.MAX_VALUE,
            type2 as Int? ?: Int.MAX_VALUE
        )
    }
}
