package tech.jalvalor

import android.webkit.WebView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.CrackleSettings
import tech.jalvalor.cracklertbsdk.CrackleRtbSdk

/** S11: the app's privacy settings reach the SSPs; CrackleSdk.initWebViewForAds readies an app's web view. */
@RunWith(RobolectricTestRunner::class)
class CrackleSettingsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = SdkTestSupport.startServers()
    }

    @After
    fun adultUser() = CrackleSettings.setChildUser(false)

    @Test
    fun aChildUserIsTaggedInEachSspItStarts() {
        CrackleSettings.setChildUser(true)

        assertTrue(SdkTestSupport.initialize(listOf("13", "10", "3")))

        // The RTB SSP sets COPPA in the RTB SDK; the Google SSP tags GMA's requests as child-directed.
        assertEquals(1, CrackleRtbSdk.coppa.get())
        assertTrue(SdkTestSupport.idleUntil {
            MobileAds.getRequestConfiguration().tagForChildDirectedTreatment ==
                RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
        })
    }

    @Test
    fun initWebViewForAdsEnablesWhatAdsInAWebViewNeed() {
        assertTrue(SdkTestSupport.initialize(listOf("13", "3")))
        val webView = WebView(SdkTestSupport.activity())

        CrackleSdk.initWebViewForAds(webView)

        assertTrue(webView.settings.javaScriptEnabled)
        assertTrue(webView.settings.domStorageEnabled)
        assertEquals(false, webView.settings.mediaPlaybackRequiresUserGesture)
    }
}
