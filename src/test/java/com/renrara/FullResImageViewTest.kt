package com.renrara

import android.app.Application
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.facebook.react.bridge.Arguments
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FullResImageViewTest {
  @Test
  fun loadsAtFullSizeThenFromCacheAndReportsABrokenUrl() {
    ReactContext.jsEvents.clear()
    val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
    val manager = FullResImagePackage().createViewManagers(context).single { it.name == "FullResImageView" }
    fun show(tag: Int, src: String) = manager.createView(
      tag, ThemedReactContext(context), ReactStylesDiffMap(Arguments.createMap().apply { putString("src", src) }), null
    ) as ImageView

    ImageServer(1600, 1200).use { server ->
      val view = show(1, server.url("/image.png"))
      assertEquals(1, awaitJsEvents("onLoadEnd").single()[2])
      val bitmap = (view.drawable as BitmapDrawable).bitmap
      assertEquals(1600 to 1200, bitmap.width to bitmap.height)

      show(2, server.url("/image.png"))
      assertEquals(2, awaitJsEvents("onLoadEnd", 2)[1][2])
      assertEquals(1, server.hits.get())

      show(3, server.url("/missing.png"))
      val error = awaitJsEvents("onError").single()
      assertEquals(3, error[2])
      assertEquals("Failed to decode image", (error[1] as ReadableMap).getString("message"))
    }
  }
}
