package tech.jalvalor.cracklertbsdk

import ad.webview.AdListenerBase
import ad.webview.AdViewFactory
import ad.webview.JsBridge
import ad.webview.LoadedAd
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job T8: a script-tag (rp_*) banner made by AdViewFactory.createFromScriptTag, driven as its script drives it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LaidOutWebView::class])
class AdViewFactoryTest {
    private val events = ArrayList<String>()
    private var loaded: LoadedAd? = null
    private val listener = object : AdListenerBase() {
        override fun onAdLoaded(loadedAd: LoadedAd) { loaded = loadedAd; events.add("loaded ${loadedAd.metadata.cpm}") }
        override fun onRedirect(url: String) { events.add("redirect $url") }
        override fun onError(reason: String) { events.add("error $reason") }
    }

    private val tag = """
        <script type="text/javascript">
        <!--
        rp_account = '10010'; rp_site = '20020'; rp_zonesize = '30030-15';
        rp_adtype = 'jsonp'; rp_width = '300'; rp_height = '250'; rp_kw = 'news';
        // -->
        </script>
    """.trimIndent()

    private fun navigate(web: android.webkit.WebView, url: String): Boolean =
        web.webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders(): Map<String, String> = emptyMap()
        })

    @Test
    fun scriptTagBannerLoadsItsScriptAndReportsRenderClickAndFallback() {
        val activity = RtbTestSupport.activity()
        val web = AdViewFactory(activity).createFromScriptTag(
            tag, listener, "https://ads.example/", "https://ads.example/rp.js"
        )!!
        RtbTestSupport.idleUntil(500) { RtbTestSupport.page(web).isNotEmpty() }
        val page = RtbTestSupport.page(web)
        assertTrue(page.contains("rp_account = '10010';"))
        assertTrue(page.contains("rp_zonesize = '30030-15';"))
        assertTrue(page.contains("rp_callback = 'onAdsLoaded';"))
        assertTrue(page.contains("rp_kw = 'news';"))
        assertTrue(page.contains("src=\"https://ads.example/rp.js\""))
        assertEquals("https://ads.example/", shadowOf(web).lastLoadDataWithBaseURL.baseUrl)
        assertEquals(300, web.layoutParams.width)

        // The ad script answers through the page's AndroidAdInterface.
        val bridge = RtbTestSupport.jsInterface(web, "AndroidAdInterface") as JsBridge
        bridge.onResponseReceived("ok", "", "", "{}")
        bridge.onAdDataReceived(0, "ok", "", "imp-1", 15, 1.2, "", "script", "ad-1", "cr-1", 300, 250)
        bridge.onAdRendered("imp-1", 15, 1.2, "")
        RtbTestSupport.idleUntil(200) { loaded != null }
        assertSame(web, loaded!!.view)
        assertEquals("10010", loaded!!.config.account)

        // Tracking pixels load in place; a link opens outside and counts as the ad's click.
        assertFalse(navigate(web, "https://ads.example/impression?i=1"))
        assertTrue(navigate(web, "https://advertiser.example/offer"))
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://advertiser.example/offer", opened.dataString)

        bridge.onResponseReceived("error", "", "", "{}")
        bridge.onAdFallback("no-ads")
        assertEquals(
            listOf("loaded 1.2", "redirect https://advertiser.example/offer", "error response-error", "error no-ads"),
            events
        )
    }

    @Test
    fun aTagWithoutItsAccountOrOfAnotherTypeMakesNoView() {
        val factory = AdViewFactory(RtbTestSupport.activity())
        assertNull(factory.createFromScriptTag(tag.replace("rp_account = '10010';", ""), listener))
        assertNull(factory.createFromScriptTag(tag.replace("'jsonp'", "'iframe'"), listener))
        assertEquals(2, events.size)
        assertTrue(events[0].startsWith("error Failed to parse script tag: Required field 'rp_account'"))
        assertTrue(events[1].startsWith("error Only JSONP ad type is supported"))
    }
}
