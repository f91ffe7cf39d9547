package ui

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import com.iab.omid.library.crackletech.Omid
import com.iab.omid.library.crackletech.adsession.AdEvents
import com.iab.omid.library.crackletech.adsession.AdSession
import com.iab.omid.library.crackletech.adsession.AdSessionConfiguration
import com.iab.omid.library.crackletech.adsession.AdSessionContext
import com.iab.omid.library.crackletech.adsession.CreativeType
import com.iab.omid.library.crackletech.adsession.ImpressionType
import com.iab.omid.library.crackletech.adsession.Owner
import com.iab.omid.library.crackletech.adsession.Partner
import state.AdState
import tech.jalvalor.cracklertbsdk.ShowFullScreenStatic
import timing.TimedCheck

/**
 * Web view client of the full-screen HTML ad: once the page has rendered it marks the screen
 * rendered, starts the OM session, signals MRAID ready and reports the ad displayed (and, after a
 * second in view, viewable). Links open outside the app and count as clicks.
 */
class WebViewClientImpl(private val activity: ShowFullScreenStatic) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        if (activity.isRendered.getAndSet(true)) return
        try {
            if (Omid.isActive()) {
                val config = AdSessionConfiguration.createAdSessionConfiguration(
                    CreativeType.HTML_DISPLAY, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NONE, false
                )
                val context = AdSessionContext.createHtmlAdSessionContext(Partner.createPartner("crackletech", "1.5.2"), view, "", null)
                activity.adSession = AdSession.createAdSession(config, context)
                activity.adSession?.registerAdView(view)
                activity.adSession?.start()
                activity.adEvents = AdEvents.createAdEvents(activity.adSession)
                activity.adEvents?.loaded()
                activity.adEvents?.impressionOccurred()
            }
        } catch (t: Throwable) {
        }
        activity.webViewHelper?.handleCommand("fireMraidReadyEvent")
        activity.webViewHelper?.handleCommand("fireMraidStateChangeEvent?newAdState=${AdState.DEFAULT}")
        ShowFullScreenStatic.errorListener?.onAdDisplayed()
        TimedCheck(view, Runnable { ShowFullScreenStatic.errorListener?.onAdViewabilityGenerated() }, 1000L).start()
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        ShowFullScreenStatic.errorListener?.onAdClicked()
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (t: Throwable) {
        }
        return true
    }
}
