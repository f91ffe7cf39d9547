package tech.jalvalor

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.bidding.AdCache
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import resources.LayoutIds
import resources.ViewIds
import tech.jalvalor.core_sdk.AdSize
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.CrackleSdk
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
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.cracklertbsdk.LaidOutWebView
import tech.jalvalor.cracklertbsdk.R
import tech.jalvalor.cracklertbsdk.ShowFullScreenStatic
import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo

/**
 * The Crackle SDK used as an app uses it: it starts from the config an earlier fetch stored (the
 * in-house SSP "13" and the RTB SSP "10" enabled), then loads and shows each format, printing every
 * listener call and the reward. The in-house ads come first, then RTB ads through SSP "10". The
 * in-house SSP has no native ads: the native unit is served by the Google SSP "3" (its stand-in).
 * Run: mvn -q test -Dtest=SdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LaidOutWebView::class])
class SdkExample {

    /**
     * The in-house units (served by "13") and the native unit (by "3"), with a floor that an ad's price
     * must beat to be handed out, and the RTB units (by "10", named like the others with a last part "3").
     */
    private val inHouseUnits = SdkTestSupport.adUnits(listOf("13"), floor = 0.5).filter { it.a != AdFormat.N.label }
    private val nativeUnits = SdkTestSupport.adUnits(listOf("3"), floor = 0.5).filter { it.a == AdFormat.N.label }
    private val rtbUnits = SdkTestSupport.adUnits(listOf("10")).filter { "fail" !in it.b }.map { it.copy(b = rtbUnit(it.b)) }

    private fun rtbUnit(unitId: String) = unitId.dropLast(1) + "3"

    @Test
    fun run() {
        SdkTestSupport.startServers()
        try {
            SdkTestSupport.resetProcess()
            SdkTestSupport.seedConfig(SdkTestSupport.config(listOf("13", "10", "3"), inHouseUnits + nativeUnits + rtbUnits))
            println("== CrackleSdk.initialize (stored config: SSPs 13, 10 and 3)")
            var ready = false
            CrackleSdk.initialize(SdkTestSupport.app) { ready = true; println("  initialized") }
            // The callback runs once the first SSP is ready; the example also waits for the RTB SSP and
            // for the Remote Config fetch that turns in-house ads on.
            SdkTestSupport.idleUntil {
                ready && AdCache.sspsByName.keys.containsAll(listOf("13", "10", "3")) && AdCache.flags.restricted == true
            }

            val activity = SdkTestSupport.activity()
            println("== In-house ads (SSP 13)")
            banner(activity, "Banner", SdkTestSupport.unitId(AdFormat.B()))
            native(activity, SdkTestSupport.unitId(AdFormat.N))
            interstitial(SdkTestSupport.unitId(AdFormat.I))
            appOpen(SdkTestSupport.unitId(AdFormat.AO))
            rewarded(SdkTestSupport.unitId(AdFormat.R))
            rewardedInterstitial(SdkTestSupport.unitId(AdFormat.RI))
            println("== RTB ads (SSP 10)")
            banner(activity, "RTB banner", rtbUnit(SdkTestSupport.unitId(AdFormat.B())))
            interstitial(rtbUnit(SdkTestSupport.unitId(AdFormat.I)), "RTB interstitial")
            rewarded(rtbUnit(SdkTestSupport.unitId(AdFormat.R)), "RTB rewarded")
        } finally {
            SdkTestSupport.stopServers()
        }
    }

    /** Prints each listener call of one ad. */
    private class Printer(val name: String) : CrackleAdListener, CrackleAdViewAdListener, CrackleUserRewardListener {
        val calls = mutableListOf<String>()
        private fun print(call: String) { calls += call.substringBefore('('); println("  [$name] $call") }
        override fun onAdLoaded(price: Double) = print("onAdLoaded(price=$price)")
        override fun onAdFailedToLoad(adsError: AdsError) = print("onAdFailedToLoad($adsError)")
        override fun onAdDisplayed() = print("onAdDisplayed()")
        override fun onAdFailedToShow(adsError: AdsError) = print("onAdFailedToShow($adsError)")
        override fun onAdClicked() = print("onAdClicked()")
        override fun onAdDismissed() = print("onAdDismissed()")
        override fun onUserRewarded(crackleReward: CrackleReward) =
            print("onUserRewarded(type=${crackleReward.type}, amount=${crackleReward.amount})")
        fun loadedOrFailed() = "onAdLoaded" in calls || "onAdFailedToLoad" in calls
    }

    private fun banner(activity: Activity, name: String, unitId: String) {
        println("$name ($unitId)")
        val printer = Printer(name)
        val view = CrackleAdView(activity)
        activity.findViewById<ViewGroup>(android.R.id.content).addView(view, FrameLayout.LayoutParams(-1, -2))
        view.setAdUnit(unitId)
        view.setAdSizes(AdSize.BANNER)
        view.setListener(printer)
        view.loadAd()
        if (SdkTestSupport.idleUntil(20_000) { printer.loadedOrFailed() } && "onAdLoaded" in printer.calls) {
            println("  shown: ${describe(view)}")
        }
        view.destroy()
    }

    private fun native(activity: Activity, unitId: String) {
        println("Native ($unitId, SSP 3)")
        val printer = Printer("Native")
        val natives = mutableListOf<CrackleNativeAd>()
        val loader = CrackleAdLoader.Builder(activity, unitId)
            .forNativeAd { natives += it }
            .withCrackleListener(printer)
            .build()
        loader.loadAd()
        if (SdkTestSupport.idleUntil(20_000) { printer.loadedOrFailed() && (natives.isNotEmpty() || "onAdFailedToLoad" in printer.calls) } &&
            natives.isNotEmpty()
        ) {
            val ad = natives.single()
            val binder = CrackleNativeAdViewBinder.Builder(LayoutIds.native)
                .setHeadlineTextViewId(ViewIds.headline)
                .setBodyTextViewId(ViewIds.body)
                .setCallToActionButtonId(ViewIds.callToAction)
                .build()
            val view = CrackleNativeAdView(activity, ad, binder)
            activity.findViewById<ViewGroup>(android.R.id.content).addView(view)
            SdkTestSupport.idleUntil(300) { false }
            println("  shown: headline \"${text(view, ViewIds.headline)}\", body \"${text(view, ViewIds.body)}\", button \"${text(view, ViewIds.callToAction)}\"")
            view.findViewById<View>(ViewIds.headline).performClick()
            SdkTestSupport.idleUntil(2_000) { "onAdClicked" in printer.calls }
            activity.findViewById<ViewGroup>(android.R.id.content).removeView(view)
        }
        loader.destroy()
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id)?.text

    private fun describe(view: View): String = if (view is ViewGroup && view.childCount > 0) {
        view.javaClass.simpleName + " > " + (0 until view.childCount).joinToString(", ") { describe(view.getChildAt(it)) }
    } else {
        "${view.javaClass.simpleName} ${view.width}x${view.height}"
    }

    private fun interstitial(unitId: String, name: String = "Interstitial") {
        val ad = CrackleInterstitialAd(SdkTestSupport.app, unitId)
        fullScreen(name, unitId, ad::setListener, ad::loadAd, ad::isReady, ad::showAd)
    }

    private fun appOpen(unitId: String) {
        val ad = CrackleAppOpenAd(SdkTestSupport.app, unitId)
        fullScreen("App open", unitId, ad::setListener, ad::loadAd, ad::isReady, ad::showAd)
    }

    private fun rewarded(unitId: String, name: String = "Rewarded") {
        val ad = CrackleRewardedAd(SdkTestSupport.app, unitId)
        fullScreen(name, unitId, { ad.setListener(it); ad.setRewardedListener(it as Printer) }, ad::loadAd, ad::isReady, ad::showAd)
    }

    private fun rewardedInterstitial(unitId: String) {
        val ad = CrackleRewardedInterstitialAd(SdkTestSupport.app, unitId)
        fullScreen(
            "Rewarded interstitial", unitId, { ad.setListener(it); ad.setRewardedListener(it as Printer) },
            ad::loadAd, ad::isReady, ad::showAd,
        )
    }

    /** Loads a full-screen ad, shows it from an activity, and closes it as a user does. */
    private fun fullScreen(
        name: String,
        unitId: String,
        setListener: (CrackleAdListener) -> Unit,
        load: () -> Unit,
        isReady: () -> Boolean,
        show: (Activity) -> Unit,
    ) {
        println("$name ($unitId)")
        val printer = Printer(name)
        setListener(printer)
        load()
        if (!SdkTestSupport.idleUntil(20_000) { printer.loadedOrFailed() } || !isReady()) return
        val activity = SdkTestSupport.activity()
        println("  showAd(activity)")
        show(activity)
        val screen = SdkTestSupport.startNextActivity(activity)
        println("  on screen: ${screen?.javaClass?.simpleName}")
        if (screen is ShowFullScreenVideo) play(screen)
        SdkTestSupport.idleUntil { "onAdDisplayed" in printer.calls }
        close(screen)
        SdkTestSupport.idleUntil { "onAdDismissed" in printer.calls }
        SdkTestSupport.idleUntil(1_000) { false }
    }

    /** The video plays to its end: its page's JavaScript tells the screen of each step. */
    private fun play(screen: ShowFullScreenVideo) {
        screen.trackImpression()
        screen.trackStart(15.0)
        screen.trackFirstQuartile()
        screen.trackMidPoint()
        screen.trackThirdQuartile()
        screen.trackCompleteVideo()
        SdkTestSupport.idleUntil(500) { false }
        println("  the video played to its end")
    }

    /** The user closes the ad screen once its close button shows. */
    private fun close(screen: Activity?) {
        when (screen) {
            // The video's Close button, then a tap on its end card.
            is ShowFullScreenVideo -> {
                screen.handleClickSkip()
                val endCard = screen.findViewById<View>(R.id.endCardView)
                SdkTestSupport.idleUntil { endCard.visibility == View.VISIBLE }
                endCard.performClick()
            }
            // The creative's page shows the close button (its JavaScript calls enableCloseActivity).
            is ShowFullScreenStatic -> {
                screen.enableCloseActivity()
                SdkTestSupport.idleUntil(500) { false }
                screen.findViewById<View>(R.id.close_button_cr).performClick()
            }
            else -> screen?.finish()
        }
    }
}
