package tech.jalvalor.s2

import android.widget.TextView
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.jalvalor.AdapterTestSupport
import tech.jalvalor.SdkTestSupport
import tech.jalvalor.core_sdk.AdSize
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.AdFormat

/** S13: the LevelPlay adapter ZZS2, enabled in the stored config, with the LevelPlay stand-in. */
@RunWith(RobolectricTestRunner::class)
class ZZS2Test {
    companion object {
        @BeforeClass @JvmStatic fun servers() = SdkTestSupport.startServers()
    }

    @Test
    fun loadsAndShowsEveryFormat() {
        // ZZS2 needs its init: LevelPlay starts with the app key of the crackle key's "s2=" entry.
        assertTrue(SdkTestSupport.initialize(listOf("2"), config = AdapterTestSupport.config(listOf("2"))))

        val shown = listOf("loaded", "displayed", "clicked", "dismissed")
        val rewarded = listOf("loaded", "displayed", "clicked", "rewarded", "dismissed")
        assertEquals(shown, AdapterTestSupport.fullScreen(AdFormat.I).log)
        assertEquals(shown, AdapterTestSupport.fullScreen(AdFormat.AO).log)
        val reward = AdapterTestSupport.fullScreen(AdFormat.R)
        assertEquals(rewarded, reward.log)
        assertEquals("Reward", reward.reward?.type)
        assertEquals(rewarded, AdapterTestSupport.fullScreen(AdFormat.RI).log)
        // The revenue of the load (an impression at the 1.00 floor) and the impression LevelPlay's
        // impression data reports reach the SDK's stats.
        val interstitial = SdkTestSupport.unitId(AdFormat.I)
        assertTrue(SdkTestSupport.idleUntil { AdapterTestSupport.stats(interstitial, "2") == 1L to 0.001 })

        val (banner, bannerEvents) = AdapterTestSupport.banner(AdSize.BANNER, SdkTestSupport.unitId(AdFormat.B()))
        assertEquals(listOf("loaded"), bannerEvents.log)
        assertTrue(banner.getChildAt(0) is LevelPlayBannerAdView)

        val (nativeAd, _) = AdapterTestSupport.native()
        assertTrue(nativeAd?.ad is LevelPlayNativeAd)
        val headline = nativeAd!!.headline
        assertNotNull(AdapterTestSupport.find(AdapterTestSupport.render(nativeAd)) { it is TextView && it.text == headline })
    }

    @Test
    fun noFillReachesTheApp() {
        assertTrue(SdkTestSupport.initialize(listOf("2"), config = AdapterTestSupport.config(listOf("2"))))
        val interstitial = AdapterTestSupport.fullScreen(AdFormat.I, SdkTestSupport.unitId(AdFormat.I, failing = true))
        assertEquals(listOf("failed"), interstitial.log)
        assertEquals(AdErrors.noFill, interstitial.error)
        val (_, banner) = AdapterTestSupport.banner(AdSize.BANNER, SdkTestSupport.unitId(AdFormat.B(), failing = true))
        assertEquals(listOf("failed"), banner.log)
    }
}
