package tech.jalvalor

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.bidding.AdCache
import app.bidding.AdConfigRepository
import app.bidding.AdFailureReporter
import app.bidding.DefaultAdConfig
import app.bidding.FirebaseInitializer
import app.bidding.GamParameters
import app.bidding.ThreadSafeList
import com.google.firebase.FirebaseApp
import configserver.CrackleConfigServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import rtbserver.CrackleRtbServer
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.core.TimestampedRecord
import tech.jalvalor.cracklertbsdk.CrackleRtbSdk
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Test support for the mediation SDK: the stand-in servers, the SDK's stored config (plain JSON in
 * the DataStore keys SdkInitializer reads, as a previous fetch leaves it), a fresh process start of
 * the SDK, the main looper run in step with real time, and an activity for full-screen shows.
 *
 * Usage (Robolectric): `SdkTestSupport.startServers()` once (@BeforeClass), then in a test
 * `assertTrue(SdkTestSupport.initialize(listOf("13", "10")))`, load through the public classes with
 * the ad unit ids of [unitId], and `SdkTestSupport.idleUntil { listenerCalled }`.
 */
object SdkTestSupport {
    val configServer = CrackleConfigServer()
    val rtbServer = CrackleRtbServer()
    private var started = false

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** The crackle key of the stored config: the Firebase app's ids and the RTB SSP's publisher id. */
    const val APP_KEY = "fai=1:100:android:crackle~~~fak=test-api-key~~~fpi=crackle-test~~~s10=pub-test"

    /** Starts the config (with the Remote Config backend) and RTB stand-ins and points the SDK's settings at them. */
    fun startServers() {
        if (started) return
        configServer.start()
        configServer.useAsSdkServers()
        rtbServer.start()
        rtbServer.applySettings()
        started = true
    }

    fun stopServers() {
        configServer.stop()
        rtbServer.stop()
        started = false
    }

    /** The ad unit id an app passes for [format]; a failing one gets no in-house ad and no RTB bid. */
    fun unitId(format: AdFormat, failing: Boolean = false): String {
        val prefix = when (format) {
            AdFormat.AO -> "APO_0001_0001"
            AdFormat.I -> "INT_0001_0001"
            AdFormat.R -> "RWD_0001_0001"
            AdFormat.RI -> "RWI_0001_0001"
            AdFormat.N, AdFormat.FSN -> "NAT_0001_0001"
            is AdFormat.LB, is AdFormat.LU -> "BAN_0100_0320"
            AdFormat.RB, AdFormat.RU -> "BAN_0250_0300"
            is AdFormat.AB, is AdFormat.AU -> "ADP_0001_0001"
            is AdFormat.CB, is AdFormat.CU -> "CUS_0001_0001"
            else -> "BAN_0050_0320"
        }
        return if (failing) prefix.substringBefore('_') + "_fail_" + prefix.substringAfterLast('_') + "_2" else prefix + "_1"
    }

    /** Every format the config names (AdConfigRepository's prefixes). */
    val formats: List<AdFormat> = listOf(
        AdFormat.AO, AdFormat.I, AdFormat.R, AdFormat.RI, AdFormat.N,
        AdFormat.B(), AdFormat.LB(), AdFormat.RB, AdFormat.LeB, AdFormat.AB(0, ""), AdFormat.CB(0, 0),
        AdFormat.U(), AdFormat.LU(), AdFormat.RU, AdFormat.LeU, AdFormat.AU(0, ""), AdFormat.CU(0, 0),
    )

    /**
     * A working and a failing ad unit of every format, served by [ssps] in that order, with the unit
     * floor [floor] (the price of an in-house ad: a cached ad is handed out only when its price beats
     * the request's floor, so in-house ads need one above 0), a 15 s load timeout, a 3 s close delay
     * and a 30 minute cache time.
     */
    fun adUnits(ssps: List<String>, floor: Double = 0.0): List<AdUnitInfo> = formats.flatMap { format ->
        listOf(false, true).map { failing ->
            val name = unitId(format, failing)
            AdUnitInfo(
                a = format.label, b = name, c = "/1234/test/$name", f = floor, h = ThreadSafeList(CopyOnWriteArrayList(ssps)),
                aq = 15_000L, at = 3, v = 30,
            )
        }
    }

