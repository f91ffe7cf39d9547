package app.bidding

/**
 * The ad classes hold their loaded ad until it is shown; an ad whose expiry time has passed must
 * not be shown or reported, so it is dropped here.
 */
object AdExpiryHelper {
    /** The ad, or null when there is none or its expiry time has come. */
    fun discardIfExpired(ad: CacheAd?): CacheAd? =
        ad?.takeIf { it.expiryTime > System.currentTimeMillis() }
}
