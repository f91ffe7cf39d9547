package tech.jalvalor.cracklertbsdk

import android.content.Intent
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialAd
import tech.jalvalor.cracklertbsdk.data.AdDataFullScreen
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbInterstitialAdListener
import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo
import java.util.Collections

/** Job T4: the interstitial, a VAST video in ShowFullScreenVideo or HTML in ShowFullScreenStatic. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LaidOutWebView::class])
class CrackleRtbInterstitialAdTest {
    private val events: MutableList<String> = Collections.synchronizedList(ArrayList())
    private val activity by lazy { RtbTestSupport.activity() }

    @Before
    fun start() {
        RtbTestSupport.startServer()
        RtbTestSupport.initSdk()
    }

    @After
    fun stop() = RtbTestSupport.stopServer()

    private fun load(unit: String): CrackleRtbInterstitialAd {
        val ad = CrackleRtbInterstitialAd(unit)
        ad.setListener(object : CrackleRtbInterstitialAdListener {
            override fun onAdLoadSucceeded(ad: AdDataFullScreen) { events.add("loaded ${ad.cpm} ${ad.cur}") }
            override fun onAdLoadFailed(error: AdError) { events.add("failed ${error.code}") }
            override fun onAdFailedToDisplay(error: String) { events.add("display failed $error") }
            override fun onAdDisplayed() { events.add("displayed") }
            override fun onAdClicked() { events.add("clicked") }
            override fun onAdDismissed() { events.add("dismissed") }
            override fun onAdImpression() { events.add("impression") }
        })
        ad.load(activity, 0.5, 5000)
        assertTrue(RtbTestSupport.idleUntil { events.isNotEmpty() })
        return ad
    }

    @Test
    fun videoInterstitialPlaysWithEndCardAndTrackers() {
        val ad = load("inter-video")
        assertEquals(listOf("loaded 1.75 USD"), events)
        assertEquals("interstitial", RtbTestSupport.server.bidFormats().single())
        // The video, icon and end card are cached before the show.
        assertTrue(RtbTestSupport.awaitHit("/media/video.mp4") && RtbTestSupport.awaitHit("/media/endcard.png"))
        RtbTestSupport.idleUntil(500) { false }
        assertTrue(ad.isReady())

        ad.show(activity)
        RtbTestSupport.idleUntil(500) { false }
        val screen = RtbTestSupport.startRequested(activity)
        val video = screen.get() as ShowFullScreenVideo
        val web = RtbTestSupport.webViewIn(video.window.decorView)!!
        assertTrue(RtbTestSupport.page(web).contains("cached_assets_cr/video_"))

        RtbTestSupport.playVideo(video)
        video.handleClickVideo()
        video.handleClickSkip()
        assertTrue(RtbTestSupport.idleUntil { RtbTestSupport.page(web).contains("media/endcard.png") || RtbTestSupport.page(web).contains("cached_assets_cr/endCard_") })
        val endCard = video.findViewById<View>(R.id.endCardView)
        assertEquals(View.VISIBLE, endCard.visibility)
        video.handleClickEndCard()
        endCard.performClick()
        RtbTestSupport.destroyIfFinishing(screen)

        assertEquals(listOf("loaded 1.75 USD", "impression", "displayed", "clicked", "clicked", "dismissed"), events)
        for (tracker in listOf("impression", "q1", "q2", "q3", "q4", "click", "vast-impression", "vast-start",
            "vast-complete", "vast-click", "vast-creativeView", "endcard-click", "vast-closeLinear")) {
            assertTrue(tracker, RtbTestSupport.awaitHit("/track/$tracker?"))
        }
        assertFalse(ad.isReady())
    }

    @Test
    fun htmlInterstitialShowsInTheStaticScreen() {
        val ad = load("home-inter")
        assertTrue(ad.isReady())
        ad.show(activity)
        val screen = RtbTestSupport.startRequested(activity)
        val web = RtbTestSupport.webViewIn(screen.get().window.decorView)!!
        val page = RtbTestSupport.page(web)
        assertTrue(page.contains("Stand-in interstitial"))
        assertTrue(RtbTestSupport.scripts(web).any { it.contains("mraid.onReady()") })
        assertTrue(RtbTestSupport.awaitHit("/track/impression"))
        assertTrue(RtbTestSupport.awaitHit("/track/viewable"))

        val landing = page.substringAfter("href=\"").substringBefore("\"")
        RtbTestSupport.tapLink(web, landing)
        assertEquals(landing, shadowOf(screen.get()).nextStartedActivity.dataString)
        assertTrue(RtbTestSupport.awaitHit("/track/click"))

        // The page's countdown ends: it lets the user close the screen.
        (RtbTestSupport.jsInterface(web, "android") as ShowFullScreenStatic).enableCloseActivity()
        RtbTestSupport.idleUntil(200) { false }
        val close = screen.get().findViewById<View>(R.id.close_button_cr)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        RtbTestSupport.destroyIfFinishing(screen)

        assertEquals(listOf("loaded 1.75 USD", "displayed", "impression", "clicked", "dismissed"), events)
        assertFalse(ad.isReady())
    }

    @Test
    fun noBidFailsTheLoadAndAnUnloadedAdDoesNotShow() {
        val ad = load("inter-fail")
        assertEquals(listOf("failed 6"), events)
        assertFalse(ad.isReady())
        ad.show(activity)
        assertEquals("display failed Ad Expired Error", events.last())
        assertEquals(null, shadowOf(activity).nextStartedActivity?.let(Intent::getComponent))
    }
}
