/*
 * Exposes an enum's constants array as a read-only list, answering membership and index queries in
 * constant time by looking up each element's ordinal in the array.
 */
package enums

import java.io.Serializable
import kotlin.collections.AbstractList
import kotlin.enums.EnumEntries

@Suppress("UNCHECKED_CAST")
internal class EnumEntryList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(), EnumEntries<T>, Serializable {

    override val size: Int get() = entries.size

    override fun contains(element: T) = containsElement(element)

    /**
     * True only when the array slot at the ordinal holds this same constant, so a constant of a
     * different enum sharing the ordinal is rejected.
     */
    fun containsElement(element: T) = entries.getOrNull(element.ordinal) === element

    operator override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) throw IndexOutOfBoundsException("Index $index out of bounds for size ${entries.size}")
        return entries[index]
    }

    fun indexOfElement(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * Same as indexOfElement, because each constant sits once, at its ordinal.
     */
    fun lastIndexOfElement(element: T): Int {
        return indexOfElement(element)
    }

    override fun indexOf(element: T): Int = indexOfElement(element)

    override fun lastIndexOf(element: T): Int = lastIndexOfElement(element)

}
