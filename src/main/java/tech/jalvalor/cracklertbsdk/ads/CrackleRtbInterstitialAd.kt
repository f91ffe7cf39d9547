/*
 * Holds one full-screen interstitial ad through loading, a freshness check and display, with one
 * of two render paths. The price-based load hands a bid request to InterstitialBidLoader on IO.
 * The markup-based load sends markup containing "<VAST" to a parse watcher and anything else to
 * loadAdm, which wraps it in a FullScreenAdPlayer. processVastResponse marks a VAST ad loaded,
 * ranks its icons, media files and companion icons by mime-type priority, and starts asset
 * downloads. show then either launches ShowFullScreenVideo with everything packed into intent
 * extras or shows the player. Both paths share loaded, loadTimeSeconds and expiryTime, and an ad
 * is displayed only while its age in seconds is below expiryTime.
 */
package tech.jalvalor.cracklertbsdk.ads

import app.rtb.RtbErrorCodes
import app.bidrequest.BidRequestManager
import app.vast.omid.EndCardTypes
import app.ads.events.AssetDownloader
import app.ads.events.FullScreenAdPlayer
import app.ads.events.InterstitialAdEvents
import app.ads.events.InterstitialBidLoader
import app.ads.events.InterstitialEventListener
import app.ads.events.TrackerPriorityLookup
import app.ads.events.TrackerUrlSelector
import app.ads.events.VastAdPriorityComparator
import app.ads.events.VastParseTimeoutWatcher
import app.ads.events.VastTrackingPriorityComparator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.annotation.Keep
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import tech.jalvalor.cracklertbsdk.AdError
import tech.jalvalor.cracklertbsdk.CrackleRtbSdk
import tech.jalvalor.cracklertbsdk.core.data.network.model.response.BidResponse
import tech.jalvalor.cracklertbsdk.data.AdDataFullScreen
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbInterstitialAdListener
import tech.jalvalor.cracklertbsdk.vast.Icon
import tech.jalvalor.cracklertbsdk.vast.MediaFile
import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo
import tech.jalvalor.cracklertbsdk.vast.VastAd

class CrackleRtbInterstitialAd {
    var adUnitId: String = ""
    var context: Context? = null
    /**
     * Set to true by loadAdm or processVastResponse, and cleared by show or displayIfFresh when
     * the ad is stale; it is always read together with loadTimeSeconds.
     */
    val loaded = AtomicBoolean(false)
    /**
     * Epoch seconds of the last successful load, reset to 0 when the ad is found expired.
     */
    var loadTimeSeconds: Long = 0
    /**
     * Freshness window in seconds, replaced by bidResponse.expiryTime when present. For example,
     * an ad loaded at t=1000 with 3600 shows until t=4599, and at t=4600 it is reported as
     * expired.
     */
    var expiryTime: Int = 3600
    /**
     * Raw markup from the markup-based load; it picks the render path and is included in error
     * logs.
     */
    var adm: String = ""
    var bidResponse: BidResponse? = null
    @JvmField
    var listener: CrackleRtbInterstitialAdListener? = null
    val isLoading = AtomicBoolean(false)
    val isDismissed = AtomicBoolean(false)
    var player: FullScreenAdPlayer? = null
    var logTag = ""
    var logKey = ""
    var vastAd: VastAd? = null
    /**
     * Bound to the main looper so the activity launch in displayIfFresh runs on the UI thread
     * whatever thread show was called from.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    var localVideoUrl: String = ""
    var localIconUrl: String = ""
    var localEndCardUrl: String = ""
    /**
     * True selects the VAST intent path in show and false selects the player path. It starts as
     * true, so show before any load goes to displayIfFresh, which reports expiry because loaded is
     * false.
     */
    val useLegacyRender = AtomicBoolean(true)
    /**
     * Highest-ranked entry of the creative's icons; its url and type become the video extras.
     */
    var selectedMedia: Icon? = null
    var mediaFiles: List<MediaFile>? = null
    var icons: List<tech.jalvalor.cracklertbsdk.vast.CompanionAd>? = null
    var activityRef: WeakReference<Activity>? = null
    val deviceInfo =
        " Manufacturer: ${Build.MANUFACTURER} Brand: ${Build.BRAND} Model: ${Build.MODEL} Device: ${Build.DEVICE} Product: ${Build.PRODUCT} OS Version: ${Build.VERSION.RELEASE} ".trimIndent()
    /**
     * Together with the API level, this gates whether cacheAsset downloads anything.
     */
    val vastEnabled = AtomicBoolean(true)
    var iconUrl: String = ""
    var endCardUrl: String = ""


