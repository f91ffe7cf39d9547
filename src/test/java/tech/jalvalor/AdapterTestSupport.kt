package tech.jalvalor

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.bidding.AdCache
import app.bidding.AdStatsRecorder
import app.bidding.ThreadSafeList
import resources.LayoutIds
import resources.ViewIds
import tech.jalvalor.core_sdk.AdSize
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdView
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdViewBinder
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.core.ViewabilityConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The network adapters' tests (ZZS3, ZZS2, ZZS6) on [SdkTestSupport]: a stored config that enables
 * them, and each format loaded and shown through the public classes as an app does, with the
 * network's stand-in answering (a unit named with "fail" gets its no-fill).
 */
object AdapterTestSupport {

    /** What an app's listeners hear, in order: "loaded", "failed", "displayed", "clicked", "dismissed", "rewarded". */
    class Events : CrackleAdListener, CrackleAdViewAdListener, CrackleUserRewardListener {
        val log = CopyOnWriteArrayList<String>()
        var error: AdsError? = null
        var reward: CrackleReward? = null
        override fun onAdLoaded(price: Double) { log += "loaded" }
        override fun onAdFailedToLoad(adsError: AdsError) { error = adsError; log += "failed" }
        override fun onAdDisplayed() { log += "displayed" }
        override fun onAdFailedToShow(adsError: AdsError) { error = adsError; log += "showFailed" }
        override fun onAdClicked() { log += "clicked" }
        override fun onAdDismissed() { log += "dismissed" }
        override fun onUserRewarded(crackleReward: CrackleReward) { reward = crackleReward; log += "rewarded" }
        fun has(event: String) = event in log
    }

    /** The network adapters' app keys in the crackle key ("sN=" entries), for their stand-ins. */
    val appKeys = mapOf("2" to "s2=levelplay-app-key", "6" to "s6=fyber-app-key")

    /**
     * [SdkTestSupport.config] with [ssps] enabled and [units], where the networks among the SSPs
     * (Google "3", LevelPlay "2", Fyber "6") get what they need: their app keys in the crackle key
     * and, on each unit, a floor of 1.0 (the unit's config entry for the network; a network's ad is
     * cached at that price) and the unit ids they load (ZZS3 the unit's network path c, ZZS2 and
     * ZZS6 the unit's name). A unit is served by the SSPs its h lists.
     */
    fun config(ssps: List<String>, units: List<AdUnitInfo> = SdkTestSupport.adUnits(ssps)): CoreConfig {
        val networks = ssps.filter { it == "2" || it == "3" || it == "6" }
        val networkUnits = units.map { unit ->
            val floors = networks.map { ViewabilityConfig(label = it, minRatio = 1.0) }
            unit.copy(
                q = ThreadSafeList(CopyOnWriteArrayList(unit.q.items + floors)),
                an = if ("2" in networks) unit.b else unit.an,
                n = if ("6" in networks) unit.b else unit.n,
                p = if ("6" in networks) 1000 else unit.p,
                ab = if ("6" in networks) 1 else unit.ab,
            )
        }
        val base = SdkTestSupport.config(ssps, networkUnits)
        return base.copy(p = (listOf(base.p) + networks.mapNotNull { appKeys[it] }).joinToString("~~~"))
    }

    /** Today's impressions and revenue the SDK recorded for [ssp] on [unitId] (its stats upload). */
    fun stats(unitId: String, ssp: String): Pair<Long, Double> {
        val unit = AdStatsRecorder.dataStore.params.items.find { it.name == AdCache.getUtcDate() }
            ?.values?.items?.find { it.label == unitId }
        val network = unit?.extras?.items?.find { it.placementId == ssp }
        return (network?.firstOffset?.impressionCount ?: 0L) to (network?.ratio ?: 0.0)
    }

