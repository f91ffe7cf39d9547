/*
 * Maps an icon to its type's rank from the Ref-held map, giving Int.MAX_VALUE when the type is
 * unlisted.
 */
package app.ads.events

import kotlin.jvm.internal.Ref
import tech.jalvalor.cracklertbsdk.vast.Icon

internal class OrderLookup(
    private val orderHolder: Ref.ObjectRef<*>,
) : (Icon) -> Int {

    override fun invoke(icon: Icon): Int =
        (orderHolder.element as Map<*, *>)[icon.type] as Int? ?: Int.MAX_VALUE
}
