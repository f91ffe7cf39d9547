package com.milaro

import android.app.Application
import android.os.Looper
import com.facebook.react.PackageList
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TBLRNTPackageTest {
  private val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
  private val taboola = PackageList(RuntimeEnvironment.getApplication()).packages.single { it is TBLRNTPackage }
  private val module = taboola.createNativeModules(context).single() as NativeTBLRNTTurboModuleSpec

  /** Returns the page id and the unit id that JavaScript gets. */
  private fun buildUnit(): Pair<String, String> {
    module.init("example-publisher")
    val pageId = module.getClassicPage("https://www.newsdaily.example/article", "article")
    val promise = Promise()
    module.build(pageId, "Below Article", "thumbnails-a", 1.0, promise)
    shadowOf(Looper.getMainLooper()).idle()
    return pageId to promise.value as String
  }

  @Test
  fun moduleBuildsAUnitAndForwardsItsEvents() {
    val (pageId, unitId) = buildUnit()
    ReactContext.jsEvents.clear()
    module.fetchContent(pageId, unitId)
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(
      listOf("onAdReceiveSuccess" to unitId, "onResize" to unitId),
      ReactContext.jsEvents.map { it[0] to (it[1] as ReadableMap).getString("unitId") }
    )
  }

  @Test
  fun pluginViewReturnsTheBuiltUnit() {
    val (pageId, unitId) = buildUnit()
    val initValues = Arguments.createMap().apply {
      putString("pageId", pageId)
      putString("unitId", unitId)
    }
    val props = ReactStylesDiffMap(Arguments.createMap().apply { putMap("initValues", initValues) })
    val view = taboola.createViewManagers(context).single().createView(5, ThemedReactContext(context), props, null)
    assertEquals(unitId, (view as TBLRNTClassicUnit).hashCodeString)
  }
}
