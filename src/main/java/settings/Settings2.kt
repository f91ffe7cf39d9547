/*
 * Stores settings in a fixed array with a bitmask that records which indexes were set, and getters
 * fall back to defaults for unset ones.
 */
package settings

/** Up to ten setting values indexed by id, each with a presence bit. */
class Settings2 {

    private var presentFlags = 0
    private val values = IntArray(10)

    companion object

    fun getValue(index: Int): Int = values[index]

    /**
     * Unset defaults: -1 here, 65535 for the window size, Int.MAX_VALUE for max streams, and the
     * caller's value for the frame size.
     */
    fun getHeaderTableSize(): Int = if ((presentFlags and (1 shl 1)) != 0) values[1] else -1

    fun getWindowSize(): Int = if ((presentFlags and (1 shl 7)) != 0) values[7] else 65535

    fun getMaxStreams(): Int =
        if ((presentFlags and (1 shl 4)) != 0) values[4] else Int.MAX_VALUE

    fun getMaxFrameSize(defaultValue: Int): Int =
        if ((presentFlags and (1 shl 5)) != 0) values[5] else defaultValue

    fun isSet(index: Int): Boolean = (presentFlags and (1 shl index)) != 0

    /**
     * Copies only the values that other has set, so values set here but absent in other survive
     * the merge.
     */
    fun merge(other: Settings2) {
        for (ii in 0 until 10) {
            if (other.isSet(ii)) {
                setValue(ii, other.getValue(ii))
            }
        }
    }

    /**
     * Index 7, for example, sets bit 128. Indexes outside 0..9 change nothing.
     */
    fun setValue(index: Int, value: Int): Settings2 {
        if (index < 0 || index >= values.size) {
            return this // Discard unknown settings.
        }

        val bit = 1 shl index
        presentFlags = presentFlags or bit
        values[index] = value
        return this
    }

    /**
     * Counts the set indexes, not the nonzero values.
     */
    fun size(): Int = presentFlags.countOneBits()
}
