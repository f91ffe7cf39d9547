// Stand-in for Google Mobile Ads' ad serving: what answers an ad request. An ad unit id containing "fail"
// gets a no-fill; any other gets an ad, priced at the floor the request targets ("ct", a CPM in hundredths),
// whose impression earns a thousandth of that CPM. Answers arrive on the main looper, as the SDK's do.
package com.google.android.gms.ads.internal;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import java.util.UUID;

public final class AdServer {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdServer() {
    }

    public static boolean fills(String adUnitId) {
        return adUnitId != null && !adUnitId.isEmpty() && !adUnitId.contains("fail");
    }

    public static ResponseInfo newResponseInfo() {
        return new ResponseInfo(UUID.randomUUID().toString());
    }

    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", ERROR_DOMAIN, null, newResponseInfo());
    }

    /** The value of one impression of an ad served for the request, in micros: its CPM floor ("ct", hundredths) / 1000. */
    public static AdValue valueOf(AdManagerAdRequest request) {
        long hundredths = 0;
        String floor = request == null ? null : request.getCustomTargeting().getString("ct");
        if (floor != null) {
            try {
                hundredths = Long.parseLong(floor);
            } catch (NumberFormatException ignored) {
                hundredths = 0;
            }
        }
        return new AdValue("USD", hundredths * 10L);
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
