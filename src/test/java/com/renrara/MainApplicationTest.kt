package com.renrara

import android.app.Activity
import android.os.Looper
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.widget.FrameLayout
import app.bidding.AdCache
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tech.jalvalor.SdkTestSupport
import tech.jalvalor.core_sdk.CrackleSdk

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class MainApplicationTest {
  @Test
  fun onCreateStartsTheCrackleSdkAndRegistersThePackages() {
    assertTrue(CrackleSdk.initialized.get())
    // The adapters on the classpath were found by class name.
    assertEquals(setOf("2", "3", "6", "10", "13"), AdCache.adsByKey.keys)
    // The start ran on to triggerInit, which posts crackleInitialize's callback.
    assertTrue(SdkTestSupport.idleUntil { CrackleSdk.pendingInitCallbacks.isEmpty() })

    val host = (RuntimeEnvironment.getApplication() as MainApplication).reactHost
    assertEquals(
      listOf("TBLRNTPackage", "ComscorePackage", "FullResImagePackage", "RNExitAppPackage"),
      host.packages.map { it.javaClass.simpleName },
    )
  }

  @Test
  fun theCrashGuardRemovesAndDestroysAWebViewWhoseRendererIsGone() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val container = FrameLayout(activity)
    activity.setContentView(container)
    val webView = WebView(activity)
    container.addView(webView)
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(true, webView.getTag(R.id.webview_crash_patched))

    val gone = object : RenderProcessGoneDetail() {
      override fun didCrash() = true
      override fun rendererPriorityAtExit() = 0
    }
    assertTrue(webView.webViewClient.onRenderProcessGone(webView, gone))
    assertNull(webView.parent)
    assertTrue(shadowOf(webView).wasDestroyCalled())
  }

  companion object {
    /** MainApplication.onCreate starts the SDK before a test: as in a new process, against the stand-ins. */
    @BeforeClass
    @JvmStatic
    fun startServers() {
      SdkTestSupport.startServers()
      SdkTestSupport.resetProcess()
    }

    @AfterClass
    @JvmStatic
    fun stopServers() = SdkTestSupport.stopServers()
  }
}
