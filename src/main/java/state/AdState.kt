package state

/**
 * MRAID state of an ad view; toString gives the name MRAID uses ("loading", "default").
 */
enum class AdState(private val mraidName: String) {
    LOADING("loading"),
    DEFAULT("default");

    override fun toString() = mraidName
}
