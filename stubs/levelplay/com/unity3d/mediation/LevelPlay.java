// Stand-in for Unity LevelPlay's LevelPlay: the SDK's start (init answers success on the main looper), its
// version, the metadata and consent it is given, and the impression data listeners that hear each ad's
// impression (internal.AdServer sends them).
package com.unity3d.mediation;

import android.content.Context;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;
import com.unity3d.mediation.internal.AdServer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LevelPlay {
    private static final Map<String, String> metaData = new ConcurrentHashMap<>();
    private static volatile Boolean consent;

    private LevelPlay() {
    }

    public static String getSdkVersion() {
        return "8.0.0";
    }

    /** Starts the SDK for the request's app key; the listener hears the outcome on the main looper. */
    public static void init(Context context, LevelPlayInitRequest request, LevelPlayInitListener listener) {
        AdServer.post(() -> {
            String key = request.getAppKey();
            if (key == null || key.isEmpty()) {
                listener.onInitFailed(new LevelPlayInitError(LevelPlayInitError.ERROR_CODE_INVALID_KEY, "Invalid app key"));
                return;
            }
            listener.onInitSuccess(new LevelPlayConfiguration());
        });
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static void setConsent(boolean consent) {
        LevelPlay.consent = consent;
    }

    public static void addImpressionDataListener(LevelPlayImpressionDataListener listener) {
        AdServer.addImpressionDataListener(listener);
    }
}
