package app.ads.events

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import callback.ErrorCallback
import tech.jalvalor.cracklertbsdk.ShowFullScreenStatic

/**
 * Shows an HTML ad (non-VAST markup) full screen in ShowFullScreenStatic. The screen reports its
 * own events to [listener]; this player reports the close, when the screen is finished.
 */
class FullScreenAdPlayer(context: Context, private val adMarkup: String) {
    var listener: ErrorCallback? = null

    fun show(activity: Activity) {
        val callback = listener
        ShowFullScreenStatic.errorListener = callback
        activity.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(a: Activity) {
                if (a is ShowFullScreenStatic && a.isFinishing) {
                    a.application.unregisterActivityLifecycleCallbacks(this)
                    callback?.onAdClosed()
                }
            }
            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
        })
        activity.startActivity(
            Intent(activity, ShowFullScreenStatic::class.java)
                .putExtra("ad_markup", adMarkup)
                .putExtra("ORIENTATION", activity.resources.configuration.orientation)
        )
    }
}
