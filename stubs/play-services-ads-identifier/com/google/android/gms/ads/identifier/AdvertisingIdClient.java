// Stand-in for Google Play services' advertising-id client (play-services-ads-identifier):
// the device's resettable advertising id and its limit-ad-tracking setting. The id is made once
// per app and kept in the SharedPreferences file "gms_ads_identifier" (keys "adid",
// "limit_ad_tracking"); with tracking limited the id reads as zeros, as on a device whose user
// opted out. Like the real client it refuses to run on the main thread.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.util.UUID;

public class AdvertisingIdClient {
    static final String PREFS = "gms_ads_identifier";
    static final String KEY_ID = "adid";
    static final String KEY_LIMIT = "limit_ad_tracking";
    static final String ZERO_ID = "00000000-0000-0000-0000-000000000000";

    public static Info getAdvertisingIdInfo(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        SharedPreferences prefs =
                context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id;
        synchronized (AdvertisingIdClient.class) {
            id = prefs.getString(KEY_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_ID, id).commit();
            }
        }
        boolean limited = prefs.getBoolean(KEY_LIMIT, false);
        return new Info(limited ? ZERO_ID : id, limited);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
