/*
 * Shows a URL's image at full size in a React Native ImageView, decoding it on a worker thread and
 * keeping a PNG copy in the app cache directory. Setting src first removes expired cache files,
 * then decodes the image from its cache file or downloads it and writes that file. Results are
 * posted back to the main thread, where a per-view token drops any load that a later src has
 * replaced. JS hears progress as onLoadStart, onLoadEnd or onError events emitted by sendEvent.
 */
package com.renrara

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ImageView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import java.util.WeakHashMap
import java.util.concurrent.Executors
import kotlin.math.absoluteValue

/**
 * Android ReactNative view manager for FullResImage.
 *
 * Loads full-resolution images on a background thread using a
 * single-thread ExecutorService, caches them to disk, and reports
 * load events to JS.
 */
class FullResImageViewManager : SimpleViewManager<ImageView>() {

    companion object {
        private const val TAG = "FullResImageView"
        // Maximum age of cached files: 30 minutes
        private const val CACHE_MAX_AGE_MS = 30 * 60 * 1000
    }

    // Most recent load started for each view; only that load may update the view.
    private val latestLoad = WeakHashMap<ImageView, Any>()

    override fun getName(): String = "FullResImageView"

    override fun createViewInstance(reactContext: ThemedReactContext): ImageView {
        return ImageView(reactContext).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }

    /**
     * An empty src returns before any token or event, so the current image stays and an earlier
     * load still in flight may still apply.
     */
    @ReactProp(name = "src")
    fun setSrc(view: ImageView, src: String) {
        if (src.isEmpty()) {
            Log.w(TAG, "Empty src provided")
            return
        }

        // Each call gets its own executor, so successive loads run concurrently; the finally block
        // shuts it down once its single task ends.
        val executor = Executors.newSingleThreadExecutor()
        val mainHandler = Handler(Looper.getMainLooper())
        // Callbacks compare this object by identity: if src changes from A to B before A finishes,
        // A's result finds B's token and is dropped.
        val token = Any()
        latestLoad[view] = token

        // Fire onLoadStart
        sendEvent(view, "onLoadStart", null)

        executor.execute {
            try {
                val context: Context = view.context
                val cacheDir = context.cacheDir

                // ── Cache strategy: clear old files first ──
                clearOldCacheFiles(cacheDir)

                // Generate cache key from URI hash
                val cacheFileName = "${src.hashCode().absoluteValue}.img"
                // The file sits directly in the cache directory with the .img suffix, which is
                // what clearOldCacheFiles matches for expiry.
                val cacheFile = File(cacheDir, cacheFileName)

                val bitmap: Bitmap? = if (cacheFile.exists()) {
                    Log.d(TAG, "Loading from cache: $cacheFileName")
                    // decodeFile yields null for an unreadable or undecodable file, which leads to
                    // the onError branch below.
                    BitmapFactory.decodeFile(cacheFile.absolutePath)
                } else {
                    Log.d(TAG, "Downloading image: $src")
                    downloadBitmap(src, cacheFile)
                }

                // The view update and events run on the main looper, since the ImageView must be
                // touched on the UI thread.
                mainHandler.post {
                    if (latestLoad[view] !== token) return@post
                    if (bitmap != null && !bitmap.isRecycled) {
                        view.setImageBitmap(bitmap)
                        sendEvent(view, "onLoadEnd", null)
                        Log.d(TAG, "Image loaded successfully")
                    } else {
                        val reason = "Failed to decode image"
                        sendEvent(view, "onError", reason)
                        Log.e(TAG, reason)
                    }
                }
            } catch (e: Exception) {
                // A worker exception reaches JS only if this load is still the latest, with a
                // fallback text when the message is null.
                mainHandler.post {
                    if (latestLoad[view] !== token) return@post
                    sendEvent(view, "onError", e.message ?: "Unknown error")
                }
                Log.e(TAG, "Error loading image", e)
            } finally {
                executor.shutdown()
            }
        }
    }

    /**
     * Downloads a bitmap from the given URL, caches it to disk,
     * and returns the decoded Bitmap or null on failure.
     */
    private fun downloadBitmap(url: String, cacheFile: File): Bitmap? {
        // Any failure while connecting, decoding or writing the cache copy is logged and becomes
        // null, so even a decoded bitmap is discarded if caching throws.
        return try {
            val connection = URL(url).openConnection()
            connection.connectTimeout = 15_000
            connection.readTimeout = 15_000
            connection.connect()

            val inputStream: InputStream = connection.getInputStream()
            val options = BitmapFactory.Options().apply {
                inPreferredConfig = Bitmap.Config.ARGB_8888
                inDither = false
                // No inSampleSize — we want full resolution
                inScaled = false
            }

            val bitmap = inputStream.use { BitmapFactory.decodeStream(it, null, options) }
            if (bitmap != null) {
                // Cache to disk
                val tmpFile = File.createTempFile(cacheFile.name, ".tmp", cacheFile.parentFile)
                // PNG is lossless, so the quality argument 100 has no effect and the cached copy
                // keeps the pixels unchanged.
                FileOutputStream(tmpFile).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                }
                // Writing to a temp file and renaming means a .img file appears only when
                // complete, which matters because setSrc trusts any existing one; temp names end
                // in .tmp and escape the expiry scan.
                if (!tmpFile.renameTo(cacheFile)) {
                    tmpFile.delete()
                }
                Log.d(TAG, "Image cached successfully")
            }
            bitmap
        } catch (e: Exception) {
            Log.e(TAG, "Error downloading image", e)
            null
        }
    }

    /**
     * Clears cache files older than CACHE_MAX_AGE_MS.
     * Runs on the background thread before each load.
     */
    private fun clearOldCacheFiles(cacheDir: File) {
        try {
            val now = System.currentTimeMillis()
            // A null listing leaves everything in place. The limit is 1,800,000 ms from last
            // modification: a file written 31 minutes ago (1,860,000 ms) is deleted, one from 29
            // minutes ago is kept.
            cacheDir.listFiles()?.forEach { file ->
                if (file.isFile && file.name.endsWith(".img") &&
                    (now - file.lastModified()) > CACHE_MAX_AGE_MS
                ) {
                    if (file.delete()) {
                        Log.d(TAG, "Deleted old cache: ${file.name}")
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error clearing cache", e)
        }
    }

    /**
     * Sends an event to JS via RCTEventEmitter.
     */
    private fun sendEvent(view: ImageView, eventName: String, message: String?) {
        try {
            // Views are created with a ThemedReactContext, which is a ReactContext; a failed cast
            // or emit is only logged.
            val reactContext = view.context as ReactContext
            val event: WritableMap = Arguments.createMap().apply {
                if (message != null) {
                    putString("message", message)
                    putString("error", message)
                }
            }
            reactContext.getJSModule(RCTEventEmitter::class.java)
                .receiveEvent(view.id, eventName, event)
        } catch (e: Exception) {
            Log.e(TAG, "Error sending event: $eventName", e)
        }
    }

    /**
     * Declares the three events as bubbling under their own names, so JS props with those names
     * receive what sendEvent emits.
     */
    override fun getExportedCustomBubblingEventTypeConstants(): Map<String, Any>? {
        return mapOf(
            "onLoadStart" to mapOf("phasedRegistrationNames" to mapOf("bubbled" to "onLoadStart")),
            "onLoadEnd" to mapOf("phasedRegistrationNames" to mapOf("bubbled" to "onLoadEnd")),
            "onError" to mapOf("phasedRegistrationNames" to mapOf("bubbled" to "onError"))
        )
    }
}
