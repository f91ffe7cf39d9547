// Stand-in for Fyber Marketplace's InneractiveAdManager: the SDK's start (initialize answers on the main
// looper: success for an app id, a failure for an empty one), its version, and the privacy, audience,
// mute and mediation settings it is given.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InneractiveAdManager {
    private static volatile boolean muteVideo;
    private static volatile boolean coppa;
    private static volatile Boolean gdprConsent;
    private static volatile String gdprConsentString;
    private static volatile String usPrivacyString;
    private static volatile String mediationName;
    private static volatile String mediationVersion;
    private static volatile InneractiveUserConfig userParams;

    private InneractiveAdManager() {
    }

    public static String getVersion() {
        return "8.3.0";
    }

    public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFyberMarketplaceInitialized(
                appId == null || appId.isEmpty()
                        ? OnFyberMarketplaceInitializedListener.FyberInitStatus.FAILED
                        : OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY));
    }

    /** Marks the current audience as one COPPA applies to. */
    public static void currentAudienceAppliesToCoppa() {
        coppa = true;
    }

    public static void setMuteVideo(boolean mute) {
        muteVideo = mute;
    }

    public static void setMediationName(InneractiveMediationName name) {
        mediationName = name.name();
    }

    public static void setMediationName(String name) {
        mediationName = name;
    }

    public static void setMediationVersion(String version) {
        mediationVersion = version;
    }

    public static void setUserParams(InneractiveUserConfig config) {
        userParams = config;
    }

    public static void setGdprConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static void clearGdprConsentData() {
        gdprConsent = null;
        gdprConsentString = null;
    }

    public static void setGdprConsentString(String consentString) {
        gdprConsentString = consentString;
    }

    public static void setUSPrivacyString(String privacyString) {
        usPrivacyString = privacyString;
    }
}
