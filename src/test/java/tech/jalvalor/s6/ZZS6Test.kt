package tech.jalvalor.s6

import android.widget.FrameLayout
import android.widget.TextView
import app.bidding.ThreadSafeList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.jalvalor.AdapterTestSupport
import tech.jalvalor.SdkTestSupport
import tech.jalvalor.core_sdk.AdSize
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat
import java.util.concurrent.CopyOnWriteArrayList

/** S13: the Fyber adapter ZZS6, enabled in the stored config, with the Fyber Marketplace stand-in. */
@RunWith(RobolectricTestRunner::class)
class ZZS6Test {
    companion object {
        @BeforeClass @JvmStatic fun servers() = SdkTestSupport.startServers()
    }

    @Test
    fun loadsAndShowsEveryFormat() {
        // ZZS6 needs its init: Fyber starts with the app key of the crackle key's "s6=" entry.
        assertTrue(SdkTestSupport.initialize(listOf("6"), config = AdapterTestSupport.config(listOf("6"))))

        val shown = listOf("loaded", "displayed", "clicked", "dismissed")
        val rewarded = listOf("loaded", "displayed", "clicked", "rewarded", "dismissed")
        assertEquals(shown, AdapterTestSupport.fullScreen(AdFormat.I).log)
        assertEquals(shown, AdapterTestSupport.fullScreen(AdFormat.AO).log)
        assertEquals(rewarded, AdapterTestSupport.fullScreen(AdFormat.R).log)
        assertEquals(rewarded, AdapterTestSupport.fullScreen(AdFormat.RI).log)
        // The impression and its price (an impression at CPM 1.0) reach the SDK's stats.
        val interstitial = SdkTestSupport.unitId(AdFormat.I)
        assertTrue(SdkTestSupport.idleUntil { AdapterTestSupport.stats(interstitial, "6") == 1L to 0.001 })

        val (banner, bannerEvents) = AdapterTestSupport.banner(AdSize.BANNER, SdkTestSupport.unitId(AdFormat.B()))
        assertEquals(listOf("loaded"), bannerEvents.log)
        val adView = banner.getChildAt(0)
        assertTrue(adView is FrameLayout)
        assertNotNull(AdapterTestSupport.find(adView) { it is TextView && it.text == "Ad" })

        // ZZS6 serves no native ads: the native load ends in a no-fill.
        val (nativeAd, nativeEvents) = AdapterTestSupport.native()
        assertNull(nativeAd)
        assertEquals(listOf("failed"), nativeEvents.log)
    }

    @Test
    fun noFillReachesTheApp() {
        assertTrue(SdkTestSupport.initialize(listOf("6"), config = AdapterTestSupport.config(listOf("6"))))
        val interstitial = AdapterTestSupport.fullScreen(AdFormat.I, SdkTestSupport.unitId(AdFormat.I, failing = true))
        assertEquals(listOf("failed"), interstitial.log)
        assertEquals(AdErrors.noFill, interstitial.error)
        val (_, banner) = AdapterTestSupport.banner(AdSize.BANNER, SdkTestSupport.unitId(AdFormat.B(), failing = true))
        assertEquals(listOf("failed"), banner.log)
    }

    @Test
    fun interstitialAddOnFillsRewardedSlot() {
        // The rewarded unit's own spot gets a no-fill; its interstitial add-on spot fills the slot
        // and, having no reward of its own, grants the default reward when the user closes it.
        val failing = SdkTestSupport.unitId(AdFormat.R, failing = true)
        val base = AdapterTestSupport.config(listOf("6"))
        val units = base.b.items.map { if (it.b == failing) it.copy(bn = "INT_addon_1") else it }
        assertTrue(SdkTestSupport.initialize(listOf("6"), config = base.copy(b = ThreadSafeList(CopyOnWriteArrayList(units)))))
        val rewarded = AdapterTestSupport.fullScreen(AdFormat.R, failing)
        assertEquals(listOf("loaded", "displayed", "clicked", "dismissed", "rewarded"), rewarded.log)
        assertEquals(CrackleReward(), rewarded.reward)
    }
}