    @Keep
    constructor(adUnitId: String) {
        this.adUnitId = adUnitId
    }

    @Keep
    constructor()

    @Keep
    fun load(context: Context, price: Double, timeout: Long) {
        try {
            if (loaded.get() && (System.currentTimeMillis() / 1000 - loadTimeSeconds) < expiryTime) {
                listener?.onAdLoadSucceeded(
                    AdDataFullScreen(
                        bidResponse?.price ?: 0.0, bidResponse?.cur ?: "USD"
                    )
                )
            } else if (!CrackleRtbSdk.initialized.get()) {
                listener?.onAdLoadFailed(
                    AdError(
                        -1, "SDK is not initialized"
                    )
                )
            } else if (adUnitId.isNotEmpty()) {
                this.context = context
                // Runs on the process lifecycle scope, so the bid request is not tied to the
                // calling activity.
                ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                    InterstitialBidLoader(context, this@CrackleRtbInterstitialAd, price).loadBid()
                }
            } else {
                listener?.onAdLoadFailed(RtbErrorCodes.EMPTY_AD_UNIT_ID)
            }

        } catch (e: Throwable) {
            // Any throwable raised while dispatching is reported as code 900.
            listener?.onAdLoadFailed(AdError(900, "Undefined Error"))
        }
    }

    @Keep
    fun load(context: Context, adm: String) {
        try {
            if (loaded.get() && (System.currentTimeMillis() / 1000 - loadTimeSeconds) < expiryTime) {
                // A fresh ad is reported here with a fixed price of 1.0 USD rather than the bid's
                // price.
                listener?.onAdLoadSucceeded(AdDataFullScreen(1.0, "USD"))
                return
            }
            this.context = context
            this.adm = adm

            // A case-sensitive substring test chooses the VAST path.
            if (adm.contains("<VAST")) {
               useLegacyRender.set(true)
               // The watcher receives its coroutine scope, and no success is reported from this
               // method on this path.
               CoroutineScope(Dispatchers.IO).launch { VastParseTimeoutWatcher(this@CrackleRtbInterstitialAd).watch(this) }
            } else {
                useLegacyRender.set(false)
                // Called synchronously on the caller's thread; context and adm must already be
                // assigned because loadAdm reads both.
                loadAdm()
            }
        } catch (e: Throwable) {
            listener?.onAdLoadFailed(AdError(900, "Undefined Error"))
        }
    }

    @Keep
    fun setListener(listener: CrackleRtbInterstitialAdListener) {
        try {
            this.listener = listener
        } catch (e: Throwable) {
        }
    }

    @Keep
    fun isReady(): Boolean {
        // Only the flag is checked, not the age, so a stale ad still reports ready until show
        // clears it.
        return loaded.get()
    }

    @Keep
    fun show(activity: Activity) {
        if (useLegacyRender.get()) {
            displayIfFresh(activity)
        } else {
        try {
            // The same expiry rule as displayIfFresh; clearing the state makes the next load fetch
            // again instead of reusing this ad.
            if (!loaded.get() || (System.currentTimeMillis() / 1000 - loadTimeSeconds) >= expiryTime) {
                loaded.set(false)
                loadTimeSeconds = 0
                listener?.onAdFailedToDisplay("Ad Expired Error")
                BidRequestManager.logError(logTag, "Sdk Ver: 2.2.18 Ad Expired Error Time is : ${System.currentTimeMillis()}", logKey)
                return
            }

            // Set activity reference for rendering
            activityRef = WeakReference(activity)

            // Set listener on player
            player?.listener = InterstitialAdEvents(this)

            // Show the ad
            player?.show(activity)

        } catch (e: Throwable) {
        }
    }
    }

    /**
     * Shows the VAST path. It checks freshness, keeps a weak reference to the activity, then posts
     * the launch.
     */
    fun displayIfFresh(activity: Activity) {
        try {
            // Check if ad is loaded and fresh
            if (!loaded.get() || (System.currentTimeMillis() / 1000 - loadTimeSeconds) >= expiryTime) {
                loaded.set(false)
                loadTimeSeconds = 0
                listener?.onAdFailedToDisplay("Ad Expired Error")
                BidRequestManager.logError(logTag, "Sdk Ver: 2.2.18 Ad Expired Error Time is : ${System.currentTimeMillis()}", logKey)
                return
            }

            activityRef = WeakReference(activity)
            // The launch runs later on the main thread, so exceptions thrown inside it are not
            // caught by this try.
            mainHandler.post { launchFullScreenVideo(activity, this) }

        } catch (e: Throwable) {
            listener?.onAdFailedToDisplay(e.message ?: "")
            BidRequestManager.logError(logTag, "Sdk Ver: 2.2.18  Time is : ${System.currentTimeMillis()}\nAdm is \n ${adm}\nError Is: ${e.message}", logKey)
        }
    }

    fun loadAdm() {
        try {
            // A null context throws here and is reported as code 1001 with the exception message.
            player = FullScreenAdPlayer(context!!, adm)
            loaded.set(true)
            loadTimeSeconds = System.currentTimeMillis() / 1000
            // Keeps the previous window when there is no bid response or it carries no expiry.
            expiryTime = bidResponse?.expiryTime ?: expiryTime
            listener?.onAdLoadSucceeded(
                AdDataFullScreen(
                    bidResponse?.price ?: 0.0, bidResponse?.cur ?: ""
                )
            )
        } catch (e: Throwable) {
            listener?.onAdLoadFailed(AdError(1001, e.message.toString()))
            BidRequestManager.logError(logTag, "Sdk Ver: 2.2.18  Time is : ${System.currentTimeMillis()}\nAdm is \n ${adm}\nError Is: ${e.message}", logKey)
        }
    }


    companion object {

        @JvmStatic
        fun processVastResponse(ad: CrackleRtbInterstitialAd) {
            try {
                ad.loaded.set(true)
                ad.loadTimeSeconds = System.currentTimeMillis() / 1000
                ad.expiryTime = ad.bidResponse?.expiryTime ?: ad.expiryTime
                ad.listener?.onAdLoadSucceeded(
                    AdDataFullScreen(
                        ad.bidResponse?.price ?: 0.0,
                        ad.bidResponse?.cur ?: ""
                    )
                )

                // Each supported type is ranked by its position in the list
                val typePriorityRef = Ref.ObjectRef<Map<String, Int>>()

                // Maps each mime type to its list position; a list [a, b] gives {a→0, b→1}.
                typePriorityRef.element = EndCardTypes.videoMimeTypes
                    .withIndex()
                    .associate { it.value to it.index }

                val sortedIcons = ad.vastAd?.creative?.icons?.sortedWith(
                    compareBy(
                        TrackerPriorityLookup(typePriorityRef),
                        TrackerUrlSelector
                    )
                )
                ad.selectedMedia = sortedIcons?.firstOrNull()

                // A null url also passes this test, because only the empty string is excluded.
                if (ad.selectedMedia?.url != "") CrackleRtbInterstitialAd.apply { ad.cacheAsset(ad.selectedMedia?.url ?: "", "video") }

                typePriorityRef.element = EndCardTypes.staticMimeTypes
                    .withIndex()
                    .associate { it.value to it.index }

                ad.mediaFiles = ad.vastAd?.mediaFiles?.sortedWith(VastAdPriorityComparator(typePriorityRef))?.toList()

                ad.icons = ad.vastAd?.icons?.sortedWith(VastTrackingPriorityComparator(typePriorityRef))?.toList()

                // An end card is cached only when the top-ranked media file has a static mime type
                // and a non-empty resource url.
                if (ad.mediaFiles?.getOrNull(0)?.mimeType in EndCardTypes.staticMimeTypes) {
                    if (ad.mediaFiles?.getOrNull(0)?.staticResourceUrl != null && ad.mediaFiles?.getOrNull(
                            0
                        )?.staticResourceUrl != ""
                    ) CrackleRtbInterstitialAd.apply { ad.endCardUrl = ad.mediaFiles!!.getOrNull(0)!!.staticResourceUrl!!; if (ad.endCardUrl != "") ad.cacheAsset(ad.endCardUrl, "endCard") }
                }

                // An empty icon url is recorded but not downloaded.
                if (ad.icons?.getOrNull(0)?.staticResourceUrl != null) {
                    CrackleRtbInterstitialAd.apply { ad.iconUrl = ad.icons!!.getOrNull(0)!!.staticResourceUrl!!; if (ad.iconUrl != "") ad.cacheAsset(ad.iconUrl, "icon")  }
                }
            } catch (e: Throwable) {
            }
        }


        /**
         * ShowFullScreenVideo gets all its data through extras. Its callback listener is a static
         * field, so it is assigned before startActivity.
         */
        private fun launchFullScreenVideo(activity: Activity, ad: CrackleRtbInterstitialAd) {

            val intent = Intent(activity, ShowFullScreenVideo::class.java).apply {

                putExtra("ORIENTATION", activity.baseContext.resources.configuration.orientation)

                putExtra("videoUrl", ad.selectedMedia?.url ?: "")
                putExtra("videoType", ad.selectedMedia?.type ?: "")
                // The duration defaults to 30 seconds and is truncated, so 15.9 becomes 15.
                putExtra("offsetTime", (ad.vastAd?.creative?.duration ?: 30.0).toInt())
                putExtra("clickUrl", ad.vastAd?.clickThroughUrl ?: "")
                putExtra("iconStaticResourceUrl", ad.icons?.getOrNull(0)?.staticResourceUrl ?: "")
                putExtra("iconMimeType", ad.icons?.getOrNull(0)?.mimeType ?: "")
                putExtra("iconClickUrl", ad.icons?.getOrNull(0)?.clickUrl ?: "")
                putExtra("endCardMimeType", ad.mediaFiles?.getOrNull(0)?.mimeType ?: "")
                putExtra(
                    "endCardStaticResourceUrl",
                    ad.mediaFiles?.getOrNull(0)?.staticResourceUrl ?: ""
                )
                putExtra(
                    "endCardIframeResource",
                    ad.mediaFiles?.getOrNull(0)?.iframeResourceUrl ?: ""
                )
                putExtra("endCardHtmlResource", ad.mediaFiles?.getOrNull(0)?.htmlResource ?: "")
                putExtra("endCardClickUrl", ad.mediaFiles?.getOrNull(0)?.clickUrl ?: "")
                val vendorList = ad.vastAd?.verifications?.map { it.vendor } ?: emptyList()
                val jsResourceList =
                    ad.vastAd?.verifications?.map { it.jsResource } ?: emptyList()
                val paramsList = ad.vastAd?.verifications?.map { it.params } ?: emptyList()

                // These three lists are aligned by index, with one entry per verification.
                putStringArrayListExtra("vendorList", ArrayList(vendorList))
                putStringArrayListExtra("jsResourceList", ArrayList(jsResourceList))
                putStringArrayListExtra("paramsList", ArrayList(paramsList))
                // A missing event key gives an empty list instead of null.
                val resumeUrls =
                    ad.vastAd?.creative?.trackingEvents?.get("resume") ?: emptyList()
                val pauseUrls =
                    ad.vastAd?.creative?.trackingEvents?.get("pause") ?: emptyList()

                putStringArrayListExtra("resumeUrls", ArrayList(resumeUrls))
                putStringArrayListExtra("pauseUrls", ArrayList(pauseUrls))
                // These stay empty when no download has stored a local path.
                putExtra("localVideoUrl", ad.localVideoUrl)
                putExtra("localIconUrl", ad.localIconUrl)
                putExtra("localEndCardUrl", ad.localEndCardUrl)
            }

            ShowFullScreenVideo.callbackListener = InterstitialEventListener(ad)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun getFileExtension(ad: CrackleRtbInterstitialAd, url: String, assetType: String): String {
            return when {
                url.contains(".webm") -> "webm"
                url.contains(".mp4") -> "mp4"
                url.contains(".3gp") || url.contains(".3gpp") -> "3gp"
                url.contains(".jpg") || url.contains(".jpeg") -> "jpg"
                url.contains(".png") -> "png"
                url.contains(".gif") -> "gif"
                url.contains(".svg") -> "svg"
                assetType == "video" -> "mp4"
                assetType == "icon" || assetType == "endCard" -> "png"
                else -> "dat"
            }
        }

    }

    fun cacheAsset(url: String, assetType: String) {

        // Downloads happen only above API level 29 while vastEnabled is set. Each call starts a
        // new coroutine scope not tied to any lifecycle.
        if (Build.VERSION.SDK_INT > 29 && vastEnabled.get()) CoroutineScope(Dispatchers.IO).launch { AssetDownloader(url,assetType,this@CrackleRtbInterstitialAd).download() }

    }

    /**
     * Unknown asset types return without touching any field.
     */
    fun deleteCachedFile(assetType: String) {
            try {
                val path = when (assetType) {
                    "video" -> localVideoUrl
                    "icon" -> localIconUrl
                    "endCard" -> localEndCardUrl
                    else -> return
                }

                if (path.startsWith("file://")) {
                    val file = File(path.removePrefix("file://"))
                    if (file.exists()) {
                        file.delete()
                    }
                }

                // Clear reference
                when (assetType) {
                    "video" -> localVideoUrl = ""
                    "icon" -> localIconUrl = ""
                    "endCard" -> localEndCardUrl = ""
                }
            } catch (_: Throwable) {
                // Silent failure for cleanup
            }
        }

}
