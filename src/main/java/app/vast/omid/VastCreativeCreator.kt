/*
 * Rebuilds a MediaFile from a parcel: eight strings with a string list after the sixth, then an
 * int flag and, when it is nonzero, a map of string keys to string lists.
 */
package app.vast.omid

import android.os.Parcel
import android.os.Parcelable
import tech.jalvalor.cracklertbsdk.vast.MediaFile

class VastCreativeCreator : Parcelable.Creator<MediaFile> {
    override fun createFromParcel(source: Parcel): MediaFile =
        MediaFile(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.createStringArrayList(),
            source.readString(),
            source.readString(),
            if (source.readInt() == 0) null else readHashMap(source)
        )

    /**
     * Reads a count, then that many key/list pairs; LinkedHashMap keeps them in parcel order, so a
     * count of 2 gives two entries.
     */
    private fun readHashMap(source: Parcel): LinkedHashMap<String?, ArrayList<String>?> {
        val size = source.readInt()
        val map = LinkedHashMap<String?, ArrayList<String>?>(size)
        for (i in 0 until size) {
            val key = source.readString()
            val value = source.createStringArrayList()
            map[key] = value
        }
        return map
    }

    override fun newArray(size: Int): Array<MediaFile?> = arrayOfNulls(size)
}
