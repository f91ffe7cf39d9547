package com.renrara

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.milaro.NativeTBLRNTTurboModuleSpec
import com.milaro.TBLRNTClassicUnit
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tech.jalvalor.SdkTestSupport

/**
 * React Native's part for the app's native code: the app (MainApplication, which also starts the
 * Crackle SDK against the SDK's server stand-ins) gives the host its packages; the host shows a
 * FullResImageView and calls the Taboola module as JavaScript would, printing what JavaScript gets.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReactNativeExample {
  @Test
  fun run() {
    val app = RuntimeEnvironment.getApplication() as MainApplication
    val packages = app.reactHost.packages
    val context = ReactApplicationContext(app)
    println("Packages: ${packages.map { it.javaClass.simpleName }}")
    showImage(packages, context)
    callTaboola(packages, context)
  }

  private fun showImage(packages: List<ReactPackage>, context: ReactApplicationContext) {
    val manager = packages.flatMap { it.createViewManagers(context) }.single { it.name == "FullResImageView" }
    ImageServer(2400, 1600).use { server ->
      val src = server.url("/image.png")
      println("<FullResImageView src=\"$src\"/>")
      val props = ReactStylesDiffMap(Arguments.createMap().apply { putString("src", src) })
      val view = manager.createView(1, ThemedReactContext(context), props, null) as ImageView
      awaitJsEvents("onLoadEnd")
      val bitmap = (view.drawable as BitmapDrawable).bitmap
      println("Shown at ${bitmap.width}x${bitmap.height}")
    }
    printJsEvents()
  }

  private fun callTaboola(packages: List<ReactPackage>, context: ReactApplicationContext) {
    val module = packages.flatMap { it.createNativeModules(context) }
      .single { it.name == "TBLRNTTurboModule" } as NativeTBLRNTTurboModuleSpec
    module.init("example-publisher")
    val pageId = module.getClassicPage("https://www.newsdaily.example/article", "article")
    println("getClassicPage -> $pageId")
    val promise = Promise()
    module.build(pageId, "Below Article Thumbnails", "thumbnails-a", 1.0, promise)
    shadowOf(Looper.getMainLooper()).idle()
    val unitId = promise.value as String
    println("build -> $unitId")
    module.setUnitTargetType(pageId, unitId, "mix")
    module.fetchContent(pageId, unitId)
    shadowOf(Looper.getMainLooper()).idle()
    println("getPageViewId -> ${module.getPageViewId(pageId)}")

    val manager = packages.flatMap { it.createViewManagers(context) }.single { it.name == "TBLRNTPluginView" }
    val initValues = Arguments.createMap().apply {
      putString("pageId", pageId)
      putString("unitId", unitId)
    }
    val props = ReactStylesDiffMap(Arguments.createMap().apply { putMap("initValues", initValues) })
    val unit = manager.createView(2, ThemedReactContext(context), props, null) as TBLRNTClassicUnit
    println("<TBLRNTPluginView> shows unit ${unit.hashCodeString}, targetType ${unit.targetType}")
    printJsEvents()
  }

  private fun printJsEvents() {
    ReactContext.jsEvents.forEach { println("  event ${it[0]} ${it[1]}" + (it[2]?.let { tag -> " (view $tag)" } ?: "")) }
    ReactContext.jsEvents.clear()
  }

  companion object {
    /** Up before MainApplication.onCreate starts the SDK. */
    @BeforeClass
    @JvmStatic
    fun startServers() = SdkTestSupport.startServers()

    @AfterClass
    @JvmStatic
    fun stopServers() = SdkTestSupport.stopServers()
  }
}
