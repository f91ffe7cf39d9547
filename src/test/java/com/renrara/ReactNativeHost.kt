package com.renrara

import android.os.Looper
import com.facebook.react.bridge.ReactContext
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO

/** An image server on 127.0.0.1 (a free port): /image.png is a width x height PNG; other paths are 404. */
class ImageServer(width: Int, height: Int) : AutoCloseable {
  val hits = AtomicInteger()
  private val png = ByteArrayOutputStream().also {
    ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", it)
  }.toByteArray()
  private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    createContext("/image.png") { exchange ->
      hits.incrementAndGet()
      exchange.sendResponseHeaders(200, png.size.toLong())
      exchange.responseBody.use { it.write(png) }
    }
    start()
  }

  fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

  override fun close() = server.stop(0)
}

/** Runs the main looper until JavaScript has been sent [count] events of this name; returns them. */
fun awaitJsEvents(name: String, count: Int = 1): List<Array<Any?>> {
  val end = System.currentTimeMillis() + 20_000
  while (true) {
    shadowOf(Looper.getMainLooper()).idle()
    val events = ReactContext.jsEvents.filter { it[0] == name }
    if (events.size >= count) return events
    check(System.currentTimeMillis() < end) { "JavaScript got no $name event" }
    Thread.sleep(10)
  }
}
