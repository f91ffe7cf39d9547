package tech.jalvalor

import android.content.Intent
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tech.jalvalor.core_sdk.AdSize
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.core.AdFormat

/** S3: the banner view CrackleAdView as an app uses it: load, auto-refresh and destroy (AdLoader2). */
@RunWith(RobolectricTestRunner::class)
class CrackleAdViewTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = SdkTestSupport.startServers()
    }

    private val unit = SdkTestSupport.unitId(AdFormat.B())
    private fun fetches(name: String) = SdkTestSupport.configServer.creativeRequests().count { it == "/inhouse/$name" }

    @Test
    fun bannerShowsTheInHouseAdRefreshesItAndIsDestroyed() {
        // Units refresh every second.
        assertTrue(SdkTestSupport.initialize(listOf("13"), config = formatsConfig(listOf("13")) { it.copy(k = 1) }))
        val activity = SdkTestSupport.activity()
        val events = AdEvents()
        val view = CrackleAdView(activity)
        activity.setContentView(view)
        view.setAdUnit(unit)
        view.setAdSizes(AdSize.BANNER)
        view.setListener(events)

        view.loadAd()
        view.startAutoRefresh()

        assertTrue(SdkTestSupport.idleUntil { "loaded" in events })
        // The in-house ad (render type "0") is its image, fetched from the creative host; once on
        // screen its impression ping goes out.
        val image = viewsOf<ImageView>(view).single()
        assertNotNull(image.drawable)
        assertTrue(SdkTestSupport.idleUntil { fetches("$unit-impression.png") == 1 })

        // A tap opens the landing page after the click ping.
        (image.parent as android.view.View).performClick()
        assertEquals(listOf("loaded", "clicked"), events.heard)
        assertTrue(SdkTestSupport.idleUntil { fetches("$unit-click.png") == 1 })
        val landing = shadowOf(SdkTestSupport.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, landing.action)
        assertTrue(landing.dataString!!.endsWith("/inhouse/$unit-landing.html"))

        // Auto-refresh loads a new ad in its place a second later.
        assertTrue(SdkTestSupport.idleUntil(5_000) { fetches("$unit.png") == 2 && viewsOf<ImageView>(view).singleOrNull() !== image })
        assertEquals(1, view.childCount)

        // Destroyed, the view lets its ad go and loads nothing more.
        view.destroy()
        SdkTestSupport.idleUntil(500) { false }
        assertEquals(0, view.childCount)
        val fetched = fetches("$unit.png")
        SdkTestSupport.idleUntil(2_500) { false }
        assertEquals(fetched, fetches("$unit.png"))
    }

    @Test
    fun bannerWithNothingToShowReportsNoFill() {
        assertTrue(SdkTestSupport.initialize(listOf("13"), config = formatsConfig(listOf("13"))))
        val events = AdEvents()
        val view = CrackleAdView(SdkTestSupport.activity())
        view.setAdUnit(SdkTestSupport.unitId(AdFormat.B(), failing = true))
        view.setAdSizes(AdSize.BANNER)
        view.setListener(events)

        view.loadAd()

        assertTrue(SdkTestSupport.idleUntil { events.heard.isNotEmpty() })
        // No SSP and no in-house ad for this unit: no fill (code 3), and the view stays empty.
        assertEquals(listOf("failed 3"), events.heard)
        assertEquals(0, view.childCount)
    }
}
