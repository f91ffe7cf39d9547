package tech.jalvalor

import android.view.ViewGroup
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.jalvalor.core_sdk.AdSize
import tech.jalvalor.core_sdk.ads.CrackleMediationAdView
import tech.jalvalor.core_sdk.core.AdFormat

/**
 * S4: the mediation banner CrackleMediationAdView (AdLoadManager), whose getView() the host puts
 * on screen: load, auto-refresh, destroy.
 */
@RunWith(RobolectricTestRunner::class)
class CrackleMediationAdViewTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = SdkTestSupport.startServers()
    }

    private val unit = SdkTestSupport.unitId(AdFormat.B())
    private fun fetches(name: String) = SdkTestSupport.configServer.creativeRequests().count { it == "/inhouse/$name" }

    @Test
    fun mediationBannerHandsOutTheInHouseAdRefreshesItAndIsDestroyed() {
        assertTrue(SdkTestSupport.initialize(listOf("13"), config = formatsConfig(listOf("13")) { it.copy(k = 1) }))
        val activity = SdkTestSupport.activity()
        val events = AdEvents()
        val adView = CrackleMediationAdView(activity)
        adView.setAdUnit(unit)
        adView.setAdSizes(AdSize.BANNER)
        adView.setListener(events)

        adView.loadAd()
        adView.startAutoRefresh()

        assertTrue(SdkTestSupport.idleUntil { "loaded" in events })
        // The host shows getView(): the in-house image ad, whose impression ping goes out on screen.
        val first = adView.getView() as ViewGroup
        activity.setContentView(first)
        assertEquals(1, viewsOf<ImageView>(first).size)
        assertTrue(SdkTestSupport.idleUntil { fetches("$unit-impression.png") == 1 })

        // A second later the refresh brings a new ad; the shown one is destroyed (emptied).
        assertTrue(SdkTestSupport.idleUntil(5_000) { fetches("$unit.png") == 2 && first.childCount == 0 })
        val second = adView.getView() as ViewGroup
        assertNotSame(first, second)
        assertEquals(1, viewsOf<ImageView>(second).size)
        assertEquals(listOf("loaded", "loaded"), events.heard)

        // Destroyed, it loads nothing more.
        adView.destroy()
        SdkTestSupport.idleUntil(500) { false }
        assertEquals(0, second.childCount)
        val fetched = fetches("$unit.png")
        SdkTestSupport.idleUntil(2_500) { false }
        assertEquals(fetched, fetches("$unit.png"))
    }

    @Test
    fun mediationBannerWithNothingToShowReportsNoFill() {
        assertTrue(SdkTestSupport.initialize(listOf("13"), config = formatsConfig(listOf("13"))))
        val events = AdEvents()
        val adView = CrackleMediationAdView(SdkTestSupport.app)
        adView.setAdUnit(SdkTestSupport.unitId(AdFormat.B(), failing = true))
        adView.setAdSizes(AdSize.BANNER)
        adView.setListener(events)

        adView.loadAd()

        assertTrue(SdkTestSupport.idleUntil { events.heard.isNotEmpty() })
        assertEquals(listOf("failed 3"), events.heard)
    }
}
