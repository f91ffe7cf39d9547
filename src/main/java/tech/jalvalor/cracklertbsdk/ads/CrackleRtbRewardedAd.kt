/*
 * Loads, caches and shows one full-screen rewarded ad, either by bidding through BidResponseLoader
 * or from ad markup the caller passes in. VAST markup goes to RewardedVastParser, and
 * parseBidResponse then picks the video, end card and icon and starts caching them; other markup
 * is wrapped in a FullScreenAdPlayer by prepareAd. Both paths set isLoaded and record the load
 * time in seconds, and show() and the cached-load shortcut accept the ad only while it is younger
 * than expiryTimeSeconds. show() then either launches ShowFullScreenVideo with the VAST data as
 * intent extras or hands the activity to the player, reporting through listener and the event
 * forwarders.
 */
package tech.jalvalor.cracklertbsdk.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.ads.events.BidResponseLoader
import app.ads.events.FullScreenAdPlayer
import app.ads.events.GroupRankComparator
import app.ads.events.OrderLookup
import app.ads.events.VastFieldSelector
import app.ads.events.RankComparator
import app.ads.events.RewardedAdEventForwarder
import app.ads.events.RewardedAdEvents
import app.ads.events.RewardedVastParser
import app.ads.events.RtbAssetDownloader
import app.bidrequest.BidRequestManager
import app.vast.omid.EndCardTypes
import app.rtb.RtbErrorCodes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.cracklertbsdk.AdError
import tech.jalvalor.cracklertbsdk.CrackleRtbSdk
import tech.jalvalor.cracklertbsdk.core.data.network.model.response.BidResponse
import tech.jalvalor.cracklertbsdk.data.AdDataFullScreen
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbRewardedAdListener
import tech.jalvalor.cracklertbsdk.vast.CompanionAd
import tech.jalvalor.cracklertbsdk.vast.Icon
import tech.jalvalor.cracklertbsdk.vast.MediaFile
import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo
import tech.jalvalor.cracklertbsdk.vast.VastAd

/**
 * The ad unit id is checked only by the bidding load(context, timeout, start), which fails with
 * invalidAdUnitId while it is empty.
 */
class CrackleRtbRewardedAd @Keep constructor(var adUnitId: String) {

    var bidResponse: BidResponse? = null
    @JvmField
    var listener: CrackleRtbRewardedAdListener? = null
    var vastResponse: VastAd? = null
    /**
     * Epoch seconds of the last successful load; 0 once the ad has expired.
     */
    private var loadTimeSeconds: Long = 0
    var activityRef: WeakReference<Activity>? = null
    private var renderer: FullScreenAdPlayer? = null
    var context: Context? = null
    private var selectedMedia: Icon? = null
    var icons: List<CompanionAd>? = null
    var endCards: List<MediaFile>? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    val isLoaded = AtomicBoolean(false)
    /**
     * Lifetime in seconds; the default of 3600 is replaced by the bid response's expiryTime on
     * each load when a bid response is present.
     */
    private var expiryTimeSeconds = 3600
    val isLoading = AtomicBoolean(false)

    val isDestroyed = AtomicBoolean(false)

    var logTag = ""
    var adMarkup = ""
    var logKey = ""
    /**
     * Starts true and stays true for VAST markup, which show() routes to displayAd; load(context,
     * adMarkup) clears it for any other markup so show() uses the player built by prepareAd.
     */
    val isNonVast = AtomicBoolean(true)

    var localVideoUrl = ""
    var localIconUrl = ""
    var localEndCardUrl = ""
    /**
     * When false, cacheAsset downloads nothing, so the activity gets only the remote URLs plus
     * whatever the local URL fields already hold.
     */
    val canCacheAssets = AtomicBoolean(true)

    private var iconResourceUrl = ""
    private var endCardResourceUrl = ""

    val deviceInfo =
        (" Manufacturer: ${Build.MANUFACTURER} Brand: ${Build.BRAND} Model: ${Build.MODEL} Device: ${Build.DEVICE} Product: ${Build.PRODUCT} OS Version: ${Build.VERSION.RELEASE} ").trimIndent()
    private val isShown = AtomicBoolean(false)

