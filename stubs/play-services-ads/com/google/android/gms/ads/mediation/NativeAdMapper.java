// Stand-in for Google Mobile Ads' NativeAdMapper: how an adapter describes its native ad to the SDK: the
// assets, and whether it records impressions and handles clicks itself.
package com.google.android.gms.ads.mediation;

import android.view.View;
import com.google.android.gms.ads.nativead.NativeAd;
import java.util.List;

public abstract class NativeAdMapper {
    private String headline;
    private String body;
    private String callToAction;
    private String advertiser;
    private Double starRating;
    private String store;
    private NativeAd.Image icon;
    private List<NativeAd.Image> images;
    private View mediaView;
    private boolean hasVideoContent;
    private boolean overrideImpressionRecording;
    private boolean overrideClickHandling;

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public Double getStarRating() {
        return starRating;
    }

    public void setStarRating(Double starRating) {
        this.starRating = starRating;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public void setIcon(NativeAd.Image icon) {
        this.icon = icon;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public void setImages(List<NativeAd.Image> images) {
        this.images = images;
    }

    public View getMediaView() {
        return mediaView;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public boolean hasVideoContent() {
        return hasVideoContent;
    }

    public void setHasVideoContent(boolean hasVideoContent) {
        this.hasVideoContent = hasVideoContent;
    }

    public boolean getOverrideImpressionRecording() {
        return overrideImpressionRecording;
    }

    public void setOverrideImpressionRecording(boolean override) {
        overrideImpressionRecording = override;
    }

    public boolean getOverrideClickHandling() {
        return overrideClickHandling;
    }

    public void setOverrideClickHandling(boolean override) {
        overrideClickHandling = override;
    }
}
