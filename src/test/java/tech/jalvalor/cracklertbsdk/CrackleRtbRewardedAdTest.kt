package tech.jalvalor.cracklertbsdk

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbRewardedAd
import tech.jalvalor.cracklertbsdk.data.AdDataFullScreen
import tech.jalvalor.cracklertbsdk.data.CrackleReward
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbRewardedAdListener
import tech.jalvalor.cracklertbsdk.vast.ShowFullScreenVideo
import java.util.Collections

/** Job T5: the rewarded ad and its reward, as a VAST video and as HTML. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LaidOutWebView::class])
class CrackleRtbRewardedAdTest {
    private val events: MutableList<String> = Collections.synchronizedList(ArrayList())
    private val activity by lazy { RtbTestSupport.activity() }

    @Before
    fun start() {
        RtbTestSupport.startServer()
        RtbTestSupport.initSdk()
    }

    @After
    fun stop() = RtbTestSupport.stopServer()

    private fun load(unit: String): CrackleRtbRewardedAd {
        val ad = CrackleRtbRewardedAd(unit)
        ad.setListener(object : CrackleRtbRewardedAdListener {
            override fun onAdLoadSucceeded(ad: AdDataFullScreen) { events.add("loaded ${ad.cpm}") }
            override fun onAdLoadFailed(error: AdError) { events.add("failed ${error.code}") }
            override fun onAdFailedToDisplay(error: String) { events.add("display failed $error") }
            override fun onAdDisplayed() { events.add("displayed") }
            override fun onAdClicked() { events.add("clicked") }
            override fun onAdDismissed() { events.add("dismissed") }
            override fun onAdImpression() { events.add("impression") }
            override fun onUserRewarded(reward: CrackleReward) { events.add("rewarded $reward") }
        })
        // The Double is the bid floor.
        ad.load(activity, 0.5, 5000)
        assertTrue(RtbTestSupport.idleUntil { events.isNotEmpty() })
        assertEquals(listOf("loaded 1.75"), events)
        assertEquals(0.5, RtbTestSupport.server.bidRequests().last().getAsJsonObject("imp").get("bidfloor").asDouble, 0.0)
        assertEquals("rewarded", RtbTestSupport.server.bidFormats().last())
        return ad
    }

    @Test
    fun rewardedVideoRewardsTheUserWhoWatchedItToTheEnd() {
        val ad = load("level-end")
        assertTrue(RtbTestSupport.awaitHit("/media/video.mp4"))
        RtbTestSupport.idleUntil(500) { false }
        ad.show(activity)
        RtbTestSupport.idleUntil(500) { false }
        val screen = RtbTestSupport.startRequested(activity)
        val video = screen.get() as ShowFullScreenVideo

        RtbTestSupport.playVideo(video)
        // The close button after the end.
        video.handleClickSkip()
        RtbTestSupport.idleUntil(300) { false }
        video.findViewById<View>(R.id.endCardView).performClick()
        RtbTestSupport.destroyIfFinishing(screen)

        assertEquals(
            listOf("loaded 1.75", "impression", "displayed", "rewarded CrackleReward(amount=1, label=crackle-reward)", "dismissed"),
            events
        )
        assertTrue(RtbTestSupport.awaitHit("/track/rewarded?"))
        assertTrue(RtbTestSupport.awaitHit("/track/q4?"))
        assertFalse(ad.isReady())
    }

    @Test
    fun htmlRewardedRewardsOnClose() {
        val ad = load("level-end-static")
        ad.show(activity)
        val screen = RtbTestSupport.startRequested(activity)
        val web = RtbTestSupport.webViewIn(screen.get().window.decorView)!!
        assertTrue(RtbTestSupport.page(web).contains("Stand-in interstitial"))
        (RtbTestSupport.jsInterface(web, "android") as ShowFullScreenStatic).enableCloseActivity()
        RtbTestSupport.idleUntil(200) { false }
        screen.get().findViewById<View>(R.id.close_button_cr).performClick()
        RtbTestSupport.destroyIfFinishing(screen)

        assertEquals(
            listOf("loaded 1.75", "displayed", "impression", "rewarded CrackleReward(amount=1, label=crackle-reward)", "dismissed"),
            events
        )
        assertTrue(RtbTestSupport.awaitHit("/track/rewarded?"))
    }
}
