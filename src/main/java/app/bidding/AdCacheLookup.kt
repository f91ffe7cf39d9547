package app.bidding

import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo

/**
 * Looks up reusable ads in AdCache.cachedAds. Lookup failures are logged and reported as null,
 * never thrown to the caller.
 */
object AdCacheLookup {

    /**
     * Finds a cached ad — first from matching ad unit, then by label fallback
     */
    fun findAdInCache(
        adUnit: AdUnitInfo,
        price: Double,
        requestedAdFormat: AdFormat,
    ): CacheAd? {
        try {
            // Find from exact ad unit
            var cachedAd = AdCache.cachedAds.firstOrNull {
                // The strict pass requires the same label and SSP, an eCpm of at least price (so
                // equal counts), an unexpired entry and a matching format.
                it.adUnitInfo.a == adUnit.a && it.adUnitInfo.b == adUnit.b &&
                        it.crackleAd.eCpm >= price && it.expiryTime > System.currentTimeMillis() &&
                        it.matchesFormat(requestedAdFormat)
            }

            // The fallback drops the SSP check, so an ad cached by another SSP under the same
            // label can be returned.
            if (cachedAd == null) {
                cachedAd = AdCache.cachedAds.firstOrNull {
                    it.adUnitInfo.a == adUnit.a && it.crackleAd.eCpm >= price &&
                            it.expiryTime > System.currentTimeMillis() &&
                            it.matchesFormat(requestedAdFormat)
                }
            }

            return cachedAd
        } catch (e: Throwable) {
            // Any Throwable, including an error, is logged with the stack trace and the method
            // returns null.
            AdFailureReporter.logAdFailure(
                errorMessage = e.stackTraceToString(),
                type = "getAdFromCacheList_EXCEPTION"
            )
        }
        return null
    }

    /**
     * Finds a cached banner ad, falling back to ads whose label matches the given format
     */
    fun findBannerAdInCache(
        adUnit: AdUnitInfo,
        price: Double,
        adFormat: AdFormat,
        requestedAdFormat: AdFormat,
    ): CacheAd? {
        try {
            var cachedAd = findAdInCache(adUnit, price, requestedAdFormat)

            if (cachedAd == null) {
                // This last resort matches on adFormat's label instead of the unit's label and
                // skips the format check. It only accepts ads whose SSP passes
                // isNormalBannerAdCall.
                cachedAd =
                    AdCache.cachedAds.firstOrNull { ad ->
                        if (isNormalBannerAdCall(ad.ssp, adUnit)) {
                            ad.adUnitInfo.a == adFormat.label && ad.crackleAd.eCpm >= price && ad.expiryTime > System.currentTimeMillis()
                        } else {
                            false
                        }
                    }
            }
            return cachedAd
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(
                errorMessage = e.stackTraceToString(),
                type = "getBannerAdFromCacheList_EXCEPTION"
            )
        }
        return null
    }

    /**
     * Checks if a banner SSP uses normal banner ad call
     */
    fun isNormalBannerAdCall(sspLabel: String, ad: AdUnitInfo): Boolean {
        try {
            val sspValue = ad.q.firstOrNull { it.label == sspLabel }
            // The ad unit's own SSP entry wins. With no entry for this label, the global
            // normalBannerAdCall setting decides.
            return sspValue?.enabled ?: AdCache.settings.normalBannerAdCall
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(
                errorMessage = e.stackTraceToString(),
                type = "isNormalBannerAdCallForBanner_EXCEPTION"
            )
            // On failure the call counts as not normal, so the banner fallback rejects that ad.
            return false
        }
    }

    /**
     * Checks if a cached ad matches the expected AdFormat
     */
    fun CacheAd.matchesFormat(
        expectedFormat: AdFormat,
    ) = when (expectedFormat) {
        is AdFormat.AB ->
            adFormat is AdFormat.AB &&
                    adFormat.w == expectedFormat.w &&
                    adFormat.t == expectedFormat.t

        is AdFormat.AU ->
            adFormat is AdFormat.AU &&
                    adFormat.w == expectedFormat.w &&
                    adFormat.t == expectedFormat.t

        is AdFormat.CB ->
            crackleAd.width == expectedFormat.w &&
                    crackleAd.height == expectedFormat.h

        is AdFormat.CU ->
            crackleAd.width == expectedFormat.w &&
                    crackleAd.height == expectedFormat.h

        else -> true
    }
}
