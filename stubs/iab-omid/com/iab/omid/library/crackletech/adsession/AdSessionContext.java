// Stand-in for the IAB Open Measurement SDK: AdSessionContext, what a session measures (a native
// creative with its verification scripts, or an HTML creative in a WebView).
package com.iab.omid.library.crackletech.adsession;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdSessionContext {
    final Partner partner;
    final WebView webView;
    final String omidJsScriptContent;
    final List<VerificationScriptResource> verificationScriptResources;
    final String contentUrl;
    final String customReferenceData;

    private AdSessionContext(Partner partner, WebView webView, String omidJsScriptContent,
                             List<VerificationScriptResource> resources, String contentUrl, String customReferenceData) {
        this.partner = partner;
        this.webView = webView;
        this.omidJsScriptContent = omidJsScriptContent;
        this.verificationScriptResources = Collections.unmodifiableList(new ArrayList<>(resources));
        this.contentUrl = contentUrl;
        this.customReferenceData = customReferenceData;
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent,
                                                                List<VerificationScriptResource> verificationScriptResources,
                                                                String contentUrl, String customReferenceData) {
        if (partner == null) throw new IllegalArgumentException("Partner is null");
        if (omidJsScriptContent == null) throw new IllegalArgumentException("OM SDK JS script content is null");
        if (verificationScriptResources == null) throw new IllegalArgumentException("VerificationScriptResources is null");
        return new AdSessionContext(partner, null, omidJsScriptContent, verificationScriptResources, contentUrl, customReferenceData);
    }

    public static AdSessionContext createHtmlAdSessionContext(Partner partner, WebView webView, String contentUrl,
                                                              String customReferenceData) {
        if (partner == null) throw new IllegalArgumentException("Partner is null");
        if (webView == null) throw new IllegalArgumentException("WebView is null");
        return new AdSessionContext(partner, webView, null, Collections.<VerificationScriptResource>emptyList(),
                contentUrl, customReferenceData);
    }

    public List<VerificationScriptResource> getVerificationScriptResources() { return verificationScriptResources; }
}
