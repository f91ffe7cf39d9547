/*
 * Holds process-wide ad state that the bidding code shares: the active config, SSP registries,
 * loaded ads waiting to be shown, and rotation indices. buildRequestBundle turns that state into
 * Bundle key-values, using one of two key naming schemes chosen by the SSP's reporting mode. Each
 * loaded ad carries an expiry time. scheduleExpiry drops stale ads, destroys them through their
 * SSP, asks for a reload, and arms one scheduler task for the next earliest expiry; that task
 * calls back into the same sweep. Smaller helpers decrypt AES-GCM payloads, find ad unit config by
 * format and id, and pull values out of delimited strings.
 */
package app.bidding

import android.content.Context
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Base64
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.random.Random
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdMediationManager
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.ConfigEntry
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.core.TaskExecutor
import tech.jalvalor.core_sdk.core.TimedEntry
import tech.jalvalor.core_sdk.core.TimestampedRecord
import tech.jalvalor.core_sdk.core.TokenBuilder
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * As a Kotlin object there is one instance per process, so every field here is shared by all
 * callers and threads; volatile fields and concurrent collections let readers see replaced values
 * without locking.
 */
object AdCache {
    /**
     * Replaced as a whole object rather than mutated, so readers see the new reference on their
     * next read.
     */
    @Volatile
    var settings: CoreConfig = DefaultAdConfig.buildDefaultConfig()
    @Volatile
    var sessionInfo: TimestampedRecord = TimestampedRecord()
    @Volatile
    var metrics: TimedEntry = TimedEntry()
    @Volatile
    var flags: GamParameters = GamParameters(personalized = false, restricted = false)
    /**
     * Looked up by each cached ad's ssp name when it expires; if the name is absent, the destroy
     * call is skipped but the reload still runs.
     */
    val sspsByName: ConcurrentHashMap<String, SSP> = ConcurrentHashMap<String, SSP>()
    val adsByKey: ConcurrentHashMap<String, SSP> = ConcurrentHashMap<String, SSP>()
    /**
     * Copy-on-write, so filter and minOfOrNull iterate a snapshot while other threads add ads;
     * removeAll copies the backing array.
     */
    val cachedAds: CopyOnWriteArrayList<CacheAd> = CopyOnWriteArrayList()
    val pendingAds: CopyOnWriteArrayList<CacheAd> = CopyOnWriteArrayList()
    /** The next index of each rotating ad unit list (FloorPriceUtils.pickRotatingAdUnit). */
    val adUnitInfos: ConcurrentHashMap<String, Int> = ConcurrentHashMap<String, Int>()
    /**
     * Cleared the first time a mode 1 request for a non-default unit sends "co".
     */
    val firstRequest: AtomicBoolean = AtomicBoolean(true)
    /**
     * Cleared on the first mode 2 request, which then sends "ctr"; it is independent of
     * firstRequest and has no unit prefix check.
     */
    val firstCounter: AtomicBoolean = AtomicBoolean(true)
    /**
     * Read only when settings.contentUrl is "1"; an empty value adds no content_url key.
     */
    private val contentUrl: AtomicReference<String> = AtomicReference("")
    val countryCode: AtomicReference<String> = AtomicReference("default")
    val packageName: AtomicReference<String> = AtomicReference("")
    private val pendingState: AtomicReference<String> = AtomicReference("")
    /**
     * At most one pending sweep is kept, because scheduleExpiry cancels the previous one before it
     * arms a new one.
     */
    private var expiryTask: ScheduledFuture<*>? = null

    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * The key is the UTF-8 bytes of the built token, so AES needs 16, 24 or 32 bytes or init
     * throws InvalidKeyException. The ciphertext must end with the 128-bit GCM tag; a tag mismatch
     * throws a BadPaddingException subtype. Every exception reaches the caller.
     */
    fun decrypt(encryptedValue: String, ivString: String): String {
        val secretText: String = TokenBuilder.buildToken()
        val secretKeySpec = SecretKeySpec(secretText.toByteArray(Charsets.UTF_8), "AES")
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val ivSpec = GCMParameterSpec(128, Base64.decode(ivString, Base64.DEFAULT))
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivSpec)
        val decryptedBytes = cipher.doFinal(Base64.decode(encryptedValue, Base64.DEFAULT))
        return String(decryptedBytes, Charsets.UTF_8)
    }

    /**
     * The mode from canPassKeyValueInReporting decides the content. 0 returns an empty bundle. Any
     * other value adds v, cn, request_agent and content_url. Modes 1 and 2 then add the same data
     * under different key names, and any other nonzero mode gets only the shared keys.
     */
    fun buildRequestBundle(
        context: Context,
        ssp: SSP,
        adUnitId: String,
        floorPrice: Double,
        source: String,
        isBannerRequest: Boolean,
        memoryThreadInfo: List<String>
    ): Bundle {
        val locale: String?
        val adRequestBundle = Bundle()
        val value: Int = ssp.canPassKeyValueInReporting()
        when (value) {
            0 -> {
                // Key-values are not passed in reporting
            }

            else -> {
                adRequestBundle.putString("v", "1.2.4")
                // The safe cast gives null when the service is missing, and cn then falls back to
                // "default", as it does for an empty country ISO.
                val telephonyManager: TelephonyManager? = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                locale = telephonyManager?.networkCountryIso
                adRequestBundle.putString("cn", if (!locale.isNullOrEmpty()) locale else "default")
                // request_agent is sent only for SSPs listed in the config, read from the
                // mediation map under the name plus "_ra"; a missing entry adds nothing.
                if (settings.requestAgentSsps.items.contains(ssp.getName())) {
                    val requestAgent: ConfigEntry? = AdMediationManager.mediationDataMap[ssp.getName().plus("_ra")]
                    requestAgent?.let { config ->
                        adRequestBundle.putString("request_agent", config.label)
                    }
                }
                // "0" turns content_url off, "1" uses the runtime value in contentUrl, and any
                // other string is sent as the URL itself.
                val contentUrlValue: String = when (settings.contentUrl) {
                    "0" -> {
                        ""
                    }

                    "1" -> {
                        contentUrl.get()
                    }

                    else -> {
                        settings.contentUrl
                    }
                }
                if (contentUrlValue.isNotEmpty()) {
                    adRequestBundle.putString("content_url", contentUrlValue)
                }
                if (value == 1) {
                    adRequestBundle.putString("seq", source)
                    // Buckets the user id into 1..100. A hash of -205 gives 205 % 100 = 5, sent as
                    // "6". A hash of Int.MIN_VALUE stays negative under abs and gives "-47".
                    val userId: String = (abs(AdStatsRecorder.dataStore.userId.hashCode()) % 100 + 1).toString()
                    adRequestBundle.putString("uid", userId)
                    adRequestBundle.putString("x",  AdStatsRecorder.dataStore.userId)
                    // A fresh value from 1 to 100 inclusive on every request, since the upper
                    // bound 101 is exclusive.
                    adRequestBundle.putString("rn", Random.nextInt(1, 101).toString())
                    adRequestBundle.putString("ex", settings.experiment)
                    adRequestBundle.putString("pc", if (isBannerRequest) "1" else "0")
                    if (AdMediationManager.sharedText.isNotEmpty()) {
                        adRequestBundle.putString("cs", AdMediationManager.sharedText)
                    }
                    // The prefix check runs before getAndSet, so a request for one of
                    // DefaultAdConfig's default units leaves the flag set, and co is sent on the
                    // first request for any other unit.
                    if (!adUnitId.startsWith("/NETWORK_CODE/default/") && firstRequest.getAndSet(false)) {
                        adRequestBundle.putString("co", settings.ctr.toString())
                    }
                    if (isBannerRequest && floorPrice > 0.0) {
                        // The floor in cents, rounded up. Subtracting 1e-9 stops float error from
                        // adding a cent: 1.23 gives 123.00000000000001, which becomes 123 rather
                        // than 124, while 1.231 gives 123.1, which becomes 124.
                        val floor: Int = ceil(100 * floorPrice - 1.0E-9).toInt()
                        adRequestBundle.putString("pf", floor.toString())
                    }
                    // Used only when the list holds exactly two entries; other sizes are ignored,
                    // and each empty entry is skipped.
                    if (memoryThreadInfo.size == 2) {
                        if (memoryThreadInfo.get(0).isNotEmpty()) {
                            adRequestBundle.putString("mi", memoryThreadInfo.get(0))
                        }
                        if (memoryThreadInfo.get(1).isNotEmpty()) {
                            adRequestBundle.putString("ti", memoryThreadInfo.get(1))
                        }
                    }
                } else if (value == 2) {
                    adRequestBundle.putString("o", source)
                    val userId: String = (abs(AdStatsRecorder.dataStore.userId.hashCode()) % 100 + 1).toString()
                    adRequestBundle.putString("id", userId)
                    adRequestBundle.putString("i",  AdStatsRecorder.dataStore.userId)
                    adRequestBundle.putString("r", Random.nextInt(1, 101).toString())
                    adRequestBundle.putString("e", settings.experiment)
                    adRequestBundle.putString("p", if (isBannerRequest) "1" else "0")
                    if (AdMediationManager.sharedText.isNotEmpty()) {
                        adRequestBundle.putString("me", AdMediationManager.sharedText)
                    }
                    if (firstCounter.getAndSet(false)) {
                        adRequestBundle.putString("ctr", settings.ctr.toString())
                    }
                    if (isBannerRequest && floorPrice > 0.0) {
                        val roundedFloorPrice: Int = ceil(100 * floorPrice - 1.0E-9).toInt()
                        adRequestBundle.putString("f", roundedFloorPrice.toString())
                    }
                    if (memoryThreadInfo.size == 2) {
                        if (memoryThreadInfo.get(0).isNotEmpty()) {
                            adRequestBundle.putString("m", memoryThreadInfo.get(0))
                        }
                        if (memoryThreadInfo.get(1).isNotEmpty()) {
                            adRequestBundle.putString("t", memoryThreadInfo.get(1))
                        }
                    }
                }
            }
        }
        return adRequestBundle
    }

    /**
     * Keeps the units whose format label matches. With no ssp id it returns the first one;
     * otherwise it tries an id match and falls back to the first. An empty match list makes
     * first() throw, which is logged and yields a default AdUnitInfo.
     */
    fun findAdUnitInfo(adFormat: AdFormat, ssp: String?): AdUnitInfo {
        return try {
            val allUnitInfos = settings.adUnits
            val matchingUnitInfos = allUnitInfos.items.filter { unitInfo -> unitInfo.a == adFormat.label }
            if (ssp.isNullOrEmpty()) {
                matchingUnitInfos.first()
            } else {
                val sspParts: List<String> = ssp.split("_")
                // Match on the fourth-from-last and the last id segments
                val simpleAdUnitInfo: AdUnitInfo? = matchingUnitInfos.find { unitInfo ->
                    val unitParts: List<String> = unitInfo.b.split("_")
                    // Example: ssp "a_b_c_d_e" and unit "x_b_y_z_e" match, since for five parts
                    // size-4 is index 1 ("b") and both end in "e". Ids with fewer than four parts
                    // never match.
                    unitParts.size >= 4 && sspParts.size >= 4 && unitParts[unitParts.size - 4] == sspParts[sspParts.size - 4] && unitParts.last() == sspParts.last()
                }
                simpleAdUnitInfo ?: matchingUnitInfos.first()
            }
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "GET_AD_UNIT_INFO_EXCEPTION")
            AdUnitInfo()
        }
    }

    /**
     * cancel(false) lets a sweep that is already running finish. Example: with now at 10000 and
     * expiries at 9000 and 15000, the first ad is destroyed and the next task runs 5000 ms later.
     * An empty cache arms no task, so a later call is needed to start sweeping again.
     */
    fun scheduleExpiry(context: Context) {
        try {
            expiryTask?.cancel(false)
            val nowEpochMillis = System.currentTimeMillis()
            val resolvedAds: List<CacheAd> = cachedAds.filter { ad ->
                ad.expiryTime < nowEpochMillis
            }
            if (resolvedAds.isNotEmpty()) {
                cachedAds.removeAll(resolvedAds)
                destroyExpiredAds(context, ArrayList(resolvedAds))
            }
            // The delay uses the time taken before destroying, and an ad expiring exactly now is
            // kept with a zero delay, so the next sweep removes it.
            val nextExpiry: Long? = cachedAds.minOfOrNull { it.expiryTime }
            if (nextExpiry != null) {
                expiryTask = TaskExecutor.scheduler.schedule(Runnable {
                    expireAds(context)
                },
                    (nextExpiry - nowEpochMillis),
                    TimeUnit.MILLISECONDS
                )
            }
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "EXPIRY_ADS_EXCEPTION")
        }
    }

    /**
     * Banner and native formats hold either a list whose last element is the view, or a native ad
     * object. Full-screen formats pass the ad object as it is. Every ad, even one from an
     * unmatched format, then triggers a reload at its eCpm. A throw stops the rest of the list,
     * because the catch sits outside forEach.
     */
    fun destroyExpiredAds(context: Context, adList: ArrayList<CacheAd>) {
        try {
            adList.forEach { ad ->
                val adType: AdFormat = ad.adFormat
                when (adType) {
                    is AdFormat.AB, is AdFormat.B, is AdFormat.LeB, is AdFormat.CB, is AdFormat.LB, is AdFormat.RB, is AdFormat.AU, is AdFormat.CU, is AdFormat.LeU, is AdFormat.LU, is AdFormat.RU, is AdFormat.U, is AdFormat.N -> {
                        val adObj = ad.ad
                        if (adObj is List<*>) {
                            val adView = adObj.lastOrNull()
                            if (adView != null) {
                                sspsByName.get(ad.ssp)?.destroyBannerAd(adView)
                            }
                        } else if (adObj is CrackleNativeAd) {
                            sspsByName.get(ad.ssp)?.destroyNativeAd(ad.ad as CrackleNativeAd)
                        }
                    }

                    is AdFormat.I -> {
                        sspsByName.get(ad.ssp)?.destroyInterstitialAd(ad.ad)
                    }

                    is AdFormat.R -> {
                        sspsByName.get(ad.ssp)?.destroyRewardedAd(ad.ad)
                    }

                    is AdFormat.AO -> {
                        sspsByName.get(ad.ssp)?.destroyAppOpenAd(ad.ad)
                    }

                    is AdFormat.RI -> {
                        sspsByName.get(ad.ssp)?.destroyRewardedInterstitialAd(ad.ad)
                    }

                    else -> {}
                }
                ad.adUnitInfo.loadAdForType(context, ad.crackleAd.eCpm)
            }
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "HANDLE_EXPIRY_ADS_EXCEPTION")
        }
    }

    /**
     * Runs on the scheduler thread. It sweeps with the current time, then scheduleExpiry sweeps
     * again and arms the next task, so expiry keeps rescheduling itself while ads remain.
     */
    private fun expireAds(context: Context) {
        try {
            val resolvedAds: List<CacheAd> = cachedAds.filter { ad ->
                ad.expiryTime < System.currentTimeMillis()
            }
            if (resolvedAds.isNotEmpty()) {
                cachedAds.removeAll(resolvedAds)
                destroyExpiredAds(context, ArrayList(resolvedAds))
            }
            scheduleExpiry(context)
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "EXPIRY_ADS_INTERNAL_EXCEPTION")
        }
    }

    /**
     * A j of 0 turns caching off for the unit. Otherwise it returns true only when no cached ad
     * has the same a and b pair. Any exception returns false.
     */
    fun shouldCacheAd(adUnitInfo: AdUnitInfo): Boolean {
        return try {
            if (adUnitInfo.j == 0) {
                false
            } else {
                val count = cachedAds.count { ad ->
                    ad.adUnitInfo.a == adUnitInfo.a && ad.adUnitInfo.b == adUnitInfo.b
                }
                count == 0
            }
        } catch (e: Throwable) {
            AdFailureReporter.logAdFailure(e.stackTraceToString(), "SHOULD_CACHE_AD_EXCEPTION")
            false
        }
    }

    /**
     * Gives day-month-year for UTC whatever the device zone; the default locale can still change
     * the digits. A new formatter is built on each call, since SimpleDateFormat is not
     * thread-safe.
     */
    fun getUtcDate(): String {
        val currentDate = System.currentTimeMillis()
        val date = Date(currentDate)
        val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val formattedDate: String = dateFormat.format(date)
        return formattedDate
    }

    /**
     * Returns the text after the key in the first "~~~~" segment that contains it. For
     * "a=1~~~~b=2" with key "b=" it returns "2". contains matches anywhere, so key "a=" would also
     * hit a segment "ba=3". No match returns "".
     */
    fun getClassPathValue(classPath: String, key: String): String {
        val result: String? = classPath.split("~~~~")
            .find { pair -> pair.contains(key) }
            ?.substringAfter(key)
        return result ?: ""
    }

    /**
     * Same lookup on "~~~" segments. For "k1:x~~~k2:y" with key "k2:" it returns "y". Input split
     * by "~~~~" here leaves a leading "~" on the following segment.
     */
    fun getCrackleKeyValue(crackleKey: String, key: String): String {
        val result: String? = crackleKey.split("~~~")
            .find { pair -> pair.contains(key) }
            ?.substringAfter(key)
        return result ?: ""
    }

}
