package app.vast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeoutOrNull
import org.w3c.dom.Element
import org.xml.sax.InputSource
import org.xml.sax.helpers.DefaultHandler
import tech.jalvalor.cracklertbsdk.vast.CompanionAd
import tech.jalvalor.cracklertbsdk.vast.Creative
import tech.jalvalor.cracklertbsdk.vast.Icon
import tech.jalvalor.cracklertbsdk.vast.Impression
import tech.jalvalor.cracklertbsdk.vast.MediaFile
import tech.jalvalor.cracklertbsdk.vast.VastAd
import tech.jalvalor.cracklertbsdk.vast.Verification
import java.io.StringReader
import java.net.HttpURLConnection
import java.net.URL
import javax.xml.parsers.DocumentBuilderFactory

/**
 * Parses VAST ad markup into a [VastAd]. Wrapper ads are followed through their VASTAdTagURI (at
 * most [MAX_WRAPPERS] deep) and their impression, error, tracking, click and verification URLs are
 * merged into the inline ad. Gives null when the markup holds no ad or the whole load takes longer
 * than [timeoutSeconds]; malformed XML or a failed wrapper fetch throws.
 */
class AdMarkupLoader(private val markup: String, private val timeoutSeconds: Int) {

    suspend fun load(): VastAd? = withTimeoutOrNull(timeoutSeconds * 1000L) {
        runInterruptible(Dispatchers.IO) { parse(markup, 0, Collected()) }
    }

    /** What the wrappers on the way to the inline ad add to it. */
    private class Collected {
        val impressions = ArrayList<Impression>()
        val errors = ArrayList<String>()
        val clickTrackers = ArrayList<String>()
        val tracking = LinkedHashMap<String, MutableList<String>>()
        val verifications = ArrayList<Verification>()
    }

    private fun parse(xml: String, depth: Int, collected: Collected): VastAd? {
        val factory = DocumentBuilderFactory.newInstance()
        runCatching { factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true) }
        val builder = factory.newDocumentBuilder()
        builder.setErrorHandler(DefaultHandler()) // throws on fatal errors without printing them
        val root = builder.parse(InputSource(StringReader(xml.trim()))).documentElement
        val ad = children(root, "Ad").firstOrNull() ?: return null
        val wrapper = child(ad, "Wrapper")
        val inline = child(ad, "InLine")
        val body = inline ?: wrapper ?: return null

        texts(body, "Impression").mapTo(collected.impressions) { Impression(it) }
        collected.errors += texts(body, "Error")
        collected.verifications += verifications(body)
        val linear = creatives(body).mapNotNull { child(it, "Linear") }.firstOrNull()
        if (linear != null) {
            trackingEvents(linear).forEach { (event, urls) -> collected.tracking.getOrPut(event) { ArrayList() } += urls }
            child(linear, "VideoClicks")?.let { collected.clickTrackers += texts(it, "ClickTracking") }
        }

        if (inline == null) {
            if (depth >= MAX_WRAPPERS) return null
            val tagUri = text(wrapper!!, "VASTAdTagURI") ?: return null
            return parse(fetch(tagUri), depth + 1, collected)
        }

