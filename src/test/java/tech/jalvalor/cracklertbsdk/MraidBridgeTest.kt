package tech.jalvalor.cracklertbsdk

import android.webkit.WebView
import mraid.MraidBridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job T9: MRAID commands from the SDK reach the ad page's mraid object (mraid.js). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LaidOutWebView::class])
class MraidBridgeTest {

    @Test
    fun commandsBecomeCallsOfThePagesMraidObject() {
        val web = WebView(RtbTestSupport.activity())
        val bridge = MraidBridge(web)
        bridge.handleCommand("fireMraidReadyEvent")
        bridge.handleCommand("fireMraidErrorEvent")
        bridge.handleCommand("fireMraidStateChangeEvent?newAdState=it%27s")
        bridge.handleCommand("fireMraidViewabilityChangeEvent?isVisibleState=true")
        bridge.handleCommand("fireMraidViewabilityChangeEvent?isVisibleState=maybe")
        bridge.handleCommand("open?url=https%3A%2F%2Fadvertiser.example%2Foffer%3Fa%3D1%26b%3D2")
        // Without their parameter, or unknown, commands inject nothing.
        bridge.handleCommand("fireMraidStateChangeEvent")
        bridge.handleCommand("open")
        bridge.handleCommand("expand?url=x")
        bridge.handleCommand("")

        assertEquals(
            listOf(
                "javascript:try{mraid.onReady()}catch(e){}",
                "javascript:try{mraid.onError()}catch(e){}",
                "javascript:try{mraid.onStateChange('it\\'s');}catch(e){}",
                "javascript:try{mraid.onViewableChange(true);}catch(e){}",
                "javascript:try{mraid.onViewableChange(false);}catch(e){}",
                "javascript:try{mraid.open('https://advertiser.example/offer?a=1&b=2');}catch(e){}",
            ),
            RtbTestSupport.scripts(web)
        )
        val mraidJs = RtbTestSupport.context.assets.open("mraid.js").bufferedReader().use { it.readText() }
        for (function in listOf("onReady", "onError", "onStateChange", "onViewableChange", "open")) {
            assertTrue(function, mraidJs.contains("$function: function"))
        }
    }
}