    /** Shows [nativeAd] with the SDK's full-screen native layout in a CrackleNativeAdView, as an app does. */
    fun render(nativeAd: CrackleNativeAd): CrackleNativeAdView {
        val activity = SdkTestSupport.activity()
        val binder = CrackleNativeAdViewBinder.Builder(LayoutIds.native)
            .setHeadlineTextViewId(ViewIds.headline)
            .setBodyTextViewId(ViewIds.body)
            .setAdvertiserTextViewId(ViewIds.advertiser)
            .setIconImageViewId(ViewIds.icon)
            .setMediaContentViewGroupId(ViewIds.mediaContent)
            .setCallToActionButtonId(ViewIds.callToAction)
            .build()
        return CrackleNativeAdView(activity, nativeAd, binder).also { activity.setContentView(it) }
    }

    /** Loads a full-screen ad of [format] from [unitId] through its public class; shows it if it loads and closes it. */
    fun fullScreen(format: AdFormat, unitId: String = SdkTestSupport.unitId(format)): Events {
        val app = SdkTestSupport.app
        val events = Events()
        val (load, show) = when (format) {
            AdFormat.I -> CrackleInterstitialAd(app, unitId).run {
                setListener(events); Pair({ loadAd() }, { a: Activity -> showAd(a) })
            }
            AdFormat.AO -> CrackleAppOpenAd(app, unitId).run {
                setListener(events); Pair({ loadAd() }, { a: Activity -> showAd(a) })
            }
            AdFormat.R -> CrackleRewardedAd(app, unitId).run {
                setListener(events); setRewardedListener(events); Pair({ loadAd() }, { a: Activity -> showAd(a) })
            }
            else -> CrackleRewardedInterstitialAd(app, unitId).run {
                setListener(events); setRewardedListener(events); Pair({ loadAd() }, { a: Activity -> showAd(a) })
            }
        }
        load()
        SdkTestSupport.idleUntil(15_000) { events.has("loaded") || events.has("failed") }
        if (!events.has("loaded")) return events
        val activity = SdkTestSupport.activity()
        show(activity)
        if (SdkTestSupport.idleUntil { events.has("displayed") || events.has("showFailed") } && events.has("displayed")) {
            tap(activity, "Ad")
            tap(activity, "Close")
            SdkTestSupport.idleUntil { events.has("dismissed") && (format == AdFormat.I || format == AdFormat.AO || events.has("rewarded")) }
        }
        return events
    }

    /** Loads a banner of [size] from [unitId] into a CrackleAdView attached to an activity; returns the view and events. */
    fun banner(size: AdSize, unitId: String): Pair<CrackleAdView, Events> {
        val events = Events()
        val activity = SdkTestSupport.activity()
        val view = CrackleAdView(activity)
        activity.setContentView(view)
        view.setAdUnit(unitId)
        view.setAdSizes(size)
        view.setListener(events)
        view.loadAd()
        SdkTestSupport.idleUntil(15_000) { (events.has("loaded") && view.childCount > 0) || events.has("failed") }
        return view to events
    }

    /** Loads a native ad from [unitId] with CrackleAdLoader; returns it (null if none came) and the events. */
    fun native(unitId: String = SdkTestSupport.unitId(AdFormat.N)): Pair<CrackleNativeAd?, Events> {
        val events = Events()
        var nativeAd: CrackleNativeAd? = null
        CrackleAdLoader.Builder(SdkTestSupport.app, unitId)
            .forNativeAd { nativeAd = it }
            .withCrackleListener(events)
            .build()
            .loadAd()
        SdkTestSupport.idleUntil(15_000) { nativeAd != null || events.has("failed") }
        return nativeAd to events
    }

    /** Taps the first view of [activity]'s window showing [text], as a user does. */
    fun tap(activity: Activity, text: String) {
        find(activity.window.decorView) { it is TextView && it.text.toString() == text }?.performClick()
        SdkTestSupport.idleUntil(300) { false }
    }

    /** The first view in [view]'s tree that [match] accepts. */
    fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }
}
