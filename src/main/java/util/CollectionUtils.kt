package util

/** The two-element lists an adapter caches: a banner's view with its spot, a full-screen spot with its flag. */
object CollectionUtils {
    fun asList(first: Any, second: Any): List<Any> = listOf(first, second)

    fun createSpotList(spot: Any, flag: Boolean): List<Any> = listOf(spot, flag)
}
