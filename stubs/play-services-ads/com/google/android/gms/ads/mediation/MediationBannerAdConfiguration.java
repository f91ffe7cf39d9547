// Stand-in for Google Mobile Ads' MediationBannerAdConfiguration: a banner request handed to a mediation
// adapter, with the size the app asked for.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import com.google.android.gms.ads.AdSize;

public class MediationBannerAdConfiguration extends MediationAdConfiguration {
    private final AdSize adSize;

    public MediationBannerAdConfiguration(Context context, String bidResponse, Bundle serverParameters,
            Bundle mediationExtras, boolean isTesting, Location location, int taggedForChildDirectedTreatment,
            int taggedForUnderAgeTreatment, String maxAdContentRating, AdSize adSize, String watermark) {
        super(context, bidResponse, serverParameters, mediationExtras, isTesting, location,
                taggedForChildDirectedTreatment, taggedForUnderAgeTreatment, maxAdContentRating, watermark);
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }
}
