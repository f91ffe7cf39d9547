/*
 * Generates the inline JavaScript for the ad page: the onAdsLoaded JSONP handler, the renderAd
 * helper and the rp_* global parameters taken from AdConfig. The handler first forwards the whole
 * response through AndroidAdInterface.onResponseReceived. It then reports each ad through
 * onAdDataReceived and renders the first ad whose status is "ok" and whose type is "script". The
 * failure paths call onAdFallback with a reason string.
 */
package ad.webview

/**
 * Builds the JavaScript code for ad loading and rendering.
 */
internal class AdScriptBuilder(private val config: AdConfig) {

    /**
     * Example: given ads [{status:"ok",type:"html"},{status:"ok",type:"script"}], index 0 and
     * index 1 are reported, index 1 is rendered, and the loop stops, so any later ads are never
     * reported. If nothing renders, the fallback reason is ads[0].reason or 'no-ok-ads'. Missing
     * numbers become 0, because parseInt gives NaN and || replaces it. Inside renderAd,
     * '<\/script>' stops the HTML parser from closing the enclosing inline script early.
     */
    fun buildScript(): String = """
            function onAdsLoaded(response) {
    var status = response.status;
    var reason = response.reason || '';
    var tracking = response.tracking || '';
    var inventory = response.inventory || null;
    var ads = response.ads || [];
    
    try {
        AndroidAdInterface.onResponseReceived(
            status,
            reason,
            tracking,
            inventory ? JSON.stringify(inventory) : '{}'
        );
    } catch(e) {
        AndroidAdInterface.onAdFallback('callback-error');
        return;
    }
    
    if (status !== "ok") {
        AndroidAdInterface.onAdFallback(reason || 'response-status-error');
        return;
    }
    
    if (ads.length === 0) {
        AndroidAdInterface.onAdFallback('no-ads');
        return;
    }
    
    var adRendered = false;
    
    for (var i = 0; i < ads.length; i++) {
        var ad = ads[i];
        
        try {
            AndroidAdInterface.onAdDataReceived(
                i,
                ad.status || '',
                ad.reason || '',
                ad.impression_id || '',
                parseInt(ad.size_id) || 0,
                parseFloat(ad.cpm) || 0,
                ad.deal || '',
                ad.type || '',
                ad.ad_id || '',
                ad.creative_id || '',
                parseInt(ad.w) || 0,
                parseInt(ad.h) || 0
            );
        } catch(e) {
            continue;
        }
        
        if (ad.status === "ok" && ad.type === "script") {
            renderAd(ad);
            adRendered = true;
            break;
        }
    }
    
    if (!adRendered) {
        AndroidAdInterface.onAdFallback(ads[0].reason || 'no-ok-ads');
    }
}
            function renderAd(ad) {
    var container = document.getElementById('ad');
    
    if (ad.type === "script") {
        var iframe = document.createElement('iframe');
        iframe.style.width = '100%';
        iframe.style.height = '100%';
        iframe.style.border = 'none';
        iframe.style.overflow = 'hidden';
        iframe.setAttribute('scrolling', 'no');
        
        container.innerHTML = '';
        container.appendChild(iframe);
        
        var iframeDoc = iframe.contentDocument || iframe.contentWindow.document;
        iframeDoc.open();
        iframeDoc.write('<!DOCTYPE html><html><head><style>body{margin:0;padding:0;}</style></head><body>');
        iframeDoc.write('<script>' + ad.script + '<\/script>');
        iframeDoc.write('</body></html>');
        iframeDoc.close();
        
        AndroidAdInterface.onAdRendered(
            ad.impression_id || '',
            parseInt(ad.size_id) || 0,
            parseFloat(ad.cpm) || 0,
            ad.deal || ''
        );
    }
}
            ${buildParams()}
        """.trimIndent()

    /**
     * rp_callback defaults to the onAdsLoaded function above. A null optional field emits no line
     * at all. Inventory and visitor are assigned as strings, made by JSON.stringify of the text
     * that toJson() returns.
     */
    fun buildParams(): String = """
            rp_account = '${config.account}';
            rp_site = '${config.site}';
            rp_zonesize = '${config.zoneSize}';
            rp_adtype = 'jsonp';
            rp_callback = '${config.callback ?: "onAdsLoaded"}';
            rp_width = '${config.width}';
            rp_height = '${config.height}';
            ${config.tracking?.let { "rp_tracking = '$it';" } ?: ""}
            ${config.smartFile?.let { "rp_smartfile = '$it';" } ?: ""}
            ${config.keyword?.let { "rp_kw = '$it';" } ?: ""}
            ${config.supplyChain?.let { "rp_schain = '$it';" } ?: ""}
            ${config.inventory?.let { "rp_inventory = JSON.stringify(${it.toJson()});" } ?: ""}
            ${config.visitor?.let { "rp_visitor = JSON.stringify(${it.toJson()});" } ?: ""}
        """.trimIndent()
}
