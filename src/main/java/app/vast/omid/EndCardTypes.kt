package app.vast.omid

/**
 * MIME types the players support, in order of preference: video files, and static images for
 * icons and end cards.
 */
object EndCardTypes {
    val videoMimeTypes = listOf(
        "video/mp4", "video/webm", "video/3gpp", "video/quicktime", "video/x-quicktime",
        "application/x-mpegURL", "application/x-mpegurl", "application/dash+xml"
    )
    val staticMimeTypes = listOf("image/png", "image/jpeg", "image/jpg", "image/gif", "image/svg+xml")
}
