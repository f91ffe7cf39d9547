package tech.jalvalor

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import com.google.gson.GsonBuilder
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * An app's listener of any ad format, keeping what it heard in order: "loaded", "failed <code>",
 * "displayed", "failed to show <code>", "clicked", "dismissed", "rewarded".
 */
class AdEvents : CrackleAdListener, CrackleAdViewAdListener, CrackleUserRewardListener {
    val heard = CopyOnWriteArrayList<String>()
    val prices = CopyOnWriteArrayList<Double>()

    override fun onAdLoaded(price: Double) { prices += price; heard += "loaded" }
    override fun onAdFailedToLoad(adsError: AdsError) { heard += "failed ${adsError.code}" }
    override fun onAdDisplayed() { heard += "displayed" }
    override fun onAdFailedToShow(adsError: AdsError) { heard += "failed to show ${adsError.code}" }
    override fun onAdClicked() { heard += "clicked" }
    override fun onAdDismissed() { heard += "dismissed" }
    override fun onUserRewarded(reward: CrackleReward) { heard += "rewarded" }

    operator fun contains(event: String) = event in heard
    override fun toString() = heard.toString()
}

/**
 * The stored settings of [ssps] whose ad units have a floor of 0.5 (the price an in-house ad is
 * served at), changed by [unit].
 */
fun formatsConfig(ssps: List<String>, unit: (AdUnitInfo) -> AdUnitInfo = { it }): CoreConfig =
    SdkTestSupport.config(ssps, SdkTestSupport.adUnits(ssps, floor = 0.5).map(unit))

/** [view] and every view under it. */
fun allViews(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()

/** The views under [view] (itself first) of type [T]. */
inline fun <reified T : View> viewsOf(view: View): List<T> = allViews(view).filterIsInstance<T>()

/**
 * Robolectric's WebView runs no page. A browser answers the page-reading script
 * `document.documentElement.outerHTML` with the document as a JSON string literal (Chromium's
 * writes < and > as \u003C and \u003E); for a page without scripts that is the markup it was given,
 * which this shadow hands back the same way. Other scripts get no answer.
 */
@Implements(WebView::class)
class PageReadingWebView : ShadowWebView() {
    private val json = GsonBuilder().disableHtmlEscaping().create()

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        val page = lastLoadDataWithBaseURL?.data
        if (callback != null && page != null && script.contains("document.documentElement.outerHTML")) {
            Handler(Looper.getMainLooper()).post { callback.onReceiveValue(json.toJson(page).replace("<", "\\u003C").replace(">", "\\u003E")) }
        }
    }
}
