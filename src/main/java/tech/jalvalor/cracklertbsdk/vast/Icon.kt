package tech.jalvalor.cracklertbsdk.vast

/**
 * One video file of the linear creative (VAST MediaFile): its URL, MIME type and bitrate (kbit/s).
 */
data class Icon(
    val url: String?,
    val type: String?,
    val bitrate: Int?,
    val width: Int?,
    val height: Int?,
) {
    val mimeType get() = type
}
