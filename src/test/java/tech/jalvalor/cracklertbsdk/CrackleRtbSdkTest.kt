package tech.jalvalor.cracklertbsdk

import android.preference.PreferenceManager
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbBannerView
import tech.jalvalor.cracklertbsdk.data.AdData
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbBannerViewListener
import java.util.Collections

/** Jobs T1 and T2: the SDK's start with device and consent data, bid requests and answers, error logs. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LaidOutWebView::class])
class CrackleRtbSdkTest {
    private val events: MutableList<String> = Collections.synchronizedList(ArrayList())
    private lateinit var banner: CrackleRtbBannerView

    @Before
    fun start() {
        RtbTestSupport.startServer()
    }

    @After
    fun stop() = RtbTestSupport.stopServer()

    /** A banner of [unit] as an app loads one (sizes BANNER and RECTANGLE, floor 0.4). */
    private fun loadBanner(unit: String) {
        banner = CrackleRtbBannerView(RtbTestSupport.context)
        RtbTestSupport.activity(banner)
        banner.setAdUnit(unit)
        banner.setAdSizes(listOf(AdSize.BANNER, AdSize.RECTANGLE))
        banner.setFloorPrice(0.4)
        banner.setListener(object : CrackleRtbBannerViewListener {
            override fun onAdLoadSucceeded(ad: AdData) { events.add("loaded $ad") }
            override fun onAdLoadFailed(error: AdError) { events.add("failed ${error.code}") }
            override fun onAdDisplayed() { events.add("displayed") }
            override fun onAdClicked() { events.add("clicked") }
            override fun onAdImpression() { events.add("impression") }
            override fun onAdFailedToDisplay() { events.add("display failed") }
        })
        banner.loadAndShowAd(0)
        assertTrue(RtbTestSupport.idleUntil { events.isNotEmpty() })
    }

    @Test
    fun initPutsDeviceConsentAndPublisherIntoTheBidRequest() {
        PreferenceManager.getDefaultSharedPreferences(RtbTestSupport.context).edit()
            .putString("IABTCF_TCString", "CP-consent").putInt("IABTCF_gdprApplies", 1)
            .putString("IABGPP_HDR_GppString", "DBABMA~CP").putString("IABUSPrivacy_String", "1YNN").commit()
        CrackleRtbSdk.setPubId("pub-42")
        RtbTestSupport.initSdk()
        // The app tags its user as a child once the SDK runs.
        CrackleRtbSdk.setCoppa(1)

        loadBanner("home-banner")

        assertEquals("loaded AdData(cpm=1.65, width=320, height=50, expiry=3600, dpName=stand-in-dsp)", events.first())
        assertEquals(listOf("banner"), RtbTestSupport.server.bidFormats())
        val request = RtbTestSupport.server.bidRequests().single()
        val device = request.getAsJsonObject("device")
        val adId = RtbTestSupport.context.getSharedPreferences("gms_ads_identifier", 0).getString("adid", null)
        assertEquals(adId, device.get("ifa").asString)
        assertEquals("Android", device.get("os").asString)
        assertTrue(device.get("ua").asString.isNotEmpty())
        assertEquals(0, device.get("lmt").asInt)
        assertEquals("pub-42", device.get("crackleId").asString)
        assertTrue(device.getAsJsonObject("deviceExtensions").has("impressionDepth"))
        assertEquals("CP-consent", request.getAsJsonObject("user").get("consent").asString)
        val regs = request.getAsJsonObject("regs")
        assertEquals(1, regs.get("gdpr").asInt)
        assertEquals("DBABMA~CP", regs.get("gpp").asString)
        assertEquals("1YNN", regs.get("us_privacy").asString)
        assertEquals(1, regs.get("coppa").asInt)
        assertEquals(RtbTestSupport.context.packageName, request.getAsJsonObject("app").get("id").asString)
        val imp = request.getAsJsonObject("imp")
        assertEquals("home-banner", imp.get("tagid").asString)
        assertEquals(0.4, imp.get("bidfloor").asDouble, 0.0)
        assertEquals(2, imp.getAsJsonObject("banner").getAsJsonArray("format").size())
        assertTrue(request.get("omidFlag").asBoolean)

        // Untagged again, the next request says so.
        CrackleRtbSdk.setCoppa(0)
        events.clear()
        loadBanner("home-banner")
        val next = RtbTestSupport.server.bidRequests().last { it.getAsJsonObject("imp").get("tagid").asString == "home-banner" }
        assertEquals(0, next.getAsJsonObject("regs").get("coppa").asInt)
    }

    @Test
    fun noBidAndLimitedAdTrackingEndInLoadFailures() {
        RtbTestSupport.initSdk()
        loadBanner("home-fail")
        assertEquals(listOf("failed 4"), events)
        assertEquals(1, RtbTestSupport.server.bidRequests().size)

        // A user who limits ad tracking has a zero advertising id: no bid request is sent.
        RtbTestSupport.context.getSharedPreferences("gms_ads_identifier", 0).edit()
            .putBoolean("limit_ad_tracking", true).commit()
        RtbTestSupport.initSdk()
        events.clear()
        loadBanner("home-banner")
        assertEquals(listOf("failed 4"), events)
        assertEquals(1, RtbTestSupport.server.bidRequests().size)
    }

    @Test
    fun errorsReachTheLoggerOnceABidTurnsLoggingOn() {
        RtbTestSupport.initSdk()
        loadBanner("home-banner")
        banner.showAd("{not a cached bid")

        // The logger also gets logs an earlier send could not deliver and those of earlier tests'
        // work still running: this test's log is the one whose message holds its bad bid.
        val logs = RtbTestSupport.server.errorLogs()
        val ours = { log: JsonObject -> "{not a cached bid" in log.get("errMsg").asString }
        assertTrue(RtbTestSupport.idleUntil { logs.any(ours) })
        val log = logs.first(ours)
        assertEquals("RENDERING_CACHE_BANNER_EXCEPTION", log.get("dpName").asString)
        assertEquals(RtbTestSupport.context.packageName, log.get("appId").asString)
    }
}
