package tech.jalvalor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.NativeAdMapper
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import resources.LayoutIds
import resources.ViewIds
import tech.jalvalor.core_sdk.AdSize
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.ads.nativeads.CrackleMaxNativeAdView
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdView
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdViewBinder
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.customadapter.CrackleMediationAdapter
import tech.jalvalor.customadapter.Extensions.Helper.destroyCrackleAd
import tech.jalvalor.customadapter.Extensions.Helper.setCrackleNativeAd
import java.util.concurrent.CopyOnWriteArrayList

/**
 * S5: CrackleAdLoader's native and unified loads, the native views CrackleNativeAdView and
 * CrackleMaxNativeAdView, and the GAM native bridge (Extensions, CrackleGamNativeAdView). Native
 * ads come from the Google SSP "3" (the in-house SSP has none); unified banners from the in-house
 * SSP "13".
 */
@RunWith(RobolectricTestRunner::class)
class CrackleAdLoaderTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = SdkTestSupport.startServers()
    }

    private val ssps = listOf("13", "3")

    /** The app's binder for the SDK's native layout. */
    private fun binder(layout: Int = LayoutIds.native) = CrackleNativeAdViewBinder.Builder(layout)
        .setHeadlineTextViewId(ViewIds.headline)
        .setBodyTextViewId(ViewIds.body)
        .setCallToActionButtonId(ViewIds.callToAction)
        .build()

    private fun text(view: View, id: Int) = (allViews(view).single { it.id == id } as TextView).text.toString()

    @Test
    fun nativeAdLoadsAndRendersInTheNativeViews() {
        assertTrue(SdkTestSupport.initialize(ssps, config = formatsConfig(ssps)))
        val activity = SdkTestSupport.activity()
        val events = AdEvents()
        val natives = CopyOnWriteArrayList<CrackleNativeAd>()
        val loader = CrackleAdLoader.Builder(activity, SdkTestSupport.unitId(AdFormat.N))
            .forNativeAd { natives += it }
            .withCrackleListener(events)
            .build()

        loader.loadAd()

        assertTrue(SdkTestSupport.idleUntil { natives.isNotEmpty() })
        val ad = natives.single()
        assertEquals("3", ad.name)
        assertEquals(listOf("loaded"), events.heard)

        // Rendered with the app's binder: the assets fill the layout; on screen, a tap is a click.
        val nativeView = CrackleNativeAdView(activity, ad, binder())
        activity.setContentView(nativeView)
        assertEquals(ad.headline, text(nativeView, ViewIds.headline))
        assertEquals(ad.body, text(nativeView, ViewIds.body))
        assertEquals(ad.callToAction, text(nativeView, ViewIds.callToAction))
        allViews(nativeView).single { it.id == ViewIds.headline }.performClick()
        assertTrue(SdkTestSupport.idleUntil { "clicked" in events })

        // The same ad in the app's own views (icon, headline, advertiser, body, call to action).
        val appViews = List(5) { TextView(activity) }
        val root = FrameLayout(activity).apply { appViews.forEach { addView(it) } }
        val maxView = CrackleMaxNativeAdView(activity, ad, root, FrameLayout(activity), null, appViews)
        activity.setContentView(maxView)
        assertTrue(root in allViews(maxView))
        appViews[1].performClick()
        assertTrue(SdkTestSupport.idleUntil { events.heard.count { it == "clicked" } == 2 })

        // Destroyed, the loader lets the ad go: taps are no longer clicks.
        loader.destroy()
        appViews[1].performClick()
        SdkTestSupport.idleUntil(300) { false }
        assertEquals(listOf("loaded", "clicked", "clicked"), events.heard)
    }

    @Test
    fun unifiedLoaderHandsOutABannerViewWithTheInHouseAd() {
        assertTrue(SdkTestSupport.initialize(listOf("13"), config = formatsConfig(listOf("13"))))
        val events = AdEvents()
        val views = CopyOnWriteArrayList<CrackleAdView>()
        val loader = CrackleAdLoader.Builder(SdkTestSupport.app, SdkTestSupport.unitId(AdFormat.U()))
            .forNativeAd { events.heard += "native" }
            .forCrackleAdView({ views += it }, AdSize.BANNER)
            .withCrackleListener(events)
            .build()

        loader.loadAd()

        assertTrue(SdkTestSupport.idleUntil { views.isNotEmpty() })
        assertEquals(listOf("loaded"), events.heard)
        assertEquals(1, viewsOf<ImageView>(views.single()).size)
    }

    /** What GMA hands the app for a native ad of a mediation line: the adapter's mapper, its response. */
    private class MediatedNativeAd(private val mapper: NativeAdMapper, responseId: String) : NativeAd() {
        private val response = ResponseInfo(responseId, CrackleMediationAdapter::class.java.name)
        override fun getResponseInfo() = response
        override fun getHeadline(): String? = mapper.headline
        override fun getBody(): String? = mapper.body
        override fun getCallToAction(): String? = mapper.callToAction
        override fun getAdvertiser(): String? = mapper.advertiser
        override fun getStore(): String? = mapper.store
        override fun getStarRating(): Double? = mapper.starRating
        override fun getIcon(): Image? = mapper.icon
        override fun getImages(): List<Image>? = mapper.images
        override fun getMediaContent(): MediaContent? = null
        override fun setOnPaidEventListener(listener: OnPaidEventListener?) {}
        override fun recordImpression(clickData: Bundle) = false
        override fun performClick(clickData: Bundle) {}
        override fun destroy() {}
    }

    @Test
    fun gamNativeBridgeRendersTheMediatedAdWithCrackle() {
        assertTrue(SdkTestSupport.initialize(ssps, config = formatsConfig(ssps)))
        val activity = SdkTestSupport.activity()
        val gmaEvents = CopyOnWriteArrayList<String>()
        val mappers = CopyOnWriteArrayList<NativeAdMapper>()

        // GMA (played here) hands the mediation line's native request, with its "parameter" the
        // Crackle unit id, to the adapter.
        val request = MediationNativeAdConfiguration(
            activity, null, Bundle().apply { putString("parameter", SdkTestSupport.unitId(AdFormat.N)) },
            Bundle(), false, null, -1, -1, "", "",
        )
        CrackleMediationAdapter().loadNativeAdMapper(request, object : MediationAdLoadCallback<NativeAdMapper, MediationNativeAdCallback> {
            override fun onSuccess(mediationAd: NativeAdMapper): MediationNativeAdCallback {
                mappers += mediationAd
                return object : MediationNativeAdCallback {
                    override fun onAdLeftApplication() { gmaEvents += "left" }
                    override fun onAdOpened() { gmaEvents += "opened" }
                    override fun onAdClosed() { gmaEvents += "closed" }
                    override fun reportAdImpression() { gmaEvents += "impression" }
                    override fun reportAdClicked() { gmaEvents += "clicked" }
                }
            }

            override fun onFailure(adError: AdError) { gmaEvents += "failed ${adError.code}" }
        })
        assertTrue(SdkTestSupport.idleUntil { mappers.isNotEmpty() })
        val gmaAd = MediatedNativeAd(mappers.single(), "gam-response-1")

        // The app's NativeAdView with its layout; the bridge renders the ad with Crackle into it.
        val appView = NativeAdView(activity)
        val layout = LayoutInflater.from(activity).inflate(LayoutIds.native, appView, true)
        appView.headlineView = layout.findViewById(ViewIds.headline)
        appView.bodyView = layout.findViewById(ViewIds.body)
        appView.callToActionView = layout.findViewById(ViewIds.callToAction)
        appView.setCrackleNativeAd(activity, gmaAd, LayoutIds.native)
        activity.setContentView(appView)

        val rendered = allViews(appView).filterIsInstance<CrackleNativeAdView>().single()
        assertEquals(mappers.single().headline, text(rendered, ViewIds.headline))
        allViews(rendered).single { it.id == ViewIds.headline }.performClick()
        assertTrue(SdkTestSupport.idleUntil { "clicked" in gmaEvents })

        // Destroying the GMA ad destroys the Crackle ad behind it: taps are no longer clicks.
        gmaAd.destroyCrackleAd()
        allViews(rendered).single { it.id == ViewIds.headline }.performClick()
        SdkTestSupport.idleUntil(300) { false }
        assertEquals(1, gmaEvents.count { it == "clicked" })
    }

    @Test
    fun nativeAdWithNothingToShowReportsNoFill() {
        assertTrue(SdkTestSupport.initialize(ssps, config = formatsConfig(ssps)))
        val events = AdEvents()
        val loader = CrackleAdLoader.Builder(SdkTestSupport.app, SdkTestSupport.unitId(AdFormat.N, failing = true))
            .forNativeAd { events.heard += "native" }
            .withCrackleListener(events)
            .build()

        loader.loadAd()

        assertTrue(SdkTestSupport.idleUntil { events.heard.isNotEmpty() })
        assertEquals(listOf("failed 3"), events.heard)
    }
}
