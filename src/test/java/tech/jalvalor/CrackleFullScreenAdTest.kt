package tech.jalvalor

import android.app.Activity
import android.view.View
import app.bidding.AdStatsRecorder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tech.jalvalor.core_sdk.ads.CrackleAppOpenAd
import tech.jalvalor.core_sdk.ads.CrackleInterstitialAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.cracklertbsdk.LaidOutWebView
import tech.jalvalor.cracklertbsdk.R
import tech.jalvalor.cracklertbsdk.ShowFullScreenStatic

/**
 * S6 to S9: the full-screen ads as an app uses them: load, ready, show, events, reward. The ads come
 * from the in-house SSP "13" (render type "2": its HTML creative, fetched from the creative host,
 * is shown by the RTB SDK's full-screen screen).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LaidOutWebView::class])
class CrackleFullScreenAdTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = SdkTestSupport.startServers()
    }

    /** A full-screen ad as the app holds it. */
    private class FullScreenAd(val load: () -> Unit, val isReady: () -> Boolean, val show: (Activity) -> Unit)

    private fun interstitial(unit: String, events: AdEvents) = CrackleInterstitialAd(SdkTestSupport.app, unit).run {
        setListener(events)
        FullScreenAd(::loadAd, ::isReady, ::showAd)
    }

    private fun appOpen(unit: String, events: AdEvents) = CrackleAppOpenAd(SdkTestSupport.app, unit).run {
        setListener(events)
        FullScreenAd(::loadAd, ::isReady, ::showAd)
    }

    private fun rewarded(unit: String, events: AdEvents) = CrackleRewardedAd(SdkTestSupport.app, unit).run {
        setListener(events)
        setRewardedListener(events)
        FullScreenAd(::loadAd, ::isReady, ::showAd)
    }

    private fun rewardedInterstitial(unit: String, events: AdEvents) = CrackleRewardedInterstitialAd(SdkTestSupport.app, unit).run {
        setListener(events)
        setRewardedListener(events)
        FullScreenAd(::loadAd, ::isReady, ::showAd)
    }

    /** Loads the ad of [format], shows it, closes it as the user does; what the app heard. */
    private fun loadShowAndClose(format: AdFormat, create: (String, AdEvents) -> FullScreenAd): List<String> {
        assertTrue(SdkTestSupport.initialize(listOf("13"), config = formatsConfig(listOf("13"))))
        val unit = SdkTestSupport.unitId(format)
        val events = AdEvents()
        val ad = create(unit, events)

        ad.load()

        assertTrue(SdkTestSupport.idleUntil { "loaded" in events })
        assertTrue(ad.isReady())
        assertTrue("/inhouse/$unit.html" in SdkTestSupport.configServer.creativeRequests())
        // Served at the unit's floor.
        assertEquals(listOf(0.5), events.prices)

        val activity = SdkTestSupport.activity()
        ad.show(activity)
        val screen = SdkTestSupport.startNextActivity(activity) as ShowFullScreenStatic
        assertTrue(SdkTestSupport.idleUntil { "displayed" in events })
        // The impression counts for the in-house ad shown (its stats, cap and report go by its c).
        val creative = SdkTestSupport.inHouseAds().single { it.b == unit }.c
        assertTrue(SdkTestSupport.idleUntil { AdStatsRecorder.inHouseStats.settings.any { it.tag == creative && it.impressions == 1 } })
        // A shown ad is used up.
        assertFalse(ad.isReady())
        // The creative lets the user close it (its page calls enableCloseActivity).
        screen.enableCloseActivity()
        SdkTestSupport.idleUntil(300) { false }
        screen.findViewById<View>(R.id.close_button_cr).performClick()
        assertTrue(SdkTestSupport.idleUntil { "dismissed" in events })
        return events.heard
    }

    @Test
    fun interstitialLoadsShowsAndCloses() {
        assertEquals(listOf("loaded", "displayed", "dismissed"), loadShowAndClose(AdFormat.I, ::interstitial))
    }

    @Test
    fun appOpenAdLoadsShowsAndCloses() {
        assertEquals(listOf("loaded", "displayed", "dismissed"), loadShowAndClose(AdFormat.AO, ::appOpen))
    }

    @Test
    fun rewardedAdLoadsShowsRewardsAndCloses() {
        assertEquals(listOf("loaded", "displayed", "rewarded", "dismissed"), loadShowAndClose(AdFormat.R, ::rewarded))
    }

    @Test
    fun rewardedInterstitialLoadsShowsRewardsAndCloses() {
        assertEquals(listOf("loaded", "displayed", "rewarded", "dismissed"), loadShowAndClose(AdFormat.RI, ::rewardedInterstitial))
    }

    @Test
    fun eachFormatWithNothingToShowReportsNoFillAndIsNotReady() {
        assertTrue(SdkTestSupport.initialize(listOf("13"), config = formatsConfig(listOf("13"))))
        val formats = listOf(
            AdFormat.I to ::interstitial, AdFormat.AO to ::appOpen,
            AdFormat.R to ::rewarded, AdFormat.RI to ::rewardedInterstitial,
        )
        for ((format, create) in formats) {
            val events = AdEvents()
            val ad = create(SdkTestSupport.unitId(format, failing = true), events)
            ad.load()
            assertTrue(SdkTestSupport.idleUntil { events.heard.isNotEmpty() })
            assertEquals("$format", listOf("failed 3"), events.heard)
            assertFalse(ad.isReady())
        }
    }
}
