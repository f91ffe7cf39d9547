/*
 * Holds process-wide state for full-screen ads and routes load and show requests through the
 * shared AdCache list. Load and show look up matching cached ads with getCachedAdList and pass the
 * match count and first ad to a callback object. An ad that is passed in ready to show skips that
 * lookup. One concurrent map records returned callback ids, and another holds per-ad-unit
 * counters. The methods report exceptions to AdFailureReporter instead of throwing them.
 */
package app.bidding

import android.app.Activity
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.ssp.SSP

internal object FullScreenAdCache {
    val fullScreenAdReturnedIdMap = ConcurrentHashMap<Long, Boolean>()
    val adCounters = ConcurrentHashMap<String, Int>()

    fun decrementCounter(adUnitId: String): Int {
        return runCatching {
            // compute runs atomically per key, treats a missing count as 0 and floors the result
            // at 0. So 1 becomes 0, and an absent key is stored as 0.
            adCounters.compute(adUnitId) { _, current -> maxOf(((current ?: 0) - 1), 0) } ?: 0
        }.getOrElse { throwable ->
            AdFailureReporter.logAdFailure(throwable.stackTraceToString(), "decrementCounter_EXCEPTION")
            0
        }
    }

    fun clearExpiredAds() {
        runCatching {
            val currentTime = System.currentTimeMillis()
            // Keys are compared with this millisecond cutoff, so each id is aged by its own
            // numeric value. With a 30-minute TTL, an id below now minus 1,800,000 is removed.
            val cutoff = currentTime - TimeUnit.MINUTES.toMillis(AdCache.settings.returnedAdIdTtlMinutes)
            fullScreenAdReturnedIdMap.entries.removeAll { (timestamp, _) ->
                timestamp < cutoff
            }
        }.getOrElse { throwable ->
            AdFailureReporter.logAdFailure(throwable.stackTraceToString(), "IS_FULL_SCREEN_AD_EXCEPTION")
        }
    }

    // Marks the id as returned; true if it had already been marked
    fun checkAndMarkReturned(callbackId: String): Boolean {
        // Cleanup is only scheduled and may not have run before the check below. A non-numeric id
        // is never recorded and gives false. Because putIfAbsent is atomic, only the first caller
        // with a given id gets false.
        TaskExecutor.runBackgroundTask(::clearExpiredAds)
        return runCatching {
            callbackId.toLongOrNull()?.let { requestId ->
                fullScreenAdReturnedIdMap.putIfAbsent(requestId, true) != null
            }?: false
        }.getOrElse { throwable ->
            AdFailureReporter.logAdFailure(throwable.stackTraceToString(), "IS_FULL_SCREEN_AD_OUT_EXCEPTION")
            false
        }
    }

    fun loadFullScreenAd(threshold : Double, adRequestId : String, loadAndCacheAd : () -> Unit, loadAndReturnAd : (String) -> Unit,
                         function : (CacheAd) -> Unit, adUnitInfo: AdUnitInfo, crackleAdListener: CrackleAdListener?) {
        // AdCacheCheck receives the count and first ad from the lookup. An exception reaching this
        // level is reported to the listener as no fill.
        runCatching {
            getCachedAdList(
                adUnitInfo,
                threshold,
                AdCacheCheck(threshold, adRequestId, loadAndCacheAd, loadAndReturnAd, function, adUnitInfo, crackleAdListener)
            )
       }.getOrElse { throwable ->
           AdFailureReporter.logAdFailure(throwable.stackTraceToString(), "LOAD_AD_FULL_SCREEN_EXCEPTION")
           crackleAdListener?.onAdFailedToLoad(AdErrors.noFill)
       }
    }

    fun showFullScreenAd(activity: Activity,
                         preAppliedAd: CacheAd?,
                         adUnitInfo: AdUnitInfo,
                         threshold: Double,
                         crackleAdListener: CrackleAdListener?,
                         loadAndCacheAd: () -> Unit,
                         function: (SSP, CacheAd) -> Unit){
        runCatching {
            if (preAppliedAd != null) {
                // This return exits showFullScreenAd itself, so the failure report below runs only
                // when the ad's SSP name is missing from AdCache.sspsByName.
                AdCache.sspsByName[preAppliedAd.ssp]?.let { ssp ->
                    function(ssp,preAppliedAd)
                    return
                }
                AdFailureReporter.logAdFailure("sspNotExist?sspName=${preAppliedAd.ssp}", "SHOW_AD_WITHOUT_CACHE_EXCEPTION")
                crackleAdListener?.onAdFailedToShow(AdErrors.internalError)
            }else{
                getCachedAdList(adUnitInfo,
                    threshold,
                    ShowCachedAdAction(adUnitInfo, activity, threshold, crackleAdListener, loadAndCacheAd, function)
                )
            }
        }.getOrElse { throwable ->
            AdFailureReporter.logAdFailure(throwable.stackTraceToString(), "SHOW_AD_FULL_SCREEN_EXCEPTION")
        }
    }

    fun getCachedAdList(adUnitInfo: AdUnitInfo, threshold : Double, callback: (Int, CacheAd?) -> Unit) {
        return runCatching{
            // An ad matches only when both b and a equal the request's, its eCpm is at least
            // threshold, and it has not expired. The clock is read afresh for each ad.
            var adList: List<CacheAd> = AdCache.cachedAds.filter { cacheAd ->
                cacheAd.adUnitInfo.b == adUnitInfo.b && cacheAd.adUnitInfo.a == adUnitInfo.a &&
                        cacheAd.crackleAd.eCpm >= threshold &&
                        cacheAd.expiryTime > System.currentTimeMillis()
            }
            // Fall back to unexpired ads of the same unit id regardless of format
            if (adList.isEmpty()) {
                adList = AdCache.cachedAds.filter { cacheAd ->
                    cacheAd.adUnitInfo.b == adUnitInfo.b &&
                            cacheAd.crackleAd.eCpm >= threshold &&
                            cacheAd.expiryTime > System.currentTimeMillis()
                }
            }
            // The callback runs before this returns, with the match count and the ad from
            // firstOrNull. On failure it gets 0 and null.
            callback(adList.size, adList.firstOrNull())
       }.getOrElse {throwable ->
            AdFailureReporter.logAdFailure(throwable.stackTraceToString(), "AD_CACHE_LIST_EXCEPTION")
            // A callback that throws is also caught here, so it runs a second time with 0 and
            // null.
            callback(0,null)
       }
    }

    fun isAdCached(preAppliedAd: CacheAd?, adUnitInfo: AdUnitInfo, threshold : Double): Boolean {
        if(preAppliedAd != null) return true
        return runCatching {
            val result = Ref.BooleanRef()
            // Reading result right after the call works because getCachedAdList invokes
            // FlagUpdater before it returns. The flag stays false unless FlagUpdater sets it.
            getCachedAdList(adUnitInfo, threshold,FlagUpdater(adUnitInfo ,result))
            result.element
        }.getOrElse {throwable ->
            AdFailureReporter.logAdFailure(throwable.stackTraceToString(), "AD_CACHE_LIST_EXCEPTION")
            false
        }
    }
}