        val creative = linear?.let {
            val duration = text(it, "Duration")?.let(::seconds)
            val skipOffset = it.getAttribute("skipoffset").takeIf { s -> s.isNotBlank() }?.let { s ->
                if (s.trim().endsWith("%")) duration?.let { d -> d * (s.trim().removeSuffix("%").toDoubleOrNull() ?: 0.0) / 100 }
                else seconds(s)
            }
            val files = child(it, "MediaFiles")?.let { m -> children(m, "MediaFile") }.orEmpty().map { f ->
                Icon(f.textContent.trim(), attr(f, "type"), attr(f, "bitrate")?.toIntOrNull(), attr(f, "width")?.toIntOrNull(), attr(f, "height")?.toIntOrNull())
            }
            Creative(files, collected.tracking, duration, skipOffset)
        }
        val icons = linear?.let { child(it, "Icons") }?.let { children(it, "Icon") }.orEmpty().map { icon ->
            val clicks = child(icon, "IconClicks")
            val static = child(icon, "StaticResource")
            CompanionAd(
                static?.textContent?.trim() ?: text(icon, "IFrameResource") ?: text(icon, "HTMLResource"),
                static?.let { attr(it, "creativeType") },
                clicks?.let { text(it, "IconClickThrough") },
                clicks?.let { texts(it, "IconClickTracking") }.orEmpty(),
                attr(icon, "xPosition"), attr(icon, "yPosition"), attr(icon, "width"), attr(icon, "height"),
                texts(icon, "IconViewTracking").takeIf { it.isNotEmpty() }?.let { mapOf("creativeView" to it) }.orEmpty()
            )
        }
        val companionElements = creatives(body).mapNotNull { child(it, "CompanionAds") }.flatMap { children(it, "Companion") }
        val endCards = companionElements.map { c ->
            val static = child(c, "StaticResource")
            MediaFile(
                static?.let { attr(it, "creativeType") },
                static?.textContent?.trim(),
                text(c, "IFrameResource"),
                text(c, "HTMLResource"),
                text(c, "CompanionClickThrough"),
                attr(c, "id"),
                ArrayList(texts(c, "CompanionClickTracking")),
                attr(c, "width"),
                attr(c, "height"),
                trackingEvents(c).entries.associateTo(LinkedHashMap<String?, ArrayList<String>?>()) { it.key to ArrayList(it.value) }
            )
        }
        val companions = companionElements.zip(endCards) { c, card ->
            CompanionAd(card.staticResourceUrl, card.type, card.clickUrl, card.clickTrackingUrls, null, null,
                card.width, card.height, trackingEvents(c))
        }
        return VastAd(
            creative,
            linear?.let { child(it, "VideoClicks") }?.let { text(it, "ClickThrough") },
            collected.clickTrackers,
            icons,
            endCards,
            companions,
            collected.verifications,
            collected.errors,
            collected.impressions,
        )
    }

    private fun fetch(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = timeoutSeconds * 1000
            connection.readTimeout = timeoutSeconds * 1000
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw java.io.IOException("Wrapper ad tag answered ${connection.responseCode}")
            }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    private fun creatives(body: Element): List<Element> =
        child(body, "Creatives")?.let { children(it, "Creative") }.orEmpty()

    /** Tracking URLs by event name, spelt as the players look them up (e.g. "unMute"). */
    private fun trackingEvents(parent: Element): Map<String, List<String>> {
        val events = LinkedHashMap<String, MutableList<String>>()
        child(parent, "TrackingEvents")?.let { children(it, "Tracking") }.orEmpty().forEach { tracking ->
            val name = tracking.getAttribute("event").trim()
            val url = tracking.textContent.trim()
            if (name.isNotEmpty() && url.isNotEmpty()) {
                val key = EVENT_NAMES.firstOrNull { it.equals(name, ignoreCase = true) } ?: name
                events.getOrPut(key) { ArrayList() } += url
            }
        }
        return events
    }

    /** AdVerifications of VAST 4 and the AdVerifications extension of VAST 3. */
    private fun verifications(body: Element): List<Verification> {
        val nodes = body.getElementsByTagName("Verification")
        return (0 until nodes.length).map { nodes.item(it) as Element }.map {
            Verification(attr(it, "vendor"), text(it, "JavaScriptResource"), text(it, "VerificationParameters"))
        }
    }

    /** "HH:MM:SS" or "HH:MM:SS.mmm" in seconds. */
    private fun seconds(value: String): Double? {
        val parts = value.trim().split(":")
        if (parts.size != 3) return null
        val h = parts[0].toDoubleOrNull() ?: return null
        val m = parts[1].toDoubleOrNull() ?: return null
        val s = parts[2].toDoubleOrNull() ?: return null
        return h * 3600 + m * 60 + s
    }

    private fun children(parent: Element, name: String): List<Element> {
        val nodes = parent.childNodes
        return (0 until nodes.length).mapNotNull { nodes.item(it) as? Element }.filter { it.tagName == name }
    }

    private fun child(parent: Element, name: String): Element? = children(parent, name).firstOrNull()

    private fun text(parent: Element, name: String): String? =
        child(parent, name)?.textContent?.trim()?.takeIf { it.isNotEmpty() }

    private fun texts(parent: Element, name: String): List<String> =
        children(parent, name).map { it.textContent.trim() }.filter { it.isNotEmpty() }

    private fun attr(element: Element, name: String): String? = element.getAttribute(name).takeIf { it.isNotEmpty() }

    private companion object {
        const val MAX_WRAPPERS = 5
        val EVENT_NAMES = listOf(
            "creativeView", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "mute", "unMute",
            "pause", "resume", "rewind", "skip", "closeLinear", "close", "fullscreen", "exitFullscreen", "progress"
        )
    }
}