    /** The stored settings: [ssps] enabled, the units of [adUnits], fail logs on, fresh for a day. */
    fun config(ssps: List<String>, units: List<AdUnitInfo> = adUnits(ssps)): CoreConfig = CoreConfig(
        b = ThreadSafeList(CopyOnWriteArrayList(units)),
        c = 3_600_000L,
        d = ThreadSafeList(CopyOnWriteArrayList(ssps)),
        e = 24 * 3_600_000L,
        p = APP_KEY,
        q = System.currentTimeMillis(),
        t = 1,
        z = true,
    )

    /**
     * The in-house ads (SSP "13") of the stored config, one for each working unit: banners show
     * an image (render type "0"), full-screen formats an HTML creative (type "2"); both are hosted
     * by the config server stand-in, as are the impression and click pings.
     */
    fun inHouseAds(): List<AdConfig2> {
        val base = System.getProperty("crackle.serverConfigUrl").substringBefore("/user-module")
        val now = System.currentTimeMillis()
        return formats.filter { it != AdFormat.N }.map { unitId(it) }.distinct().map { unit ->
            val fullScreen = unit.startsWith("APO_") || unit.startsWith("INT_") || unit.startsWith("RW")
            AdConfig2(
                a = "inhouse-$unit", b = unit,
                c = "$base/inhouse/$unit." + if (fullScreen) "html" else "png",
                d = "$base/inhouse/$unit-impression.png", e = "$base/inhouse/$unit-click.png",
                f = "$base/inhouse/$unit-landing.html",
                g = -1, i = now - 3_600_000L, j = now + 24 * 3_600_000L,
                l = if (fullScreen) "2" else "0", m = "", n = "", o = 1,
            )
        }
    }

    /**
     * Writes the SDK's DataStore as a previous fetch leaves it: the settings and the in-house ads
     * as JSON; every other key is removed. [remoteConfig] also sets the Remote Config template the
     * SDK's Firebase app fetches (its config and in-house backup entries, which cannot be decrypted:
     * the SDK takes the failure path, and the backup's presence turns in-house ads on).
     */
    fun seedConfig(
        config: CoreConfig = config(listOf("13")),
        inHouse: List<AdConfig2> = inHouseAds(),
        remoteConfig: Boolean = true,
        extra: Map<String, String> = emptyMap(),
    ) {
        val json = AdConfigRepository.json
        val now = System.currentTimeMillis()
        val inHouseRecord = TimestampedRecord(now + 24 * 3_600_000L, ThreadSafeList(CopyOnWriteArrayList(inHouse)), now + 24 * 3_600_000L)
        runBlocking {
            with(DefaultAdConfig) { app.dataStore }.edit { prefs ->
                prefs.clear()
                prefs[stringPreferencesKey("ad_units_info")] = json.encodeToString(CoreConfig.serializer(), config)
                prefs[stringPreferencesKey("server_info")] = json.encodeToString(TimestampedRecord.serializer(), inHouseRecord)
                extra.forEach { (key, value) -> prefs[stringPreferencesKey(key)] = value }
            }
        }
        if (remoteConfig) {
            configServer.setRemoteConfig(
                "crackle-test",
                mapOf("csd_1_2_4" to "not-decryptable-config", "cih_1_2_4" to "not-decryptable-in-house-ads"),
            )
        }
    }

    /** The JSON the SDK's DataStore holds under [key] (e.g. "sdk_data_info"), or null. */
    fun storedValue(key: String): String? =
        runBlocking { with(DefaultAdConfig) { app.dataStore }.data.first()[stringPreferencesKey(key)] }

