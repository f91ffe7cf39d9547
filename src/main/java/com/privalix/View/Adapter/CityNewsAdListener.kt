package com.privalix.View.Adapter

import com.renrara.utils.Print
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Logs each ad lifecycle callback by name through Print.makePrint.
 */
class CityNewsAdListener : AdListener() {
    /**
     * Called when an ad is loaded successfully.
     */
    override fun onAdLoaded() {
        Print.makePrint("onAdLoaded")
    }

    /**
     * Called when an ad is shown
     */
    override fun onAdOpened() {
        Print.makePrint("onAdOpened")
    }

    /**
     * Called when an ad is clicked
     */
    override fun onAdClicked() {
        Print.makePrint("onAdClicked")
    }

    /**
     * Called when the user leaves the app after tapping on an ad.
     */
    override fun onAdLeftApplication() {
        Print.makePrint("onAdLeftApplication")
    }

    /**
     * Called when the user is about to return to the app after tapping on an ad.
     */
    override fun onAdClosed() {
        Print.makePrint("onAdClosed")
    }

    /**
     * Load failures produce no log line, unlike every other callback here.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
    }
}
