package tech.jalvalor.s3

import android.widget.TextView
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAd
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

/** S13: the Google adapter ZZS3, enabled in the stored config, with the Google Mobile Ads stand-in. */
@RunWith(RobolectricTestRunner::class)
class ZZS3Test {
    companion object {
        @BeforeClass @JvmStatic fun servers() = SdkTestSupport.startServers()
    }

    @Test
    fun loadsAndShowsEveryFormat() {
        assertTrue(SdkTestSupport.initialize(listOf("3"), config = AdapterTestSupport.config(listOf("3"))))

        val shown = listOf("loaded", "displayed", "clicked", "dismissed")
        val rewarded = listOf("loaded", "displayed", "clicked", "rewarded", "dismissed")
        assertEquals(shown, AdapterTestSupport.fullScreen(AdFormat.I).log)
        assertEquals(shown, AdapterTestSupport.fullScreen(AdFormat.AO).log)
        assertEquals(rewarded, AdapterTestSupport.fullScreen(AdFormat.R).log)
        assertEquals(rewarded, AdapterTestSupport.fullScreen(AdFormat.RI).log)
        // The shown ad's impression and paid value (an impression at the 1.00 CPM floor the request
        // targets) reach the SDK's stats.
        val interstitial = SdkTestSupport.unitId(AdFormat.I)
        assertTrue(SdkTestSupport.idleUntil { AdapterTestSupport.stats(interstitial, "3") == 1L to 0.001 })

        val (banner, bannerEvents) = AdapterTestSupport.banner(AdSize.BANNER, SdkTestSupport.unitId(AdFormat.B()))
        assertEquals(listOf("loaded"), bannerEvents.log)
        assertTrue(banner.getChildAt(0) is AdManagerAdView)

        val (nativeAd, _) = AdapterTestSupport.native()
        assertTrue(nativeAd?.ad is NativeAd)
        val headline = nativeAd!!.headline
        assertNotNull(AdapterTestSupport.find(AdapterTestSupport.render(nativeAd)) { it is TextView && it.text == headline })
    }

    @Test
    fun noFillReachesTheApp() {
        assertTrue(SdkTestSupport.initialize(listOf("3"), config = AdapterTestSupport.config(listOf("3"))))
        val interstitial = AdapterTestSupport.fullScreen(AdFormat.I, SdkTestSupport.unitId(AdFormat.I, failing = true))
        assertEquals(listOf("failed"), interstitial.log)
        assertEquals(AdErrors.noFill, interstitial.error)
        val (_, banner) = AdapterTestSupport.banner(AdSize.BANNER, SdkTestSupport.unitId(AdFormat.B(), failing = true))
        assertEquals(listOf("failed"), banner.log)
    }

    @Test
    fun bannerNoFillReachesTheAppWithAnInterstitialAddOn() {
        // cd gives each unit a "3I" add-on id, which a banner load does not start.
        val units = SdkTestSupport.adUnits(listOf("3")).map { it.copy(cd = true) }
        assertTrue(SdkTestSupport.initialize(listOf("3"), config = AdapterTestSupport.config(listOf("3"), units)))
        val (_, banner) = AdapterTestSupport.banner(AdSize.BANNER, SdkTestSupport.unitId(AdFormat.B(), failing = true))
        assertEquals(listOf("failed"), banner.log)
    }
}
