package enums

import kotlin.enums.EnumEntries

/**
 * Wraps the given enum constants in a read-only [EnumEntries] list.
 */
public fun <T : Enum<T>> enumEntries(entries: Array<T>): EnumEntries<T> {
    // The array is stored as given, so later writes to it show through the returned list.
    return EnumEntryList(entries)
}
