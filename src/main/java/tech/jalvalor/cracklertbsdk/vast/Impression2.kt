package tech.jalvalor.cracklertbsdk.vast

import android.os.Parcel
import android.os.Parcelable
import app.vast.omid.StringPairCreator

/**
 * A VAST impression (its id and URL) that can be parcelled; StringPairCreator reads it back.
 */
data class Impression2(val id: String?, val url: String?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Impression2> = StringPairCreator()
    }
}
