package ad.webview

import android.webkit.JavascriptInterface

/**
 * JavaScript interface bridge for communication between web content and the SDK.
 * All public methods are annotated with @JavascriptInterface.
 */
internal class JsBridge(val callbackHandler: AdEventDispatcher) {

    /**
     * Called for each ad entry in the response.
     * @param adIndex Index of the ad in the response array.
     * @param status Ad status.
     * @param reason Reason for the status.
     * @param impressionId Impression identifier.
     * @param sizeId Ad size identifier.
     * @param cpm Cost per mille.
     * @param deal Deal identifier if applicable.
     * @param type Ad type.
     * @param adId Ad identifier.
     * @param creativeId Creative identifier.
     * @param width Creative width.
     * @param height Creative height.
     */
    @JavascriptInterface
    fun onAdDataReceived(
        adIndex: Int,
        status: String,
        reason: String,
        impressionId: String,
        sizeId: Int,
        cpm: Double,
        deal: String,
        type: String,
        adId: String,
        creativeId: String,
        width: Int,
        height: Int
    ) {
        val metadata = AdMetadata(
            impressionId = impressionId,
            sizeId = sizeId,
            cpm = cpm,
            deal = deal.takeIf { it.isNotEmpty() },
            type = type,
            adId = adId.takeIf { it.isNotEmpty() },
            creativeId = creativeId.takeIf { it.isNotEmpty() },
            width = width,
            height = height
        )
        callbackHandler.dispatchAdData(adIndex, status, reason, metadata)
    }

    /**
     * Called when no ad can be shown or when response processing fails.
     * @param reason Reason for the fallback.
     */
    @JavascriptInterface
    fun onAdFallback(reason: String) {
        callbackHandler.dispatchFailure(reason)
    }

    /**
     * Called when an ad is rendered.
     * @param impressionId Impression identifier.
     * @param sizeId Ad size identifier.
     * @param cpm Cost per mille.
     * @param deal Deal identifier if applicable.
     */
    @JavascriptInterface
    fun onAdRendered(
        impressionId: String,
        sizeId: Int,
        cpm: Double,
        deal: String
    ) {
        val metadata = AdMetadata(
            impressionId = impressionId,
            sizeId = sizeId,
            cpm = cpm,
            deal = deal.takeIf { it.isNotEmpty() },
            type = "rendered",
            adId = null,
            creativeId = null,
            width = 0,
            height = 0
        )
        callbackHandler.loadAd(metadata)
    }

    /**
     * Called when the ad response arrives, before individual ads are processed.
     */
    @JavascriptInterface
    fun onResponseReceived(status: String, reason: String, tracking: String, inventoryJson: String){
        callbackHandler.dispatchResponse(status, reason, tracking, inventoryJson)
    }
}
