package tech.jalvalor.cracklertbsdk

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbBannerView
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo
import tech.jalvalor.cracklertbsdk.data.AdData
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbBannerViewListener
import java.util.Collections

/** Jobs T3 (web view banner with OMID, MRAID and viewability) and T6 (a VAST bid in the MREC video player). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LaidOutWebView::class])
class CrackleRtbBannerViewTest {
    private val events: MutableList<String> = Collections.synchronizedList(ArrayList())
    private val activity by lazy { RtbTestSupport.activity() }

    @Before
    fun start() {
        RtbTestSupport.startServer()
        RtbTestSupport.initSdk()
    }

    @After
    fun stop() = RtbTestSupport.stopServer()

    private fun loadAndShow(unit: String, size: AdSize, parent: ViewGroup? = null): CrackleRtbBannerView {
        val banner = CrackleRtbBannerView(activity)
        activity.setContentView(parent?.apply { addView(banner) } ?: banner)
        banner.setAdUnit(unit)
        banner.setAdSizes(listOf(size))
        banner.setListener(object : CrackleRtbBannerViewListener {
            override fun onAdLoadSucceeded(ad: AdData) { events.add("loaded ${ad.width}x${ad.height}") }
            override fun onAdLoadFailed(error: AdError) { events.add("failed ${error.code}") }
            override fun onAdDisplayed() { events.add("displayed") }
            override fun onAdClicked() { events.add("clicked") }
            override fun onAdImpression() { events.add("impression") }
            override fun onAdFailedToDisplay() { events.add("display failed") }
        })
        banner.loadAndShowAd(30)
        assertTrue(RtbTestSupport.idleUntil { events.isNotEmpty() })
        return banner
    }

    @Test
    fun bannerShowsInAWebViewAndReportsImpressionViewabilityAndClicks() {
        val banner = loadAndShow("home-banner", AdSize.BANNER)
        assertTrue(RtbTestSupport.idleUntil { "impression" in events })
        assertEquals(listOf("loaded 320x50", "displayed", "impression"), events)

        val web = RtbTestSupport.webViewIn(banner)!!
        val page = RtbTestSupport.page(web)
        assertTrue(page.contains("Stand-in banner"))
        assertTrue(page.contains("src=\"file:///android_asset/mraid.js\""))
        val scripts = RtbTestSupport.scripts(web)
        assertTrue(scripts.any { it.contains("mraid.onReady()") })
        assertTrue(scripts.any { it.contains("mraid.onStateChange('default')") })
        assertTrue(scripts.any { it.contains("mraid.onViewableChange(true)") })
        assertTrue(RtbTestSupport.awaitHit("/track/impression"))
        // A second on screen makes the ad viewable.
        assertTrue(RtbTestSupport.awaitHit("/track/viewable"))

        val landing = page.substringAfter("href=\"").substringBefore("\"")
        RtbTestSupport.tapLink(web, landing)
        assertEquals("clicked", events.last())
        assertTrue(RtbTestSupport.awaitHit("/track/click"))
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(landing, opened.dataString)

        banner.visibility = View.GONE
        assertTrue(RtbTestSupport.scripts(web).last().contains("mraid.onViewableChange(false)"))

        // The impression counts into the next banner request's depth.
        val depth = { i: Int ->
            RtbTestSupport.server.bidRequests()[i].getAsJsonObject("device").getAsJsonObject("deviceExtensions")
                .get("impressionDepth").asInt
        }
        banner.destroy()
        events.clear()
        loadAndShow("home-banner", AdSize.BANNER)
        assertEquals(depth(0) + 1, depth(1))
        assertTrue(RtbTestSupport.idleUntil(3000) { shadowOf(web).wasDestroyCalled() })
    }

    @Test
    fun bannerInALinearLayoutIsSizedToTheCreativeAndShown() {
        val banner = loadAndShow("home-banner", AdSize.BANNER, LinearLayout(activity))
        assertTrue(RtbTestSupport.idleUntil { "impression" in events })
        assertEquals(listOf("loaded 320x50", "displayed", "impression"), events)
        assertEquals((320 * activity.resources.displayMetrics.density + 0.5f).toInt(), banner.width)
    }

    @Test
    fun videoBidPlaysInTheMrecPlayerWithItsTrackersAndEndCard() {
        val banner = loadAndShow("banner-video", AdSize.RECTANGLE)
        val web = RtbTestSupport.webViewIn(banner)!!
        RtbTestSupport.drawFrame(banner)
        assertTrue(RtbTestSupport.idleUntil { RtbTestSupport.page(web).isNotEmpty() })
        assertTrue(RtbTestSupport.page(web).contains("media/video.mp4"))

        // The player page reports playback through its "android" interface.
        val player = RtbTestSupport.jsInterface(web, "android") as CrackleRtbMrecVideo
        player.trackImpression()
        player.trackStart(15.0)
        player.trackFirstQuartile()
        player.trackMidPoint()
        player.trackThirdQuartile()
        player.handleClickVideo()
        player.trackCompleteVideo()
        assertTrue(RtbTestSupport.idleUntil { RtbTestSupport.page(web).contains("id=\"endCard\"") })
        player.handleClickEndCard()

        assertEquals(listOf("loaded 300x250", "impression", "displayed", "clicked"), events)
        for (tracker in listOf("impression", "q1", "q2", "q3", "q4", "click", "vast-impression", "vast-start",
            "vast-firstQuartile", "vast-midpoint", "vast-thirdQuartile", "vast-complete", "vast-click", "endcard-click")) {
            assertTrue(tracker, RtbTestSupport.awaitHit("/track/$tracker?"))
        }
        val opened = generateSequence { shadowOf(activity).nextStartedActivity }
            .map { it.dataString }.toList()
        assertTrue(opened.any { it!!.contains("landing?bid=") })
        assertTrue(opened.any { it!!.contains("landing?endcard=") })
    }
}
