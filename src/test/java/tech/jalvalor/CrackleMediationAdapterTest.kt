package tech.jalvalor

import android.os.Bundle
import android.view.View
import app.bidding.AdCache
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.cracklertbsdk.LaidOutWebView
import tech.jalvalor.cracklertbsdk.R
import tech.jalvalor.cracklertbsdk.ShowFullScreenStatic
import tech.jalvalor.customadapter.CrackleMediationAdapter
import java.util.concurrent.CopyOnWriteArrayList

/**
 * S12: the app starts the SDK through CrackleMediationAdapter.crackleInitialize; Google Mobile Ads
 * (played here as GMA does it: the adapter class of a mediation line, the line's parameter as the
 * Crackle ad unit id) hands the adapter its requests, which load through the Crackle classes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LaidOutWebView::class])
class CrackleMediationAdapterTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = SdkTestSupport.startServers()
    }

    private val events = CopyOnWriteArrayList<String>()

    private fun parameter(unitId: String) = Bundle().apply { putString("parameter", unitId) }

    private fun interstitialRequest(unitId: String) =
        MediationInterstitialAdConfiguration(SdkTestSupport.app, null, parameter(unitId), Bundle(), false, null, -1, -1, "", "")

    private fun bannerRequest(unitId: String) =
        MediationBannerAdConfiguration(SdkTestSupport.app, null, parameter(unitId), Bundle(), false, null, -1, -1, "", AdSize.BANNER, "")

    private inner class Events : MediationInterstitialAdCallback, MediationBannerAdCallback {
        override fun onAdOpened() { events += "opened" }
        override fun onAdClosed() { events += "closed" }
        override fun reportAdImpression() { events += "impression" }
        override fun reportAdClicked() { events += "clicked" }
        override fun onAdFailedToShow(adError: AdError) { events += "failed to show ${adError.code}" }
        override fun onAdLeftApplication() { events += "left" }
    }

    /** GMA's side of a load: keeps the loaded ad and gives the adapter the ad's event callback. */
    private fun <T, C> load(into: MutableList<T>) = object : MediationAdLoadCallback<T, C> {
        @Suppress("UNCHECKED_CAST")
        override fun onSuccess(mediationAd: T): C = Events().also { into += mediationAd } as C
        override fun onFailure(adError: AdError) { events += "load failed ${adError.code}" }
    }

    @Test
    fun gmaRequestsThroughTheAdapterLoadAndShowCrackleAds() {
        SdkTestSupport.resetProcess()
        SdkTestSupport.seedConfig(SdkTestSupport.config(listOf("13", "10")))

        CrackleMediationAdapter.crackleInitialize(SdkTestSupport.app)
        assertTrue(SdkTestSupport.idleUntil { AdCache.sspsByName.keys == setOf("13", "10") })

        // GMA creates the adapter of the mediation line and initializes it: the SDK is running.
        val adapter = CrackleMediationAdapter()
        adapter.initialize(SdkTestSupport.app, object : InitializationCompleteCallback {
            override fun onInitializationSucceeded() { events += "initialized" }
            override fun onInitializationFailed(error: String) { events += "init failed" }
        }, emptyList())
        assertTrue(SdkTestSupport.idleUntil { events.contains("initialized") })

        // An interstitial request loads through CrackleInterstitialAd (here from the RTB SSP "10").
        val interstitials = CopyOnWriteArrayList<MediationInterstitialAd>()
        adapter.loadInterstitialAd(interstitialRequest(SdkTestSupport.unitId(AdFormat.I)), load(interstitials))
        assertTrue(SdkTestSupport.idleUntil(20_000) { interstitials.isNotEmpty() })
        assertTrue(SdkTestSupport.rtbServer.bidRequests().any {
            it.getAsJsonObject("imp").get("tagid").asString.startsWith(SdkTestSupport.unitId(AdFormat.I))
        })
        val activity = SdkTestSupport.activity()
        interstitials.single().showAd(activity)
        val shown = SdkTestSupport.startNextActivity(activity)
        assertTrue(shown is ShowFullScreenStatic)
        assertTrue(SdkTestSupport.idleUntil { events.containsAll(listOf("opened", "impression")) })
        // The creative's page lets the user close it (its JavaScript calls enableCloseActivity).
        (shown as ShowFullScreenStatic).enableCloseActivity()
        SdkTestSupport.idleUntil(500) { false }
        shown.findViewById<View>(R.id.close_button_cr).performClick()
        assertTrue(SdkTestSupport.idleUntil { events.contains("closed") })

        // A banner request loads through CrackleMediationAdView into the view GMA shows.
        val banners = CopyOnWriteArrayList<MediationBannerAd>()
        adapter.loadBannerAd(bannerRequest(SdkTestSupport.unitId(AdFormat.B())), load(banners))
        assertTrue(SdkTestSupport.idleUntil(20_000) { banners.isNotEmpty() })
        assertNotNull(banners.single().view)

        // A request the Crackle SSPs cannot fill fails back to GMA with the no-fill code.
        events.clear()
        adapter.loadInterstitialAd(interstitialRequest(SdkTestSupport.unitId(AdFormat.I, failing = true)), load(interstitials))
        assertTrue(SdkTestSupport.idleUntil(20_000) { events.isNotEmpty() })
        assertEquals(listOf("load failed 3"), events)
    }
}