    // Set once the reward has been delivered, so a shown ad rewards at most once.
    val isInitialized = AtomicBoolean(false)


    /**
     * Leaves adUnitId empty, so adUnitId must be assigned before the bidding load or that load
     * fails.
     */
    @Keep
    constructor() : this("")

    @Keep
    fun isReady(): Boolean {
        return isLoaded.get()
    }

    @Keep
    fun load(context: Context, timeout: Double, start: Long) {
        try {

            // If already loaded, notify listener and return
            if (isLoaded.get() && ((System.currentTimeMillis() / 1000) - loadTimeSeconds) < expiryTimeSeconds
            ) {
                // A fresh ad is reported again without a new request, with the stored price or 0.0
                // and the stored currency or USD.
                listener?.onAdLoadSucceeded(
                    (AdDataFullScreen(
                        bidResponse?.price ?: 0.0,
                        bidResponse?.cur ?: "USD"
                    ))
                )
                return  // Exit the method
            }

            // Check if SDK is initialized
            if (!CrackleRtbSdk.initialized.get()) {
                listener?.onAdLoadFailed((AdError(-1, "SDK is not initialized")))
                return  // Exit the method if SDK is not initialized
            }

            // Check if ad unit ID is present
            if (adUnitId.isEmpty()) {
                listener?.onAdLoadFailed((RtbErrorCodes.invalidAdUnitId))
                return  // Exit the method if ad unit ID is missing
            }

            // Set the context
            this.context = context

            // The request runs on the IO dispatcher in the process lifecycle scope, so this method
            // returns before any result and the outcome arrives through the listener.
            ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                BidResponseLoader(context, this@CrackleRtbRewardedAd, timeout).load()
            }

        } catch (e: Throwable) {
            // Only exceptions thrown synchronously here are reported as 900; failures inside the
            // launched coroutine do not reach this catch.
            listener?.onAdLoadFailed((AdError(900, "Undefined Error")))
        }
    }

    @Keep
    fun setListener(listener: CrackleRtbRewardedAdListener) {
        try {
            this@CrackleRtbRewardedAd.listener = listener
        } catch (_: Throwable) {
        }
    }

    @Keep
    fun show(activity: Activity) {

        if (isNonVast.get()) {
            displayAd(activity)
            return
        }
        try {
            if (isLoaded.get() && ((System.currentTimeMillis() / 1000) - loadTimeSeconds) < expiryTimeSeconds) {
                activityRef = WeakReference(activity)
                // The event listener is attached before show so the player reports to this ad;
                // with no renderer the elvis operator returns without showing anything.
                renderer?.listener = RewardedAdEvents(this)
                renderer?.show(
                    activity,
                ) ?: return

            } else {
                // An expired ad is reset to unloaded so the next load fetches a new one rather
                // than taking the fresh-ad shortcut.
                isLoaded.set(false)
                loadTimeSeconds = 0
                listener?.onAdFailedToDisplay("Ad Expired Error")
                BidRequestManager.logError(
                    logTag,
                    "Sdk Ver: 2.2.18 Ad Expired Error" + " " + "Time is : ${System.currentTimeMillis()}",
                    logKey
                )
                return

            }
        } catch (_: Throwable) {
        }
    }

    @Keep
    fun load(context: Context, adMarkup: String) {
        try {
            if (isLoaded.get()
                && ((System.currentTimeMillis() / 1000) - loadTimeSeconds) < expiryTimeSeconds
            ) {
                // Unlike the bidding load, this shortcut always reports a fixed 1.0 USD instead of
                // the bid price.
                listener?.onAdLoadSucceeded(
                    (AdDataFullScreen(1.0, "USD"))
                )
                return

            }
            this.context = context
            this.adMarkup = adMarkup
            // Any markup containing the text <VAST is parsed off the main thread; everything else
            // is prepared at once on the calling thread.
            if (adMarkup.contains("<VAST")) {
                CoroutineScope(Dispatchers.IO).launch {
                    RewardedVastParser(this@CrackleRtbRewardedAd).parse(this)
                }
            } else {
                isNonVast.set(false)
                // Runs synchronously, so onAdLoadSucceeded or onAdLoadFailed is called before load
                // returns.
                prepareAd()
            }
        } catch (e: Throwable) {
            listener?.onAdLoadFailed((AdError(900, "Undefined Error")))
        }
    }


    // Prepares a non-VAST ad markup for display
    fun prepareAd() {
        try {
            // Requires context to have been set by a load call; if it is null the exception lands
            // in the catch and is reported as error 1001.
            renderer = FullScreenAdPlayer(this.context!!, adMarkup)
            isLoaded.set(true)
            loadTimeSeconds = (System.currentTimeMillis() / 1000)
            // Expiry is refreshed from the bid only when one is present; a markup-only load keeps
            // the previous value.
            expiryTimeSeconds = bidResponse?.expiryTime ?: expiryTimeSeconds
            listener?.onAdLoadSucceeded(
                (AdDataFullScreen(
                    bidResponse?.price ?: 0.0,
                    bidResponse?.cur ?: ""
                ))
            )
        } catch (e: Throwable) {
            listener?.onAdLoadFailed(
                (AdError(
                    1001,
                    e.message.toString()
                ))
            )
            // The failure log carries the full markup and the exception message.
            BidRequestManager.logError(
                logTag,
                "Sdk Ver: 2.2.18 " + " " + "Time is : ${System.currentTimeMillis()}" + "\nAdm is \n ${adMarkup}" + "\nError Is: ${e.message}",
                logKey
            )
        }
    }

    private fun displayAd(activity: Activity) {
        try {
            // Same expiry rule as show(); an expired ad is reset and reported as a display failure
            // instead of opening the activity.
            if (isLoaded.get() && ((System.currentTimeMillis() / 1000) - loadTimeSeconds) < expiryTimeSeconds) {
                activityRef = WeakReference(activity)
                // The activity is started from a main-thread post, so show() may be called from
                // any thread.
                mainHandler.post {
                    startFullScreenVideo(activity, this@CrackleRtbRewardedAd)
                }
            } else {
                isLoaded.set(false)
                loadTimeSeconds = 0
                listener?.onAdFailedToDisplay("Ad Expired Error")
                BidRequestManager.logError(
                    logTag,
                    "Sdk Ver: 2.2.18 Ad Expired Error" + " " + "Time is : ${System.currentTimeMillis()}",
                    logKey
                )

            }
        } catch (e: Throwable) {
            listener?.onAdFailedToDisplay(e.message.toString())
            BidRequestManager.logError(
                logTag,
                "Sdk Ver: 2.2.18 " + " " + "Time is : ${System.currentTimeMillis()}" + "\nAdm is \n ${adMarkup}" + "\nError Is: ${e.message}",
                logKey
            )
        }
    }

    fun parseBidResponse() {
        try {
            // The ad is marked loaded and the listener told before any media is chosen or cached,
            // so callers can show it while downloads are still running.
            isLoaded.set(true)
            loadTimeSeconds = (System.currentTimeMillis() / 1000)
            expiryTimeSeconds = bidResponse?.expiryTime ?: expiryTimeSeconds
            listener?.onAdLoadSucceeded(
                (AdDataFullScreen(
                    bidResponse?.price ?: 0.0,
                    bidResponse?.cur ?: ""
                ))
            )
            val list = vastResponse?.creative?.mediaFiles
            // Maps each supported mime type to its priority (position in the list)
            val compareSecond = Ref.ObjectRef<Map<String, Int>>()
            compareSecond.element = EndCardTypes.videoMimeTypes.withIndex().associate { it.value to it.index }
            // compareBy sorts by the OrderLookup key and breaks ties with VastFieldSelector; the
            // first file after sorting becomes the selected media.
            val items=list?.sortedWith(compareBy(OrderLookup(compareSecond), VastFieldSelector))
            selectedMedia =  items?.firstOrNull()

            // An empty URL skips the video download.
            if (selectedMedia?.url != "") {
                cacheAsset((selectedMedia?.url ?: ""), "video")
            }

            // Reassigning the shared element is safe only because the video sort is eager and
            // already done; RankComparator and GroupRankComparator now see the static-type map.
            compareSecond.element = EndCardTypes.staticMimeTypes.withIndex().associate { it.value to it.index }
            endCards = vastResponse?.endCards?.sortedWith(RankComparator(compareSecond))?.toList()

            icons = vastResponse?.icons?.sortedWith(GroupRankComparator(compareSecond))?.toList()


            // Only the top-ranked end card is considered, and it is cached only when its mime type
            // is a static type and its static URL is non-empty.
            if (endCards?.getOrNull(0)?.mimeType in EndCardTypes.staticMimeTypes && endCards?.getOrNull(0)?.staticResourceUrl != null && endCards?.getOrNull(
                    0
                )?.staticResourceUrl != ""
            ) {
                endCardResourceUrl = endCards?.getOrNull(0)!!.staticResourceUrl!!
                if (endCardResourceUrl != "") {
                    cacheAsset(endCardResourceUrl, "endCard")
                }
            }

            // The top-ranked icon is cached whatever its mime type, provided its static URL is
            // non-empty.
            if (icons?.getOrNull(0)?.staticResourceUrl != null) {
                iconResourceUrl = icons?.getOrNull(0)!!.staticResourceUrl!!
                if (iconResourceUrl != "") {
                    cacheAsset(iconResourceUrl, "icon")
                }
            }
        } catch (_: Throwable) {
        }
    }


    /**
     * Matches by substring in the order listed, so a URL containing both .webm and .mp4 gives
     * webm, and clip.mp4?x=1 gives mp4; with no match the asset type decides, so an unknown video
     * URL gives mp4 and an unknown type gives dat.
     */
    fun getFileExtension(url: String, defaultValue: String): String {
        return when {
            url.contains(".webm") -> return "webm"
            url.contains(".mp4") -> return "mp4"
            url.contains(".3gp") -> return "3gp"
            url.contains(".3gpp") -> return "3gp"
            url.contains(".jpg") -> return "jpg"
            url.contains(".jpeg") -> return "jpg"
            url.contains(".png") -> return "png"
            url.contains(".gif") -> return "gif"
            url.contains(".svg") -> return "svg"
            else -> when (defaultValue) {
                "video" -> "mp4"
                "icon" -> "png"
                "endCard" -> "png"
                else -> "dat" // Default extension if no match is found
            }
        }
    }

    /**
     * Skipped on Android 10 and lower; each download runs in its own new coroutine scope and is
     * given this ad.
     */
    private fun cacheAsset(url: String, assetType: String) {

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q || !canCacheAssets.get()) return
        CoroutineScope(Dispatchers.IO).launch {
            RtbAssetDownloader(url, assetType, this@CrackleRtbRewardedAd).download()
        }

    }

    fun deleteCachedFile(assetType: String) {
        try {
            val cachedPath = when (assetType) {
                "video" -> localVideoUrl
                "icon" -> localIconUrl
                "endCard" -> localEndCardUrl
                else -> ""
            }

            if (cachedPath.startsWith("file://")) {
                val file = File(cachedPath.substringAfter("file://"))
                if (file.exists()) file.delete()
            }

                when (assetType) {
                    "video" -> localVideoUrl = ""
                    "icon" -> localIconUrl = ""
                    "endCard" -> localEndCardUrl = ""
                }
        } catch (_: Throwable) {
        }
    }

    companion object {

        /**
         * Copies everything the player needs into intent extras, so ShowFullScreenVideo receives
         * values and does not read this ad object itself.
         */
        private fun startFullScreenVideo(activity: Activity, ad: CrackleRtbRewardedAd) {
            val intent = Intent(activity, ShowFullScreenVideo::class.java)
            intent.putExtra(
                "ORIENTATION", activity.baseContext.resources.configuration.orientation
            )

            val videoUrl = ad.selectedMedia?.url.toString()
            val videoType = ad.selectedMedia?.mimeType ?: ""
            // The skip offset defaults to 30 seconds when the creative has none.
            val offsetTime = ad.vastResponse?.creative?.skipOffsetSeconds?.toInt() ?: 30
            val clickUrl = ad.vastResponse?.clickUrl ?: ""
            // Only the first icon and first end card are passed; missing values become empty
            // strings.
            val iconStaticResourceUrl = ad.icons?.getOrNull(0)?.staticResourceUrl ?: ""
            val iconMimeType = ad.icons?.getOrNull(0)?.mimeType ?: ""
            val iconClickUrl = ad.icons?.getOrNull(0)?.clickThroughUrl ?: ""


            val endCardMimeType = ad.endCards?.getOrNull(0)?.mimeType ?: ""
            val endCardStaticResourceUrl = ad.endCards?.getOrNull(0)?.staticResourceUrl ?: ""
            val endCardIframeResource = ad.endCards?.getOrNull(0)?.iframeResourceUrl ?: ""
            val endCardHtmlResource = ad.endCards?.getOrNull(0)?.htmlResourceUrl ?: ""
            val endCardClickUrl = ad.endCards?.getOrNull(0)?.clickUrl ?: ""
            // The three verification lists are built from the same list in the same order, so
            // index i in each belongs to the same verification.
            val vendorList = ad.vastResponse?.verifications?.map { it.vendor } ?: emptyList()
            val jsResourceList = ad.vastResponse?.verifications?.map { it.javaScriptResourceUrl } ?: emptyList()
            val paramsList = ad.vastResponse?.verifications?.map { it.verificationParameters } ?: emptyList()

            val resumeUrls=ad.vastResponse?.creative?.trackingEvents?.get("resume")
            val pauseUrls=ad.vastResponse?.creative?.trackingEvents?.get("pause")



            // Pass video URL and other data
            intent.putExtra("videoUrl", videoUrl)
            intent.putExtra("videoType", videoType)
            intent.putExtra("offsetTime", offsetTime)
            intent.putExtra("clickUrl", clickUrl)
            intent.putExtra("iconStaticResourceUrl", iconStaticResourceUrl)
            intent.putExtra("iconMimeType", iconMimeType)
            intent.putExtra("iconClickUrl", iconClickUrl)
            intent.putExtra("endCardMimeType", endCardMimeType)
            intent.putExtra("endCardStaticResourceUrl", endCardStaticResourceUrl)
            intent.putExtra("endCardIframeResource", endCardIframeResource)
            intent.putExtra("endCardHtmlResource", endCardHtmlResource)
            intent.putExtra("endCardClickUrl", endCardClickUrl)
            intent.putStringArrayListExtra("vendorList", ArrayList(vendorList))
            intent.putStringArrayListExtra("jsResourceList", ArrayList(jsResourceList))
            intent.putStringArrayListExtra("paramsList", ArrayList(paramsList))
            intent.putStringArrayListExtra("resumeUrls", ArrayList(resumeUrls ?: emptyList()))
            intent.putStringArrayListExtra("pauseUrls", ArrayList(pauseUrls ?: emptyList()))
            // Local file URLs are passed alongside the remote ones; they are whatever the fields
            // hold at launch, so a download still running can leave them empty.
            intent.putExtra("localVideoUrl", ad.localVideoUrl)
            intent.putExtra("localIconUrl", ad.localIconUrl)
            intent.putExtra("localEndCardUrl", ad.localEndCardUrl)

            // The callback sits in a static field of the activity class and must be set before
            // startActivity; each launch replaces the forwarder of the previously shown ad.
            ShowFullScreenVideo.callbackListener = RewardedAdEventForwarder(ad)
            activity.startActivity(intent)

        }

    }

}
