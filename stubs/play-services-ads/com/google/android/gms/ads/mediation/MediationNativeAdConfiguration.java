// Stand-in for Google Mobile Ads' MediationNativeAdConfiguration: a native request handed to a mediation adapter.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

public class MediationNativeAdConfiguration extends MediationAdConfiguration {
    public MediationNativeAdConfiguration(Context context, String bidResponse, Bundle serverParameters,
            Bundle mediationExtras, boolean isTesting, Location location, int taggedForChildDirectedTreatment,
            int taggedForUnderAgeTreatment, String maxAdContentRating, String watermark) {
        super(context, bidResponse, serverParameters, mediationExtras, isTesting, location,
                taggedForChildDirectedTreatment, taggedForUnderAgeTreatment, maxAdContentRating, watermark);
    }
}
