/*
 * Declares the contract an ad adapter fulfils: capability queries, initialization, in-app bidding,
 * and load, show and destroy calls for app-open, banner, interstitial, rewarded,
 * rewarded-interstitial and native ads. Apart from the version and capability queries and the two
 * native render methods, which return a ViewGroup, every method returns nothing and reports only
 * through listeners and Kotlin function callbacks. Ad objects mostly pass through as plain Object,
 * so only the adapter knows their real type.
 */
package tech.jalvalor.core_sdk.ssp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd;
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdViewBinder;
import tech.jalvalor.core_sdk.core.AdFormat;
import tech.jalvalor.core_sdk.core.InAppBidListener;
import tech.jalvalor.core_sdk.listener.CrackleAdListener;
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener;
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener;

@Keep
public interface SSP {

    String getAdapterVersion();

    String getName();

    String getSdkVersion();

    boolean isAdAttributionEnabled();

    /**
     * The AdFormat argument lets support differ per format, matching the AdFormat keys of the
     * addOnAdUnitIdMap passed to getBid and most load methods.
     */
    boolean isAddOnAdUnitIdSupported(AdFormat adFormat);

    boolean isAppOpenSupported();

    /**
     * Unlike the other is...Supported checks, banner support is asked per AdFormat; loadBannerAd
     * and loadUnifiedAd likewise take a list of formats.
     */
    boolean isBannerAdSupported(AdFormat adFormat);

    boolean isCachingSupported();

    boolean isCompatibleWithPublisher();

    boolean isInitRequired();

    boolean isInterstitialSupported();

    boolean isRewardedInterstitialSupported();

    boolean isRewardedSupported();

    boolean isNativeAdSupported();

    boolean isBidSupported();

    boolean canSetFloorPriceProgrammatically();

    /**
     * Returns an int rather than a boolean, unlike the can... and is... queries, so treat it as a
     * value to compare, not a flag.
     */
    int canPassKeyValueInReporting();

    /**
     * Ads arrive typed as Object, so nothing at compile time ties them to this adapter or format;
     * only destroyNativeAd takes a typed CrackleNativeAd.
     */
    void destroyAppOpenAd(Object ad);

    void destroyBannerAd(Object ad);

    void destroyInterstitialAd(Object ad);

    void destroyNativeAd(CrackleNativeAd nativeAd);

    void destroyRewardedInterstitialAd(Object ad);

    void destroyRewardedAd(Object ad);

    void getBid(Context context, String adapterId, AdFormat adFormat, double floorPrice, Map<AdFormat, String> addOnAdUnitIdMap, boolean testMode, String adapterName, InAppBidListener listener);

    /**
     * onComplete is a no-argument Function0, so it carries no error detail back to the caller.
     */
    void init(Context context, String adapterId, String adapterAppId, int networkAppKeyRes, String adapterName, Function0<Unit> onComplete);

    /**
     * The load methods return nothing. Results arrive through onComplete or onError, and arguments
     * are positional, so a shifted parameter silently changes meaning. onComplete is the
     * callbacks.VoidCallback of Kotlin callers; onError takes the price the ad was paid.
     */
    void loadAppOpenAd(Context context, String adapterId, CrackleAdListener listener, Function0<Unit> onComplete, Function1<? super Double, Unit> onError, double floorPrice, Object bid, Map<AdFormat, String> addOnAdUnitIdMap, long timeoutMs, Bundle extras, int networkRestriction, String adapterName);

    /**
     * Compared with the interstitial-style loads this adds a formats list, a loadViaBid flag and a
     * trailing sampleNetwork, and reports through CrackleAdViewAdListener.
     */
    void loadBannerAd(Context context, String adapterId, List<? extends AdFormat> formats, CrackleAdViewAdListener listener, Function0<Unit> onComplete, Function1<? super Double, Unit> onError, double floorPrice, Object bid, Map<AdFormat, String> addOnAdUnitIdMap, long timeoutMs, Bundle extras, int networkRestriction, boolean loadViaBid, String adapterName, String sampleNetwork);

    void loadInterstitialAd(Context context, String adapterId, CrackleAdListener listener, Function0<Unit> onComplete, Function1<? super Double, Unit> onError, double floorPrice, Object bid, Map<AdFormat, String> addOnAdUnitIdMap, long timeoutMs, Bundle extras, int networkRestriction, String adapterName);

    void loadRewardedAd(Context context, String adapterId, CrackleAdListener listener, Function0<Unit> onComplete, Function1<? super Double, Unit> onError, double floorPrice, Object bid, Map<AdFormat, String> addOnAdUnitIdMap, long timeoutMs, Bundle extras, int networkRestriction, String adapterName);

    void loadRewardedInterstitialAd(Context context, String adapterId, CrackleAdListener listener, Function0<Unit> onComplete, Function1<? super Double, Unit> onError, double floorPrice, Object bid, Map<AdFormat, String> addOnAdUnitIdMap, long timeoutMs, Bundle extras, int networkRestriction, String adapterName);

    /**
     * Unlike the banner and unified loads, this takes no formats list, no addOnAdUnitIdMap and no
     * loadViaBid flag, yet keeps sampleNetwork.
     */
    void loadNativeAd(Context context, String adapterId, CrackleAdViewAdListener listener, Function0<Unit> onComplete, Function1<? super Double, Unit> onError, double floorPrice, Object bid, long timeoutMs, Bundle extras, int networkRestriction, String adapterName, String sampleNetwork);

    /**
     * Same parameters, in the same order, as loadBannerAd, plus one trailing String format.
     */
    void loadUnifiedAd(Context context, String adapterId, List<? extends AdFormat> formats, CrackleAdViewAdListener listener, Function0<Unit> onComplete, Function1<? super Double, Unit> onError, double floorPrice, Object bid, Map<AdFormat, String> addOnAdUnitIdMap, long timeoutMs, Bundle extras, int networkRestriction, boolean loadViaBid, String adapterName, String sampleNetwork, String format);

    void registerWebView(WebView webView);

    void setAppVolume(Context context, double volume);

    /**
     * The show methods need an Activity rather than a Context, take the ad as an untyped adSrc,
     * and repeat the networkRestriction int from load.
     */
    void showAppOpenAd(Activity activity, Object adSrc, CrackleAdListener listener, Function0<Unit> onCompleted, Function1<? super Double, Unit> onError, int networkRestriction);

    void showInterstitialAd(Activity activity, Object adSrc, CrackleAdListener listener, Function0<Unit> onCompleted, Function1<? super Double, Unit> onError, int networkRestriction);

    /**
     * The CrackleUserRewardListener sits between listener and onCompleted, so rewarded calls are
     * not positionally compatible with showInterstitialAd.
     */
    void showRewardedAd(Activity activity, Object adSrc, CrackleAdListener listener, CrackleUserRewardListener userRewardListener, Function0<Unit> onCompleted, Function1<? super Double, Unit> onError, int networkRestriction);

    void showRewardedInterstitialAd(Activity activity, Object adSrc, CrackleAdListener listener, CrackleUserRewardListener userRewardListener, Function0<Unit> onCompleted, Function1<? super Double, Unit> onError, int networkRestriction);

    /**
     * Unlike the other show methods this returns a ViewGroup rather than reporting through
     * callbacks, and takes a view binder instead of a listener.
     */
    ViewGroup showNativeAd(Context context, CrackleNativeAd ad, CrackleNativeAdViewBinder viewBinder);

    ViewGroup showMaxNativeAd(Context context, CrackleNativeAd ad, View titleView, ViewGroup ratingView, View advertiserView, List<? extends View> list);
}
