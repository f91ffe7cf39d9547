/*
 * Suspends while AdMarkupLoader loads an interstitial ad's markup and returns its result.
 */
package app.ads.events

import app.vast.AdMarkupLoader

import tech.jalvalor.cracklertbsdk.ads.CrackleRtbInterstitialAd

internal suspend fun loadInterstitial(interstitialAd: CrackleRtbInterstitialAd) =
    AdMarkupLoader(interstitialAd.adm, 5).load()
