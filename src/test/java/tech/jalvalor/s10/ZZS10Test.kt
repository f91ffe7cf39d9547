package tech.jalvalor.s10

import android.view.View
import app.bidding.AdStatsRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tech.jalvalor.AdapterTestSupport
import tech.jalvalor.SdkTestSupport
import tech.jalvalor.core_sdk.AdSize
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.cracklertbsdk.LaidOutWebView
import tech.jalvalor.cracklertbsdk.R
import tech.jalvalor.cracklertbsdk.RtbTestSupport
import tech.jalvalor.cracklertbsdk.ShowFullScreenStatic
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbBannerView
import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo

/** S13 for ZZS10: the RTB SSP "10", enabled in the stored config, through the SDK's public classes and the RTB stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LaidOutWebView::class])
class ZZS10Test {
    companion object {
        @BeforeClass @JvmStatic fun servers() = SdkTestSupport.startServers()
    }

    private val rtb get() = SdkTestSupport.rtbServer

    @Test
    fun rtbSspLoadsAndShowsBannerInterstitialAndRewarded() {
        assertTrue(SdkTestSupport.initialize(listOf("10")))

        val unit = SdkTestSupport.unitId(AdFormat.B())
        val (banner, bannerEvents) = AdapterTestSupport.banner(AdSize.BANNER, unit)
        assertEquals("loaded", bannerEvents.log.first())
        val request = rtb.bidRequests().last()
        // SSP "10" bids for the unit under its name with "_1_J".
        assertEquals(unit + "_1_J", request.getAsJsonObject("imp").get("tagid").asString)
        // The SDK's user id, handed to the adapter's init, is the RTB SDK's publisher id.
        assertEquals(AdStatsRecorder.dataStore.source, request.getAsJsonObject("device").get("crackleId").asString)
        val rtbBanner = AdapterTestSupport.find(banner) { it is CrackleRtbBannerView }
        assertTrue(RtbTestSupport.page(RtbTestSupport.webViewIn(rtbBanner!!)!!).contains("Stand-in banner"))

        val interstitial = AdapterTestSupport.Events()
        val ad = CrackleInterstitialAd(SdkTestSupport.app, SdkTestSupport.unitId(AdFormat.I))
        ad.setListener(interstitial)
        ad.loadAd()
        assertTrue(SdkTestSupport.idleUntil(15_000) { interstitial.has("loaded") })
        val activity = SdkTestSupport.activity()
        ad.showAd(activity)
        val static = SdkTestSupport.startNextActivity(activity) as ShowFullScreenStatic
        assertTrue(SdkTestSupport.idleUntil { interstitial.has("displayed") })
        static.enableCloseActivity()
        SdkTestSupport.idleUntil(200) { false }
        static.findViewById<View>(R.id.close_button_cr).performClick()
        assertTrue(SdkTestSupport.idleUntil { interstitial.has("dismissed") })
        assertEquals(listOf("loaded", "displayed", "dismissed"), interstitial.log)

        val rewarded = AdapterTestSupport.Events()
        val rewardedAd = CrackleRewardedAd(SdkTestSupport.app, SdkTestSupport.unitId(AdFormat.R))
        rewardedAd.setListener(rewarded)
        rewardedAd.setRewardedListener(rewarded)
        rewardedAd.loadAd()
        assertTrue(SdkTestSupport.idleUntil(15_000) { rewarded.has("loaded") })
        rewardedAd.showAd(activity)
        val video = SdkTestSupport.startNextActivity(activity) as ShowFullScreenVideo
        RtbTestSupport.playVideo(video)
        video.handleClickSkip()
        SdkTestSupport.idleUntil(300) { false }
        video.findViewById<View>(R.id.endCardView).performClick()
        assertTrue(SdkTestSupport.idleUntil { rewarded.has("dismissed") })
        assertEquals(listOf("loaded", "displayed", "rewarded", "dismissed"), rewarded.log)
        assertEquals(1, rewarded.reward!!.amount)
    }

    @Test
    fun noBidReachesTheApp() {
        assertTrue(SdkTestSupport.initialize(listOf("10")))
        val events = AdapterTestSupport.Events()
        val ad = CrackleInterstitialAd(SdkTestSupport.app, SdkTestSupport.unitId(AdFormat.I, failing = true))
        ad.setListener(events)
        ad.loadAd()
        assertTrue(SdkTestSupport.idleUntil(15_000) { events.has("failed") })
        assertEquals(listOf("failed"), events.log)
        assertTrue(rtb.bidRequests().last().getAsJsonObject("imp").get("tagid").asString.contains("fail"))
    }
}
