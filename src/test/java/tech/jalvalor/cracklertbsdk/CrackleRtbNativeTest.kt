package tech.jalvalor.cracklertbsdk

import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbNative
import tech.jalvalor.cracklertbsdk.data.AdDataNative
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbNativeListener
import java.util.Collections

/** Job T7: the native ad (CrackleRtbNative with NativeAdListenerBridge and NativeUrlFetchJob). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LaidOutWebView::class])
class CrackleRtbNativeTest {
    private val events: MutableList<String> = Collections.synchronizedList(ArrayList())
    private var loaded: AdDataNative? = null

    @Before
    fun start() {
        RtbTestSupport.startServer()
        RtbTestSupport.initSdk()
    }

    @After
    fun stop() = RtbTestSupport.stopServer()

    private fun load(unit: String) {
        val nativeAd = CrackleRtbNative(RtbTestSupport.context)
        nativeAd.setAdUnit(unit)
        nativeAd.setFloorPrice(0.2)
        nativeAd.setListener(object : CrackleRtbNativeListener {
            override fun onAdLoadSucceeded(ad: AdDataNative) { loaded = ad; events.add("loaded ${ad.cpm}") }
            override fun onAdLoadFailed(error: AdError) { events.add("failed ${error.code}") }
            override fun onAdDisplayed() { events.add("displayed") }
            override fun onAdClicked() { events.add("clicked") }
            override fun onAdImpression() { events.add("impression") }
            override fun onAdFailedToDisplay() { events.add("display failed") }
        })
        nativeAd.loadAd()
        assertTrue(RtbTestSupport.idleUntil { events.isNotEmpty() })
    }

    @Test
    fun nativeAdHandsItsAssetsAndReportsImpressionAndClick() {
        load("feed-native")
        assertEquals(listOf("loaded 1.45"), events)
        assertEquals("native", RtbTestSupport.server.bidFormats().single())
        val ad = loaded!!.ad
        assertEquals(false, ad.isVideoAd)
        assertTrue(ad.title.startsWith("Stand-in native"))
        assertEquals("A native ad from the stand-in server", ad.description)
        assertEquals("Open", ad.callToAction)
        assertTrue(ad.imageUrl.endsWith("/media/image.png") && ad.iconUrl.endsWith("/media/icon.png"))
        assertNull(ad.getMediaView())

        ad.recordImpression()
        ad.recordImpression()
        ad.performClick()
        assertEquals(listOf("loaded 1.45", "displayed", "impression", "displayed", "clicked"), events)
        assertTrue(RtbTestSupport.awaitHit("/track/impression?"))
        assertTrue(RtbTestSupport.awaitHit("/track/click?"))
        // The click resolves the ad's link (its answer is the landing page's URL) and opens that.
        assertTrue(RtbTestSupport.awaitHit("/native/link?"))
        lateinit var opened: Intent
        assertTrue(RtbTestSupport.idleUntil { shadowOf(RtbTestSupport.context as android.app.Application).nextStartedActivity?.also { opened = it } != null })
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString!!.endsWith("/landing"))
        assertEquals(1, RtbTestSupport.server.hits().count { it.startsWith("/track/impression?") })
    }

    @Test
    fun noBidFailsTheLoad() {
        load("feed-native-fail")
        assertEquals(listOf("failed 3"), events)
    }
}
