/*
 * When the page finishes, opens an OM SDK HTML session on the banner and reports load and
 * impression, starts a one-second load check, restarts the event tracker timer, then signals MRAID
 * ready and the DEFAULT state and calls onAdDisplayed. Every intercepted navigation reports a
 * click and, when openEnabled is set, is opened outside the WebView through an ACTION_VIEW intent.
 */
package banner

import state.AdState
import app.bidrequest.BidRequestManager
import timing.TimedCheck
import android.content.Context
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
import viewability.ProgressTimer

/**
 * Internal WebViewClient that manages WebView lifecycle events like page loading,
 * impression tracking via OMSDK, and handles redirects.
 */
class BannerWebViewClient (
    private val banner: BannerWebView,
    private val context: Context
) : WebViewClient() {

    /**
     * Called when the page has finished loading.
     * Initializes OMSDK session, starts the load check timer, and signals MRAID ready.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // A failure here skips the remaining OM and timer steps, but the MRAID signals and
        // onAdDisplayed below still run.
        try {
            // Initialize OMSDK session for viewability tracking
            if (Omid.isActive()) {
                val partner = Partner.createPartner("sampleads", "1.5.2")
                if (partner != null) {
                    val config = AdSessionConfiguration.createAdSessionConfiguration(
                        CreativeType.NATIVE_DISPLAY,
                        ImpressionType.BEGIN_TO_RENDER,
                        Owner.NATIVE,
                        Owner.NONE,
                        false
                    )
                    val context = AdSessionContext.createHtmlAdSessionContext(partner, banner, "", null)
                    // Finishes a session left from an earlier page load so only one stays active.
                    if (banner.adSession != null) {
                        banner.adSession?.finish()
                        banner.adSession = null
                    }
                    banner.adSession = AdSession.createAdSession(config, context)
                    banner.adSession?.registerAdView(banner)
                    banner.adSession?.start()

                    // Load and impression are reported as soon as the page finishes, matching the
                    // BEGIN_TO_RENDER impression type set above.
                    banner.adEvents = AdEvents.createAdEvents(banner.adSession)
                    banner.adEvents?.loaded()
                    banner.adEvents?.impressionOccurred()
                }
            }

            // Start timer for load callback
            TimedCheck(banner, LoadCallback(banner), 1000L).start()

            // Start the event tracker timer
            val eventTrackers = banner.eventTrackers
            // Stops the previous tracker before replacing it, so a reload does not leave two
            // timers running.
            banner.viewabilityTracker?.let { it.handler.removeCallbacks(it.runnable) }
            banner.viewabilityTracker = eventTrackers?.let {
                ProgressTimer(view!!, it)
            }
            // Posts the first run; no tracker is started when eventTrackers is null.
            banner.viewabilityTracker?.let { it.handler.post(it.runnable) }
        } catch (t: Throwable) {
            BidRequestManager.logError(banner.loaded.get().toString(), t.toString(), "OMID_BANNER_EXCEPTION")
        }

        // Signal MRAID lifecycle
        banner.bannerAdState = AdState.DEFAULT
        // Ready is sent before the state change, with bannerAdState already set to DEFAULT.
        banner.bridge.handleCommand("fireMraidReadyEvent")
        banner.bridge.handleCommand("fireMraidStateChangeEvent?newAdState=${banner.bannerAdState}")

        // Called on each page finish, not only the first.
        banner.listener?.onAdDisplayed()
    }

    /**
     * Intercepts URL loading to handle clicks and redirects.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // Reported for every intercepted URL, even when openEnabled is false and nothing is
        // opened.
        banner.listener?.onAdClicked()
        try {
            if (banner.openEnabled.get()) {
                val uri = Uri.parse(url)
                if (uri != null) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = uri
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    // The command carries no url parameter, and MraidBridge's open branch injects
                    // only when one is present.
                    banner.bridge.handleCommand("open")
                }
            }
        } catch (t: Throwable) {
            BidRequestManager.logError(banner.loaded.get().toString(), t.toString(), "CLICK_BANNER_EXCEPTION")
        }
        // Returning true keeps WebView from navigating itself in every case, so the banner page
        // stays loaded.
        return true
    }
}
