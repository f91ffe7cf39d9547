package com.solsavik.sdk

import android.os.Build
import android.util.Log

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Attribution tracking: initialize sends the install data once, trackEvent sends each event. The
 * posts go one at a time, in the order asked, in the background (Dispatchers.IO); a failed post is
 * logged and dropped.
 */
object SolsavikSDK {
    private const val TAG = "SolsavikSDK"
    private val posts = Channel<Pair<String, suspend () -> ResponseData>>(Channel.UNLIMITED)
    private var config: SolsavikSDKConfig? = null
    private var service: APIService? = null

    init {
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            for ((what, post) in posts) {
                try {
                    val response = post()
                    Log.d(TAG, "$what sent: ${response.success} ${response.message}")
                } catch (e: Exception) {
                    Log.w(TAG, "$what not sent: $e")
                }
            }
        }
    }

    fun initialize(config: SolsavikSDKConfig) {
        // The server is a setting, solsavik.url (ending in "/").
        val service = Retrofit.Builder()
            .baseUrl(System.getProperty("solsavik.url", "https://sdk.solsavik.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(APIService::class.java)
        this.config = config
        this.service = service
        val context = config.context
        val appVersion = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull()
        val data = mapOf<String, Any>(
            "key" to config.key,
            "env" to config.env,
            "package_name" to context.packageName,
            "app_version" to (appVersion ?: ""),
            "device_model" to Build.MODEL,
            "os_version" to Build.VERSION.RELEASE,
            "time" to System.currentTimeMillis()
        )
        send("install") { service.sendInstallData(data) }
    }

    fun trackEvent(event: SolsavikEvent) {
        val config = config
        val service = service
        if (config == null || service == null) {
            Log.w(TAG, "trackEvent before initialize: event ${event.eventId} dropped")
            return
        }
        val data = mutableMapOf<String, Any>(
            "key" to config.key,
            "env" to config.env,
            "event_id" to event.eventId,
            "time" to System.currentTimeMillis()
        )
        event.param1?.let { data["param1"] = it }
        send("event") { service.sendEventData(data) }
    }

    private fun send(what: String, post: suspend () -> ResponseData) {
        posts.trySend(what to post)
    }
}
