package tech.jalvalor

import app.bidding.AdCache
import app.bidding.AdConfigRepository
import app.bidding.AdFailureReporter
import app.bidding.ThreadSafeList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import com.google.gson.JsonParser
import app.bidding.AdStatsRecorder
import tech.jalvalor.core_sdk.AdSize
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.core.TimestampedRecord
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.core.AdConfig
import tech.jalvalor.core_sdk.core.AuthState
import tech.jalvalor.core_sdk.core.ConfigPayload
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.core.LongTriple
import tech.jalvalor.core_sdk.core.NamedParams
import tech.jalvalor.core_sdk.core.AdFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList

/** S2: the config fetches with their failure path, the DataStore, the stats and fail-log uploads. */
@RunWith(RobolectricTestRunner::class)
class CrackleSdkConfigTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServers() = SdkTestSupport.startServers()
    }

    private val server get() = SdkTestSupport.configServer

    @After
    fun restoreFailLogUrl() = SdkTestSupport.configServer.useAsSdkServers()

    private fun failLogTypes() = server.failLogs().map { it.get("type").asString }

    /** The Remote Config fetch brings a config the SDK cannot decrypt: it reports that and keeps the stored one. */
    @Test
    fun remoteConfigThatCannotBeDecryptedLeavesTheStoredConfigInForce() {
        assertTrue(SdkTestSupport.initialize(listOf("13")))
        val stored = SdkTestSupport.storedValue("ad_units_info")

        assertTrue("fail logs: ${failLogTypes()}, pending: ${AdFailureReporter.pendingFailures.map { it.type }}", SdkTestSupport.idleUntil {
            failLogTypes().containsAll(listOf("GET_API_SAVE_ERROR_EXCEPTION", "IN_HOUSE_API_SAVE_ERROR_EXCEPTION"))
        })
        assertEquals(listOf("13"), AdCache.settings.enabledSsps.items)
        assertEquals(stored, SdkTestSupport.storedValue("ad_units_info"))
        // The in-house backup's presence still turns in-house ads on.
        assertEquals(true, AdCache.flags.restricted)
    }

    /** Without a Remote Config entry for this SDK version, a stale stored config is fetched from ConfigApi. */
    @Test
    fun staleConfigIsFetchedFromConfigApiAndKeptWhenTheAnswerCannotBeDecrypted() {
        val stale = SdkTestSupport.config(listOf("13")).copy(q = System.currentTimeMillis() - 2 * 24 * 3_600_000L)
        SdkTestSupport.resetProcess()
        SdkTestSupport.seedConfig(stale, remoteConfig = false)
        server.setRemoteConfig("crackle-test", mapOf("csd_1_2_3" to "an older SDK's config"))

        CrackleSdk.initialize(SdkTestSupport.app) {}

        assertTrue(SdkTestSupport.idleUntil { failLogTypes().contains("GET_API_SAVE_ERROR_EXCEPTION") })
        assertTrue(failLogTypes().contains("FIREBASE_VERSION_NOT_EXIST"))
        assertEquals("a=com.renrara&b=default&c=1.2.4", server.configApiRequests().first())
        assertEquals(listOf("13"), AdCache.settings.enabledSsps.items)
        assertEquals(stale.q, AdConfigRepository.json.decodeFromString(CoreConfig.serializer(), SdkTestSupport.storedValue("ad_units_info")!!).q)
    }

    /**
     * When an activity stops, the SDK stores its state and uploads the stats of past days (not of
     * today) to saveSDKAdUnitData; the rows it sent are stored as synced, so a restarted SDK does
     * not send them again.
     */
    @Test
    fun statsOfPastDaysAreUploadedOnceAndStoredAsSynced() {
        val unit = SdkTestSupport.unitId(AdFormat.I)
        val day = SimpleDateFormat("dd-MM-yyyy", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val yesterday = day.format(System.currentTimeMillis() - 24 * 3_600_000L)
        val stats = AuthState(
            updatedAt = 0L,
            params = ThreadSafeList(CopyOnWriteArrayList(listOf(
                NamedParams(yesterday, ThreadSafeList(CopyOnWriteArrayList(listOf(ConfigPayload(
                    unit, endWindow = LongTriple(requestCount = 4, impressionCount = 2, loadedCount = 3),
                    extras = ThreadSafeList(CopyOnWriteArrayList(listOf(AdConfig("10", firstOffset = LongTriple(4, 2, 3))))),
                ))))),
                NamedParams(AdCache.getUtcDate(), ThreadSafeList(CopyOnWriteArrayList(listOf(ConfigPayload("today-unit"))))),
            ))),
            token = "1.2.4",
        )
        // A sync interval of 0 lets every stop upload.
        val config = SdkTestSupport.config(listOf("13")).copy(c = 0L)
        SdkTestSupport.resetProcess()
        SdkTestSupport.seedConfig(
            config,
            extra = mapOf("sdk_data_info" to AdConfigRepository.json.encodeToString(AuthState.serializer(), stats)),
        )
        assertTrue(SdkTestSupport.initialize(listOf("13"), seed = false))

        Robolectric.buildActivity(android.app.Activity::class.java).setup().stop()

        assertTrue(SdkTestSupport.idleUntil { server.adUnitData().size == 2 })
        val row = server.adUnitData()[0].getAsJsonArray("a").single().asJsonObject
        assertEquals(listOf(yesterday, unit, "4", "2", "3"), listOf("g", "h", "m", "n", "o").map { row.get(it).asString })
        val networkRow = server.adUnitData()[1].getAsJsonArray("b").single().asJsonObject
        assertEquals(listOf(unit, "10", "4"), listOf("h", "i", "j").map { networkRow.get(it).asString })
        assertTrue(SdkTestSupport.idleUntil {
            val stored = AdConfigRepository.json.decodeFromString(AuthState.serializer(), SdkTestSupport.storedValue("sdk_data_info")!!)
            val row = stored.days.items.single { it.date == yesterday }.adUnits.items.single()
            row.synced && row.networks.items.single().synced
        })

        // A restart reads the synced rows back, and the next stop sends nothing again.
        assertTrue(SdkTestSupport.initialize(listOf("13"), seed = false))
        Robolectric.buildActivity(android.app.Activity::class.java).setup().stop()
        SdkTestSupport.idleUntil(2_000) { false }
        assertEquals(0, server.adUnitData().size)
    }

    /**
     * Once the in-house list is over an hour old, an in-house impression sends the in-house stats
     * to getServerConfig; the answer, which cannot be decrypted, leaves the stored config as it was.
     */
    @Test
    fun inHouseImpressionsAreReportedToGetServerConfig() {
        val twoHoursAgo = System.currentTimeMillis() - 2 * 3_600_000L
        val inHouse = SdkTestSupport.inHouseAds()
        val staleList = TimestampedRecord(twoHoursAgo, ThreadSafeList(CopyOnWriteArrayList(inHouse)), twoHoursAgo)
        SdkTestSupport.resetProcess()
        SdkTestSupport.seedConfig(
            SdkTestSupport.config(listOf("13"), SdkTestSupport.adUnits(listOf("13"), floor = 0.5)),
            extra = mapOf("server_info" to AdConfigRepository.json.encodeToString(TimestampedRecord.serializer(), staleList)),
        )
        assertTrue(SdkTestSupport.initialize(listOf("13"), seed = false))
        val stored = SdkTestSupport.storedValue("ad_units_info")
        val unit = SdkTestSupport.unitId(AdFormat.B())
        val creative = inHouse.single { it.b == unit }.c
        val activity = SdkTestSupport.activity()
        val banner = CrackleAdView(activity)
        activity.setContentView(banner)
        banner.setAdUnit(unit)
        banner.setAdSizes(AdSize.BANNER)
        banner.loadAd()

        assertTrue(SdkTestSupport.idleUntil { server.serverConfigRequests().isNotEmpty() })
        val (fresh, body) = server.serverConfigRequests().first().split("\t")
        assertEquals("false", fresh)
        val counters = JsonParser().parse(body).asJsonObject.getAsJsonArray("d").single().asJsonObject
        assertEquals(listOf(creative, "1", "0"), listOf("a", "b", "c").map { counters.get(it).asString })
        // The reported impression is taken off the local count; the answer fails to decrypt.
        assertTrue(SdkTestSupport.idleUntil {
            server.failLogs().any {
                it.get("type").asString == "GET_API_SAVE_ERROR_EXCEPTION" && "FetchConfigCoroutine" in it.get("errorMsg").asString
            }
        })
        assertEquals(0, AdStatsRecorder.inHouseStats.settings.single { it.tag == creative }.impressions)
        assertEquals(stored, SdkTestSupport.storedValue("ad_units_info"))
    }

    /** Fail logs wait while their upload fails and go with the next upload that succeeds. */
    @Test
    fun failLogsWaitForAnUploadThatSucceeds() {
        assertTrue(SdkTestSupport.initialize(listOf("13")))
        SdkTestSupport.idleUntil(2_000) { false }
        server.failLogs().clear()
        System.setProperty("crackle.failLogUrl", "http://127.0.0.1:9/logger/v1/saveAdFailLog")

        AdFailureReporter.logAdFailure("first", "TEST_FIRST")
        SdkTestSupport.idleUntil(1_500) { false }
        assertTrue(AdFailureReporter.pendingFailures.any { it.type == "TEST_FIRST" })

        server.useAsSdkServers()
        AdFailureReporter.logAdFailure("second", "TEST_SECOND")

        assertTrue(SdkTestSupport.idleUntil { failLogTypes().containsAll(listOf("TEST_FIRST", "TEST_SECOND")) })
        assertTrue(SdkTestSupport.idleUntil { AdFailureReporter.pendingFailures.isEmpty() })
    }
}
