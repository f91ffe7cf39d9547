/*
 * Ranks an icon by its type in the shared map; types not in the map get Int.MAX_VALUE.
 */
package app.ads.events

import kotlin.jvm.internal.Ref
import tech.jalvalor.cracklertbsdk.vast.Icon

class TrackerPriorityLookup(private val owner: Ref.ObjectRef<*>) : (Icon) -> Int {
    override fun invoke(icon: Icon): Int {
        val typeMap = owner.element as Map<*, *>
        return typeMap[icon.type] as Int? ?: Int.MAX_VALUE
    }
}
