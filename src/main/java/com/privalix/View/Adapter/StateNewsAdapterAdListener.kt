/*
 * Ad event listener for Google Mobile Ads that logs load, open, click, leave-application and close
 * events through Print.makePrint. A failed load produces no log output.
 */
package com.privalix.View.Adapter

import com.renrara.utils.Print
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class StateNewsAdapterAdListener internal constructor() : AdListener() {
    override fun onAdLoaded() {
        Print.makePrint("onAdLoaded")
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {

    }

    override fun onAdOpened() {
        Print.makePrint("onAdOpened")
    }

    override fun onAdClicked() {
        Print.makePrint("onAdClicked")
    }

    override fun onAdLeftApplication() {
        Print.makePrint("onAdLeftApplication")
    }

    override fun onAdClosed() {
        Print.makePrint("onAdClosed")
    }
}
