package tech.jalvalor.cracklertbsdk.vast

import android.os.Parcel
import android.os.Parcelable
import app.vast.omid.VastCreativeCreator

/**
 * An end card (VAST companion): MIME type of its static resource, the static, iframe and HTML
 * resources, click-through and click trackers, size, and tracking events by event name. Parcelled
 * in the order VastCreativeCreator reads.
 */
class MediaFile(
    val type: String?,
    val staticResourceUrl: String?,
    val iframeResourceUrl: String?,
    val htmlResource: String?,
    val clickUrl: String?,
    val id: String?,
    private val clickTrackerList: ArrayList<String>?,
    val width: String?,
    val height: String?,
    private val events: LinkedHashMap<String?, ArrayList<String>?>?,
) : Parcelable {
    val clickTrackers: List<String> get() = clickTrackerList.orEmpty()
    val trackingEvents: Map<String?, List<String>> get() = events.orEmpty().mapValues { it.value.orEmpty() }

    // The callers read the same things under these names too.
    val mimeType get() = type
    val creativeType get() = type
    val staticResource get() = staticResourceUrl
    val url get() = staticResourceUrl
    val iframeResource get() = iframeResourceUrl
    val htmlResourceUrl get() = htmlResource
    val clickTrackingUrls get() = clickTrackers
    val trackingUrls get() = trackingEvents

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        listOf(type, staticResourceUrl, iframeResourceUrl, htmlResource, clickUrl, id).forEach(dest::writeString)
        dest.writeStringList(clickTrackerList)
        dest.writeString(width)
        dest.writeString(height)
        if (events == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(events.size)
            events.forEach { (key, value) ->
                dest.writeString(key)
                dest.writeStringList(value)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MediaFile> = VastCreativeCreator()
    }
}
