// Stand-in for Google Mobile Ads' MediationAdConfiguration: what the SDK hands a mediation adapter with a
// request: the context, the server parameters of the ad unit's mediation line ("parameter" holds the
// custom event's parameter text), the app's extras and the request's settings.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

public class MediationAdConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;

    private final Context context;
    private final String bidResponse;
    private final Bundle serverParameters;
    private final Bundle mediationExtras;
    private final boolean isTesting;
    private final Location location;
    private final int taggedForChildDirectedTreatment;
    private final int taggedForUnderAgeTreatment;
    private final String maxAdContentRating;
    private final String watermark;

    public MediationAdConfiguration(Context context, String bidResponse, Bundle serverParameters,
            Bundle mediationExtras, boolean isTesting, Location location, int taggedForChildDirectedTreatment,
            int taggedForUnderAgeTreatment, String maxAdContentRating, String watermark) {
        this.context = context;
        this.bidResponse = bidResponse;
        this.serverParameters = serverParameters;
        this.mediationExtras = mediationExtras;
        this.isTesting = isTesting;
        this.location = location;
        this.taggedForChildDirectedTreatment = taggedForChildDirectedTreatment;
        this.taggedForUnderAgeTreatment = taggedForUnderAgeTreatment;
        this.maxAdContentRating = maxAdContentRating;
        this.watermark = watermark;
    }

    public Context getContext() {
        return context;
    }

    public String getBidResponse() {
        return bidResponse;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }

    public Bundle getMediationExtras() {
        return mediationExtras;
    }

    public boolean isTestRequest() {
        return isTesting;
    }

    public Location getLocation() {
        return location;
    }

    public int taggedForChildDirectedTreatment() {
        return taggedForChildDirectedTreatment;
    }

    public int taggedForUnderAgeTreatment() {
        return taggedForUnderAgeTreatment;
    }

    public String getMaxAdContentRating() {
        return maxAdContentRating;
    }

    public String getWatermark() {
        return watermark;
    }
}
