package tech.jalvalor

import android.webkit.WebView
import app.bidding.AdCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tech.jalvalor.core_sdk.AdSize
import tech.jalvalor.core_sdk.BidLossReason
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.ads.CrackleFullScreenActivity
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo

/**
 * S10: in-house ads (SSP "13") with the close countdown of their own full-screen screen
 * (CrackleFullScreenActivity, CloseCountdownTimer), in-app bidding (the app's bid price as the
 * floor, win and loss notices) and frequency caps.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageReadingWebView::class])
class InHouseAdsAndBiddingTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = SdkTestSupport.startServers()
    }

    /**
     * A fresh SDK start with the in-house SSP whose stored ad units and in-house ads are the
     * default ones changed by [unit] and [change].
     */
    private fun start(unit: (AdUnitInfo) -> AdUnitInfo = { it }, change: (AdConfig2) -> AdConfig2 = { it }) {
        val config = formatsConfig(listOf("13"), unit)
        SdkTestSupport.seedConfig(config, SdkTestSupport.inHouseAds().map(change))
        assertTrue(SdkTestSupport.initialize(listOf("13"), config = config, seed = false))
    }

    @Test
    fun inHouseWebAdCountsDownBeforeItCanBeClosed() {
        // The rewarded unit's in-house ad is a web page (render type "1") the SDK checks for its
        // text before it counts as loaded; the unit's ads close after 3 s.
        val unit = SdkTestSupport.unitId(AdFormat.R)
        start(unit = { it.copy(at = 3) }) {
            if (it.b != unit) it else it.copy(c = "<body><h1>Crackle in-house offer</h1></body>", l = "1", n = "Crackle in-house offer")
        }
        val events = AdEvents()
        val ad = CrackleRewardedAd(SdkTestSupport.app, unit)
        ad.setListener(events)
        ad.setRewardedListener(events)

        ad.loadAd()
        assertTrue(SdkTestSupport.idleUntil { "loaded" in events })

        val activity = SdkTestSupport.activity()
        ad.showAd(activity)
        val screen = SdkTestSupport.startNextActivity(activity) as CrackleFullScreenActivity
        assertEquals(listOf("loaded", "displayed"), events.heard)
        val page = viewsOf<WebView>(screen.window.decorView).single()
        assertTrue(shadowOf(page).lastLoadDataWithBaseURL.data.contains("Crackle in-house offer"))

        // While the countdown runs it shows the seconds left, and neither it nor back closes the ad.
        SdkTestSupport.idleUntil(1_000) { false }
        val seconds = screen.timerView.text.toString()
        assertTrue(seconds, seconds.toInt() in 1..3)
        screen.timerView.performClick()
        @Suppress("DEPRECATION")
        screen.onBackPressed()
        assertFalse(screen.isFinishing)

        // Then it turns into the close button, which ends the ad and grants the reward.
        assertTrue(SdkTestSupport.idleUntil(4_000) { screen.timerView.text == "✕" })
        screen.timerView.performClick()
        assertTrue(SdkTestSupport.idleUntil { "rewarded" in events })
        assertEquals(listOf("loaded", "displayed", "dismissed", "rewarded"), events.heard)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theAppsBidPriceIsTheFloorAndItsNoticesSettleTheAuction() {
        // The interstitial unit's in-house ad is worth 1.0.
        val unit = SdkTestSupport.unitId(AdFormat.I)
        start { if (it.b == unit) it.copy(k = 1.0) else it }

        // The app's own auction has a bid of 1.5: the in-house ad cannot beat it.
        val outbid = AdEvents()
        CrackleInterstitialAd(SdkTestSupport.app, unit).apply {
            setListener(outbid)
            sendBidPrice(1.5)
            loadAd()
        }
        assertTrue(SdkTestSupport.idleUntil { outbid.heard.isNotEmpty() })
        assertEquals(listOf("failed 3"), outbid.heard)

        // With a bid of 0.8 it can: served at the bid (plus a cent).
        val events = AdEvents()
        val ad = CrackleInterstitialAd(SdkTestSupport.app, unit)
        ad.setListener(events)
        ad.sendBidPrice(0.8)
        ad.loadAd()
        assertTrue(SdkTestSupport.idleUntil { "loaded" in events })
        assertEquals(0.81, events.prices.single(), 1e-9)
        val fetched = SdkTestSupport.configServer.creativeRequests().size

        // It loses the app's auction at 2.0: the ad goes back to the SDK's cache, the loss is
        // recorded for the unit and this instance is released.
        ad.sendLossNotice(BidLossReason.LostToHigherBid, 2.0)
        assertFalse(ad.isReady())
        val record = AdCache.metrics.networkConfigs.items.single { it.adUnitId == unit }
        assertEquals(1L, record.lossCount)
        assertEquals(2.0, record.lastLossPrice, 0.0)

        // The next request at that bid gets the returned ad at once, fetching nothing, and wins.
        val next = CrackleInterstitialAd(SdkTestSupport.app, unit)
        val nextEvents = AdEvents()
        next.setListener(nextEvents)
        next.sendBidPrice(0.8)
        next.loadAd()
        assertTrue(SdkTestSupport.idleUntil { "loaded" in nextEvents })
        assertTrue(next.isReady())
        assertEquals(fetched, SdkTestSupport.configServer.creativeRequests().size)
        next.sendWinNotice()
        assertEquals(1L, record.winCount)
    }

    @Test
    fun frequencyCapsStopLoadsOfShownAds() {
        // The banner unit may show once an hour; the large banner's in-house ad too.
        val banner = SdkTestSupport.unitId(AdFormat.B())
        val large = SdkTestSupport.unitId(AdFormat.LB())
        start(
            unit = { if (it.b == banner) it.copy(l = 1, m = 3_600) else it },
            change = { if (it.b == large) it.copy(g = 1, h = 3_600) else it },
        )
        val activity = SdkTestSupport.activity()
        fun load(unit: String, size: AdSize, events: AdEvents) = CrackleAdView(activity).apply {
            activity.setContentView(this)
            setAdUnit(unit)
            setAdSizes(size)
            setListener(events)
            loadAd()
        }

        // The unit's cap: once shown, its next load fails with "frequency limit reached" (4).
        val first = AdEvents()
        load(banner, AdSize.BANNER, first)
        assertTrue(SdkTestSupport.idleUntil { "loaded" in first })
        val capped = AdEvents()
        load(banner, AdSize.BANNER, capped)
        assertTrue(SdkTestSupport.idleUntil { capped.heard.isNotEmpty() })
        assertEquals(listOf("failed 4"), capped.heard)

        // The in-house ad's own cap: once its impression is counted (on screen), the unit has no
        // other ad, so its next load gets no fill (3).
        val shown = AdEvents()
        load(large, AdSize.LARGE, shown)
        assertTrue(SdkTestSupport.idleUntil { "loaded" in shown })
        assertTrue(SdkTestSupport.idleUntil { "/inhouse/$large-impression.png" in SdkTestSupport.configServer.creativeRequests() })
        val next = AdEvents()
        load(large, AdSize.LARGE, next)
        assertTrue(SdkTestSupport.idleUntil { next.heard.isNotEmpty() })
        assertEquals(listOf("failed 3"), next.heard)
    }
}