    /**
     * Clears the SDK's process state, as a new app process starts: the init flags (the RTB SDK's
     * too), the adapters, the cached ads and queued fail logs, the in-house switch and the SDK's
     * Firebase app; the device is online. What the stand-in servers recorded so far is cleared, so
     * a test sees only its own requests.
     */
    fun resetProcess() {
        setOnline()
        activities.clear()
        listOf(
            configServer.serverConfigRequests(), configServer.configApiRequests(), configServer.adUnitData(),
            configServer.failLogs(), configServer.creativeRequests(),
            rtbServer.bidRequests(), rtbServer.bidFormats(), rtbServer.errorLogs(), rtbServer.hits(),
        ).forEach { it.clear() }
        CrackleSdk.initialized.set(false)
        CrackleSdk.caching.set(false)
        CrackleSdk.pendingInitCallbacks.clear()
        AdCache.sspsByName.clear()
        AdCache.adsByKey.clear()
        AdCache.cachedAds.clear()
        AdCache.pendingAds.clear()
        AdCache.flags = GamParameters(personalized = false, restricted = false)
        AdFailureReporter.pendingFailures.clear()
        CrackleRtbSdk.initialized.set(false)
        CrackleRtbSdk.coppa.set(0)
        FirebaseInitializer::class.java.getDeclaredField("initialized").apply { isAccessible = true }
            .let { (it.get(FirebaseInitializer) as AtomicBoolean).set(false) }
        FirebaseApp::class.java.getDeclaredField("namedApps").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    /**
     * A fresh start of the SDK with [ssps] enabled in the stored config: resets the process state,
     * seeds the config, calls CrackleSdk.initialize and runs the looper until its callback ran, each
     * enabled adapter on the class path is initialized and, when SSP "13" is enabled, the Remote
     * Config fetch has turned in-house ads on. True if all that happened. With [seed] false the SDK
     * starts from what its DataStore holds (a restart).
     */
    fun initialize(
        ssps: List<String> = listOf("13"),
        timeoutMs: Long = 15_000,
        config: CoreConfig = config(ssps),
        seed: Boolean = true,
    ): Boolean {
        startServers()
        resetProcess()
        if (seed) seedConfig(config)
        val ready = AtomicBoolean(false)
        CrackleSdk.initialize(app) { ready.set(true) }
        return idleUntil(timeoutMs) {
            ready.get() && ssps.filter { AdCache.adsByKey.containsKey(it) }.all { AdCache.sspsByName.containsKey(it) } &&
                ("13" !in ssps || AdCache.flags.restricted == true)
        }
    }

    /** Gives the device's active network internet access (Robolectric's has none), as the SDK checks before fetching. */
    fun setOnline() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
    }

    /**
     * Runs the main looper in step with real time until [condition] holds; false on time-out. An
     * activity of [activity] or [startNextActivity] that finishes is paused, stopped and destroyed,
     * as the system does.
     */
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            if (condition()) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            activities.filter { it.get().isFinishing }.forEach {
                activities.remove(it)
                it.pause().stop().destroy()
            }
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return condition()
    }

    private val activities = CopyOnWriteArrayList<ActivityController<out Activity>>()

    /** A started, resumed activity to show full-screen ads from. */
    fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().also { activities += it }.get()

    /**
     * Waits until [from] (or the application) is asked to start an activity, such as a full-screen
     * ad's, then creates and resumes it; null if none is asked for in [timeoutMs].
     */
    fun startNextActivity(from: Activity? = null, timeoutMs: Long = 5_000): Activity? {
        val asked = { from?.let { shadowOf(it).peekNextStartedActivity() } ?: shadowOf(app).peekNextStartedActivity() }
        idleUntil(timeoutMs) { asked() != null }
        val intent = from?.let { shadowOf(it).nextStartedActivity } ?: shadowOf(app).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().also { activities += it }.get()
    }
}
