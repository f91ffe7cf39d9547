// Stand-in for Google Mobile Ads' AdManagerAdRequest: one Ad Manager ad request with its key-value targeting,
// content URL, request agent, publisher provided id and the extras bundles of network adapter classes.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public final class AdManagerAdRequest {
    private final Bundle customTargeting;
    private final String contentUrl;
    private final String requestAgent;
    private final String publisherProvidedId;
    private final Map<Class<?>, Bundle> networkExtras;

    private AdManagerAdRequest(Builder builder) {
        customTargeting = new Bundle(builder.customTargeting);
        contentUrl = builder.contentUrl;
        requestAgent = builder.requestAgent;
        publisherProvidedId = builder.publisherProvidedId;
        networkExtras = new HashMap<>(builder.networkExtras);
    }

    public Bundle getCustomTargeting() {
        return customTargeting;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getRequestAgent() {
        return requestAgent;
    }

    public String getPublisherProvidedId() {
        return publisherProvidedId;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return networkExtras.get(adapterClass);
    }

    public static final class Builder {
        private final Bundle customTargeting = new Bundle();
        private String contentUrl;
        private String requestAgent;
        private String publisherProvidedId;
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.putString(key, value);
            return this;
        }

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public Builder setPublisherProvidedId(String publisherProvidedId) {
            this.publisherProvidedId = publisherProvidedId;
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
