package com.renrara

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint.loadReactNative
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import tech.jalvalor.customadapter.CrackleMediationAdapter

class MainApplication : Application(), ReactApplication {

  /**
   * Built on first access, not in onCreate.
   */
  override val reactHost: ReactHost by lazy {
    getDefaultReactHost(
      context = applicationContext,
      packageList =
        PackageList(this).packages.apply {
          // Packages that cannot be autolinked are added manually here.
          add(ComscorePackage())
          add(FullResImagePackage())
          add(RNExitAppPackage())
        },
    )
  }

  override fun onCreate() {
    super.onCreate()

    // Installed before any WebView is created.
    installWebViewCrashGuard()

    // Downsampling and network resize/rotate are off, so network images decode at their stored
    // size.
    val config = ImagePipelineConfig.newBuilder(this)
      .setDownsampleEnabled(false)
      .setResizeAndRotateEnabledForNetwork(false)
      .build()
    Fresco.initialize(this, config)
    // SoLoader must be ready before loadReactNative loads the React Native native libraries.
    SoLoader.init(this, OpenSourceMergedSoMapping)
    loadReactNative(this)

    CrackleMediationAdapter.crackleInitialize(applicationContext)

    initializeComscore()
  }

  private fun initializeComscore() {
    val publisherConfig = PublisherConfiguration.Builder()
      .publisherId("17824659")
      .build()

    // The publisher client is registered before start so that the first session reports under it.
    Analytics.getConfiguration().addClient(publisherConfig)
    Analytics.start(this)
  }

  /**
   * Intercepts every WebView instance to handle renderer process crashes
   * gracefully instead of letting the system kill the entire app.
   *
   * Strategy:
   *  1. Register an ActivityLifecycleCallback that walks an Activity's
   *     view tree when it is created, started and resumed, and on every
   *     global layout pass.
   *  2. Wrap each WebView's existing WebViewClient so that
   *     onRenderProcessGone() is always handled here, delegating the
   *     other overridden callbacks to the original client.
   */
  private fun installWebViewCrashGuard() {
    registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
      override fun onActivityResumed(activity: Activity) {
        patchWebViewsIn(activity.window.decorView)
      }
      override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        patchWebViewsIn(activity.window.decorView)
        // Catches WebViews added after the activity is shown. The listener is never removed, so it
        // runs on every layout pass for the life of the decor view.
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener {
          patchWebViewsIn(activity.window.decorView)
        }
      }
      override fun onActivityStarted(activity: Activity) {
        patchWebViewsIn(activity.window.decorView)
      }
      override fun onActivityPaused(activity: Activity) {}
      override fun onActivityStopped(activity: Activity) {}
      override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
      override fun onActivityDestroyed(activity: Activity) {}
    })
  }

  private fun patchWebViewsIn(view: android.view.View) {
    // The tag marks a WebView as wrapped, so later walks (every layout pass) skip it instead of
    // wrapping the wrapper again and nesting clients.
    if (view is WebView && view.getTag(R.id.webview_crash_patched) == null) {
      view.setTag(R.id.webview_crash_patched, true)
      // Captured once at wrap time; a client set on the view later replaces the wrapper. Callbacks
      // not overridden below use WebViewClient defaults, not this client's.
      val original = view.webViewClient
      view.webViewClient = object : WebViewClient() {
        override fun onRenderProcessGone(v: WebView, detail: RenderProcessGoneDetail): Boolean {
          Log.e(
            "ABP_WebView",
            "Renderer gone — didCrash=${detail.didCrash()} " +
            "view=${v.javaClass.simpleName} url=${v.url}"
          )
          // Do NOT return false: that lets the system kill the whole process.
          // Returning true tells WebView we handled it; app stays alive.
          try {
            (v.parent as? ViewGroup)?.removeView(v)
            // Detach first, then destroy; a failure here is only logged, and true is still
            // returned.
            v.destroy()
          } catch (e: Exception) {
            Log.e("ABP_WebView", "Cleanup error (crash still handled)", e)
          }
          return true
        }
        // Delegate the other callbacks to the original client.
        override fun onPageFinished(v: WebView, url: String) = original.onPageFinished(v, url)
        override fun onPageStarted(v: WebView, url: String, f: android.graphics.Bitmap?) = original.onPageStarted(v, url, f)
        @Suppress("OVERRIDE_DEPRECATION")
        override fun onReceivedError(v: WebView, request: android.webkit.WebResourceRequest, error: android.webkit.WebResourceError) = original.onReceivedError(v, request, error)
        override fun onReceivedSslError(v: WebView, handler: android.webkit.SslErrorHandler, error: android.net.http.SslError) = original.onReceivedSslError(v, handler, error)
        override fun shouldOverrideUrlLoading(v: WebView, request: android.webkit.WebResourceRequest) = original.shouldOverrideUrlLoading(v, request)
      }
    }
    if (view is ViewGroup) {
      // Depth-first walk of the whole tree, so each pass costs time in proportion to the number of
      // views.
      for (i in 0 until view.childCount) patchWebViewsIn(view.getChildAt(i))
    }
  }
}
