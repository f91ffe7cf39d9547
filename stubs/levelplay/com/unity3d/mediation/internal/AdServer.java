// Stand-in for Unity LevelPlay's ad serving: what answers an ad request. An ad unit (or native placement)
// whose name contains "fail" gets a no-fill; any other gets an ad in a new auction, priced at the request's
// bid floor (a CPM in dollars), or at a CPM of 1.0 when the request sets none. Answers arrive on the main
// looper, as the SDK's do. Each impression's data goes to the listeners LevelPlay was given.
package com.unity3d.mediation.internal;

import android.os.Handler;
import android.os.Looper;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AdServer {
    public static final double DEFAULT_CPM = 1.0;

    private static final List<LevelPlayImpressionDataListener> impressionDataListeners = new CopyOnWriteArrayList<>();

    private AdServer() {
    }

    public static boolean fills(String adUnitId) {
        return adUnitId != null && !adUnitId.isEmpty() && !adUnitId.contains("fail");
    }

    /** A new auction's ad: its revenue per impression is the CPM (the bid floor, if set) over 1000. */
    public static LevelPlayAdInfo newAdInfo(double bidFloor) {
        double cpm = bidFloor > 0 ? bidFloor : DEFAULT_CPM;
        return new LevelPlayAdInfo(UUID.randomUUID().toString(), cpm / 1000.0);
    }

    public static LevelPlayAdError noFill() {
        return new LevelPlayAdError(LevelPlayAdError.ERROR_CODE_NO_FILL, "No fill");
    }

    public static void addImpressionDataListener(LevelPlayImpressionDataListener listener) {
        impressionDataListeners.add(listener);
    }

    public static void reportImpression(String auctionId) {
        LevelPlayImpressionData data = new LevelPlayImpressionData(auctionId);
        for (LevelPlayImpressionDataListener listener : impressionDataListeners) {
            listener.onImpressionSuccess(data);
        }
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
