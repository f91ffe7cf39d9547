// Stand-in for Google Mobile Ads' UnifiedNativeAdMapper: the NativeAdMapper of a unified native ad.
package com.google.android.gms.ads.mediation;

public class UnifiedNativeAdMapper extends NativeAdMapper {
}
