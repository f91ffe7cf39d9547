/*
 * Rebuilds an Impression2 from a parcel by reading two strings in the order they were written.
 */
package app.vast.omid

import android.os.Parcel
import android.os.Parcelable
import tech.jalvalor.cracklertbsdk.vast.Impression2

class StringPairCreator : Parcelable.Creator<Impression2> {
    override fun createFromParcel(parcel: Parcel): Impression2 {
        return Impression2(parcel.readString(), parcel.readString())
    }

    override fun newArray(size: Int): Array<Impression2?> {
        return arrayOfNulls(size)
    }
}
