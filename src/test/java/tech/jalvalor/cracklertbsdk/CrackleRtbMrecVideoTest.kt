package tech.jalvalor.cracklertbsdk

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbMrecVideo
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbMrecListener
import java.util.Collections

/**
 * Job T6: the MREC video player used on its own, as the in-house SSP uses it (load with fixed
 * size, then show), with its event-tracker timer (TrackingScriptInjector) and viewability check.
 * Its VAST points at the RTB stand-in, which keeps the tracker hits.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LaidOutWebView::class])
class CrackleRtbMrecVideoTest {
    private val events: MutableList<String> = Collections.synchronizedList(ArrayList())
    private val base get() = RtbTestSupport.baseUrl

    @Before
    fun start() {
        RtbTestSupport.startServer()
        RtbTestSupport.initSdk()
    }

    @After
    fun stop() = RtbTestSupport.stopServer()

    private fun vast(linear: Boolean) = """
        <VAST version="4.1"><Ad id="m1"><InLine><AdSystem>test</AdSystem><AdTitle>MREC</AdTitle>
        <Impression><![CDATA[${base}track/m-impression]]></Impression>
        <Error><![CDATA[${base}track/m-error?code=[ERRORCODE]]]></Error>
        <Creatives>${if (!linear) "" else """<Creative><Linear><Duration>00:00:10</Duration>
        <TrackingEvents><Tracking event="start"><![CDATA[${base}track/m-start]]></Tracking></TrackingEvents>
        <VideoClicks><ClickThrough><![CDATA[${base}landing]]></ClickThrough></VideoClicks>
        <MediaFiles><MediaFile type="video/mp4" bitrate="500"><![CDATA[${base}media/m.mp4]]></MediaFile></MediaFiles>
        </Linear></Creative>"""}
        <Creative><CompanionAds><Companion width="300" height="250">
        <StaticResource creativeType="image/png"><![CDATA[${base}media/endcard.png]]></StaticResource>
        <CompanionClickThrough><![CDATA[${base}landing?endcard=1]]></CompanionClickThrough>
        </Companion></CompanionAds></Creative></Creatives></InLine></Ad></VAST>
    """.trimIndent()

    private fun load(linear: Boolean): CrackleRtbMrecVideo {
        val activity = RtbTestSupport.activity()
        val mrec = CrackleRtbMrecVideo(activity)
        activity.setContentView(mrec)
        mrec.setListener(object : CrackleRtbMrecListener {
            override fun onAdLoadSucceeded() { events.add("loaded") }
            override fun onAdLoadFailed() { events.add("load failed") }
            override fun onAdFailedToDisplay(error: String) { events.add("display failed") }
            override fun onAdDisplayed() { events.add("displayed") }
            override fun onAdClicked() { events.add("clicked") }
            override fun onAdFirstQuartileGenerated() { events.add("q1") }
            override fun onAdSecondQuartileGenerated() { events.add("q2") }
            override fun onAdThirdQuartileGenerated() { events.add("q3") }
            override fun onAdFourthQuartileGenerated() { events.add("q4") }
            override fun onAdImpression() { events.add("impression") }
            override fun onAdViewabilityGenerated() { events.add("viewable") }
        })
        mrec.setEventTrackers(mapOf(0 to mapOf(1 to listOf("${base}track/pixel")), 1 to mapOf(2 to listOf("${base}track/tag.js"))))
        mrec.load(vast(linear), true)
        assertTrue(RtbTestSupport.idleUntil { events.isNotEmpty() })
        return mrec
    }

    @Test
    fun mrecPlaysItsVideoRunsItsEventTrackersAndShowsTheEndCard() {
        val mrec = load(linear = true)
        assertEquals(listOf("loaded"), events)
        mrec.show()
        RtbTestSupport.idleUntil(300) { RtbTestSupport.webViewIn(mrec) != null }
        val web = RtbTestSupport.webViewIn(mrec)!!
        RtbTestSupport.idleUntil(300) { false }
        RtbTestSupport.drawFrame(mrec)
        assertTrue(RtbTestSupport.idleUntil { RtbTestSupport.page(web).contains("media/m.mp4") })

        // The event trackers go into the page at their seconds: an image pixel at 0, a script at 1.
        assertTrue(RtbTestSupport.idleUntil { RtbTestSupport.scripts(web).any { it.contains("script.src = \"${base}track/tag.js\"") } })
        assertTrue(RtbTestSupport.scripts(web).any { it.contains("img.src = \"${base}track/pixel\"") })
        // Two seconds on screen make it viewable.
        assertTrue(RtbTestSupport.idleUntil(4000) { "viewable" in events })

        val player = RtbTestSupport.jsInterface(web, "android") as CrackleRtbMrecVideo
        player.trackImpression()
        player.trackStart(10.0)
        player.trackCompleteVideo()
        assertTrue(RtbTestSupport.idleUntil { RtbTestSupport.page(web).contains("<img id=\"endCardImg\" src=\"${base}media/endcard.png\"") })
        assertEquals(listOf("loaded", "viewable", "impression", "displayed", "q4"), events)
        assertTrue(RtbTestSupport.awaitHit("/track/m-impression") && RtbTestSupport.awaitHit("/track/m-start"))
    }

    @Test
    fun vastWithoutAVideoFailsToLoadAndReportsItsError() {
        load(linear = false)
        assertEquals(listOf("load failed"), events)
        assertTrue(RtbTestSupport.awaitHit("/track/m-error?code=401"))
    }
}
