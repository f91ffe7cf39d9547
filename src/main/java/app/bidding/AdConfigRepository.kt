/*
 * Keeps the ad SDK's configuration and related state in one Preferences DataStore and turns
 * encrypted server responses into stored objects. saveApiData and saveInHouseApi split the payload
 * into a key and an IV and decrypt it through AdCache. They then parse the JSON and convert its
 * delimited string fields into typed values. The result is published to AdCache first and then
 * written as JSON under a fixed key. The getters read those keys back with the shared Json
 * instance and return default objects when a key is missing or unreadable; the try blocks drop I/O
 * exceptions silently and report any other throwable through AdFailureReporter with a code per
 * method.
 */
package app.bidding

import android.content.Context
import android.telephony.TelephonyManager
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AuthState
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.core.ApiConfigResponse
import tech.jalvalor.core_sdk.core.CoreConfig
import tech.jalvalor.core_sdk.core.ItemsHolder
import tech.jalvalor.core_sdk.core.SettingsHolder
import tech.jalvalor.core_sdk.core.SlotGroup
import tech.jalvalor.core_sdk.core.SettingsWrapper
import tech.jalvalor.core_sdk.core.TimestampedRecord
import tech.jalvalor.core_sdk.core.ViewabilityConfig
import tech.jalvalor.core_sdk.core.TimedEntry
import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.AEADBadTagException

/**
 * Instances hold only the Context; the DataStore, its keys and the Json parser live in the
 * companion, so every instance in a process reads and writes the same store file.
 */
class AdConfigRepository(private val context: Context) {

    // ==================== Public API Methods ====================

    /**
     * Deletes the in-app bid settings from the data store.
     */
    suspend fun deleteInAppBid() {
        // Removing a key that is not present leaves the stored preferences as they were.
        try {
            context.dataStore.edit { prefs ->
                prefs.remove(inAppSspKey)
            }
        } catch (e: Throwable) {
            // FileNotFoundException is itself an IOException, so any I/O failure is dropped
            // without a report, while every other throwable is logged under this method's code.
            if (e !is FileNotFoundException && e !is IOException) {
                AdFailureReporter.logAdFailure(e.stackTraceToString(), "DELETE_IN_APP_BID_EXCEPTION")
            }
        }
    }

    /**
     * Gets the country code from the data store, with a fallback to the network country ISO.
     * The fallback value is stored back.
     */
    suspend fun getCountryCode(context: Context): String {
        // Attempt to get from DataStore first
        try {
            // first() takes a single snapshot of the store and stops collecting.
            val storedCode = context.dataStore.data.first()[countryCodeKey]

            // A stored value is returned without touching the telephony service, including a
            // "default" written by an earlier fallback.
            if (storedCode != null) {
                return storedCode
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so a cancelled caller stops here instead of falling through
            // to the telephony lookup and a write.
            if (e is CancellationException) throw e
            if (e !is FileNotFoundException && e !is IOException) {
                AdFailureReporter.logAdFailure(e.stackTraceToString(), "GET_COUNTRY_CODE_EXCEPTION")
            }
        }

        // DataStore failed or is empty, fall back to the network country ISO
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val simCountryCode = tm?.networkCountryIso
        // A missing telephony service, a null ISO or an empty ISO all give "default".
        val finalCountryCode = if (simCountryCode.isNullOrEmpty()) "default" else simCountryCode

        // Persist the found country code back to the data store
        setCountryCode(finalCountryCode)

        // The value is returned even if the write failed, because setCountryCode swallows its own
        // errors.
        return finalCountryCode
    }

    /**
     * Decrypts and parses the API response, then stores the resulting config.
     */
    suspend fun saveApiData(encryptedData: String) {
        try {
            // splitAdRequestKey yields a pair that is destructured as key first, IV second.
            val (decryptionKey, iv) = splitAdRequestKey(encryptedData)

            // If either part is empty, the method stops before decryption, logs both parts and
            // stores nothing.
            if (decryptionKey.isEmpty() || iv.isEmpty()) {
                AdFailureReporter.logAdFailure("$decryptionKey - $iv", "GET_API_SAVE_ERROR_API_KEYS")
                return
            }

            // decrypt receives the IV first and then the key.
            val decryptedData = AdCache.decrypt(iv, decryptionKey)

            // A decrypted body that is exactly "{}" counts as an empty response and nothing is
            // stored; any other text goes on to the parser.
            if (decryptedData == "{}") {
                AdFailureReporter.logAdFailure("$decryptionKey - $iv", "GET_API_SAVE_ERROR_EMPTY_RESPONSE")
                return
            }

            // Extra fields in the response are ignored because of ignoreUnknownKeys. Bad JSON or a
            // missing required field throws into the catch below, so nothing is saved.
            val config = json.decodeFromString(ApiConfigResponse.serializer(), decryptedData)

            val finalAdUnits = ArrayList<AdUnitInfo>()
            // For each entry of config.b, every adUnitInfo prefix that occurs in its name adds one
            // AdUnitInfo per format in that prefix's list; a name containing "BAN_100_320" yields
            // two units. A name that matches no prefix adds nothing, and units are gathered in
            // finalAdUnits rather than from the flatMap result.
            for (adFormat in config.b) {
                // Each format registered for a prefix contained in the unit name yields one ad unit
                adUnitInfo.flatMap { (key, value) ->
                    val unitName = adFormat.a
                    value.map { adFormatModel ->
                        if (unitName.contains(key)) {
                            val bidFloor = adFormat.f
                            val creativeFormat = adFormat.g
                            // The first and last characters are dropped before splitting, so
                            // "[0.5,1.2]" becomes ["0.5","1.2"]; floors are kept as strings.
                            val floors = bidFloor.substring(1, bidFloor.length - 1).split(",").toMutableList()
                            // "[320,50]" becomes [320, 50]; an element that is not an integer
                            // becomes 0 instead of failing the save.
                            val sizes = creativeFormat.substring(1, creativeFormat.length - 1).split(",").map {
                                try {
                                    it.toInt()
                                } catch (e: NumberFormatException) {
                                    0
                                }
                            }.toMutableList()
                            // "id-percent" pairs, separated by commas
                            val alIds = ArrayList<Int>()
                            val alRates = ArrayList<Double>()
                            // Each comma-separated entry splits on "-": "3-25,7-50" gives ids [3,
                            // 7] and rates [0.25, 0.5]. An entry without exactly one dash, such as
                            // an empty string, is skipped, so both lists stay the same length. A
                            // non-numeric part throws and aborts the whole save.
                            for (entry in adFormat.al.split(",")) {
                                val parts = entry.split("-")
                                if (parts.size == 2) {
                                    alIds.add(parts[0].toInt())
                                    alRates.add(parts[1].toDouble() / 100.0)
                                }
                            }
                            // Pair fields fall back when the part count is wrong. A k of "2,5"
                            // yields 2 and 5, and any other k yields -1 and -1. An ax of "3-8"
                            // yields 3 and 8, otherwise 0 and 0.
                            val kParts = adFormat.k.split(",")
                            val axParts = adFormat.ax.split("-")
                            // ay holds dash-separated percentages. The first five are read only
                            // when at least five parts exist: "10-20-30-40-50" gives 0.1 to 0.5,
                            // otherwise 0.0 each. The sixth defaults to 0.01, the seventh flag is
                            // true when absent or equal to 1, and the eighth defaults to 0.0.
                            val ayParts = adFormat.ay.split("-")
                            // Arguments are positional, so their order must match the AdUnitInfo
                            // constructor exactly. Fields d and e are divided by 100, so 75
                            // becomes 0.75. String flags are true only for the exact text "true".
                            // For formats in adTypes, r and z are read in place of i and y. The
                            // value built from config.ad and bs is "" unless both are non-empty.
                            finalAdUnits.add(
                                AdUnitInfo(
                                    adFormatModel.a,
                                    unitName,
                                    config.e + unitName,
                                    adFormat.h,
                                    adFormat.c,
                                    adFormat.d.toDouble() / 100,
                                    adFormat.e.toDouble() / 100,
                                    ThreadSafeList(CopyOnWriteArrayList(floors)),
                                    ThreadSafeList(CopyOnWriteArrayList(sizes)),
                                    // Unified formats read their own fields
                                    (if (adTypes.contains(adFormatModel)) adFormat.r else adFormat.i).toInt(),
                                    adFormat.j.toInt(),
                                    if (kParts.size == 2) kParts[0].toInt() else -1,
                                    if (kParts.size == 2) kParts[1].toInt() else -1,
                                    adFormat.m,
                                    adFormat.n.toInt(),
                                    adFormat.o.toInt(),
                                    ThreadSafeList(CopyOnWriteArrayList(adFormat.l.map { slot ->
                                        val slotParts = slot.timezone.split(",")
                                        // Each entry of l becomes one ViewabilityConfig. Three of
                                        // its fields are divided by 100, and sdkVersion is a
                                        // "true" string flag. timezone splits into two ints, both
                                        // -1 unless it has exactly two comma parts.
                                        ViewabilityConfig(
                                            slot.brand,
                                            slot.model.toDouble() / 100,
                                            slot.manufacturer.toDouble() / 100,
                                            slot.osVersion.toDouble() / 100,
                                            slot.sdkVersion == "true",
                                            slot.locale,
                                            if (slotParts.size == 2) slotParts[0].toInt() else -1,
                                            if (slotParts.size == 2) slotParts[1].toInt() else -1
                                        )
                                    }.toList())),
                                    adFormat.p.toInt(),
                                    adFormat.q.toInt(),
                                    adFormat.s.toInt(),
                                    adFormat.t == "true",
                                    adFormat.u.toInt(),
                                    adFormat.v == "true",
                                    adFormat.w,
                                    (if (adTypes.contains(adFormatModel)) adFormat.z else adFormat.y).toInt(),
                                    adFormat.aa.toInt(),
                                    adFormat.ab.toInt(),
                                    adFormat.ac.toInt(),
                                    adFormat.ad.toInt(),
                                    adFormat.ae.toInt(),
                                    adFormat.af,
                                    adFormat.ag.toInt(),
                                    adFormat.ah,
                                    adFormat.ai.toInt(),
                                    adFormat.aj,
                                    adFormat.ak.toInt(),
                                    ThreadSafeList(CopyOnWriteArrayList(alIds)),
                                    ThreadSafeList(CopyOnWriteArrayList(alRates)),
                                    adFormat.am,
                                    adFormat.an.toInt(),
                                    adFormat.ap.toLong(),
                                    adFormat.ar.toInt(),
                                    adFormat.at.toInt(),
                                    adFormat.au,
                                    adFormat.av.toInt(),
                                    adFormat.aw.toInt(),
                                    if (axParts.size == 2) axParts[0].toInt() else 0,
                                    if (axParts.size == 2) axParts[1].toInt() else 0,
                                    if (ayParts.size >= 5) ayParts[0].toDouble() / 100 else 0.0,
                                    if (ayParts.size >= 5) ayParts[1].toDouble() / 100 else 0.0,
                                    if (ayParts.size >= 5) ayParts[2].toDouble() / 100 else 0.0,
                                    if (ayParts.size >= 5) ayParts[3].toDouble() / 100 else 0.0,
                                    if (ayParts.size >= 5) ayParts[4].toDouble() / 100 else 0.0,
                                    if (ayParts.size >= 6) ayParts[5].toDouble() / 100 else 0.01,
                                    ayParts.size < 7 || ayParts[6].toInt() == 1,
                                    if (ayParts.size >= 8) ayParts[7].toDouble() / 100 else 0.0,
                                    adFormat.az,
                                    adFormat.ba,
                                    adFormat.bb,
                                    adFormat.bc,
                                    adFormat.bd,
                                    adFormat.be,
                                    adFormat.bf,
                                    adFormat.bg,
                                    adFormat.bh,
                                    adFormat.bi,
                                    adFormat.bj,
                                    adFormat.bk,
                                    adFormat.bl,
                                    adFormat.bn,
                                    adFormat.bo,
                                    if (config.ad.isEmpty() || adFormat.bs.isEmpty()) "" else config.ad + adFormat.bs,
                                    adFormat.br,
                                    adFormat.ao == "true",
                                    adFormat.aq == "true",
                                    adFormat.bq == "true"
                                )
                            )
                        }
                    }
                }
            }

            // Add default ad units that the response does not contain.
            for (defaultUnit in buildDefaultConfig().b) {
                // A default unit is added only when no parsed unit has the same a value, so units
                // from the response take precedence over defaults.
                if (finalAdUnits.none { it.a == defaultUnit.a }) {
                    finalAdUnits.add(defaultUnit)
                }
            }

            // An m of "4,9" gives 4 and 9, otherwise -1 each. ab needs at least six dash parts for
            // its six ints and eight for its two comma lists; short lists fall back to
            // ConfigDefaults.defaultList(). An ae of "8-20" gives 8 and 20, otherwise 0 and 12.
            val statusParts = config.m.split(",")
            val rangeParts = config.ab.split("-")
            val hourParts = config.ae.split("-")
            // Arguments are positional here too. c and g are hours multiplied by a Long, so 3
            // becomes 10,800,000 ms without Int overflow. Comma lists drop blank items, so an
            // empty string gives an empty list. The save time is stamped from
            // System.currentTimeMillis(), and the last argument is never below 5.
            val coreConfig = CoreConfig(
                config.a == "1",
                ThreadSafeList(CopyOnWriteArrayList(finalAdUnits)),
                config.c.toInt() * 3600000L,
                ThreadSafeList(CopyOnWriteArrayList(config.f.split(",").filter { it.isNotBlank() }.toList())),
                config.g.toInt() * 3600000L,
                config.h == "true",
                config.i == "true",
                config.j.toDouble() / 100,
                config.k.toInt(),
                config.l,
                if (statusParts.size == 2) statusParts[0].toInt() else -1,
                if (statusParts.size == 2) statusParts[1].toInt() else -1,
                config.n == "true",
                config.o.toInt(),
                config.p == "true",
                config.d,
                System.currentTimeMillis(),
                config.r,
                config.s,
                config.t.toInt(),
                config.u.toDouble(),
                config.q == "true",
                config.v,
                config.w.toInt(),
                config.x == "true",
                config.y == "true",
                config.z == "true",
                ThreadSafeList(CopyOnWriteArrayList(config.aa.split(",").filter { it.isNotBlank() }.toList())),
                if (rangeParts.size >= 6) rangeParts[0].toInt() else 0,
                if (rangeParts.size >= 6) rangeParts[1].toInt() else 0,
                if (rangeParts.size >= 6) rangeParts[2].toInt() else 0,
                if (rangeParts.size >= 6) rangeParts[3].toInt() else 0,
                if (rangeParts.size >= 6) rangeParts[4].toInt() else 0,
                if (rangeParts.size >= 6) rangeParts[5].toInt() else 0,
                if (rangeParts.size >= 8) {
                    ThreadSafeList(CopyOnWriteArrayList(rangeParts[6].split(",").filter { it.isNotBlank() }.toList()))
                } else {
                    ThreadSafeList(CopyOnWriteArrayList(ConfigDefaults.defaultList()))
                },
                if (rangeParts.size >= 8) {
                    ThreadSafeList(CopyOnWriteArrayList(rangeParts[7].split(",").filter { it.isNotBlank() }.toList()))
                } else {
                    ThreadSafeList(CopyOnWriteArrayList(ConfigDefaults.defaultList()))
                },
                if (hourParts.size >= 2) hourParts[0].toInt() else 0,
                if (hourParts.size >= 2) hourParts[1].toInt() else 12,
                ThreadSafeList(CopyOnWriteArrayList(config.ac.split(",").filter { it.isNotBlank() }.toList())),
                maxOf(5, config.af.toInt())
            )

            // Memory is updated before the write, so the new config is in use for this process
            // even if storing it fails.
            AdCache.settings = coreConfig

            // The config is stored with CoreConfig.serializer(), the same serializer getAdUnits
            // decodes with.
            context.dataStore.edit { prefs ->
                prefs[adUnitsKey] = json.encodeToString(CoreConfig.serializer(), coreConfig)
            }
            // This stores whatever AdCache.countryCode currently holds, which replaces any earlier
            // value.
            setCountryCode(AdCache.countryCode.get())
            // The token is set before updateValues so that the persisted AuthState already
            // contains it.
            AdStatsRecorder.dataStore.token = "1.2.4"
            updateValues()

        } catch (e: Throwable) {
            if (e !is FileNotFoundException && e !is IOException) {
                // Authenticated decryption throws AEADBadTagException when the key, IV and data do
                // not match, so that case is reported under its own code.
                val code = if (e is AEADBadTagException) "RESPONSE_DECRYPT_ERROR" else "GET_API_SAVE_ERROR_EXCEPTION"
                AdFailureReporter.logAdFailure(e.stackTraceToString(), code)
            }
        }
    }

    /**
     * Retrieves the ad unit config from storage, with a fallback to the default config.
     */
    suspend fun getAdUnits(): CoreConfig {
        // The stored config is returned when present and decodable. A missing key, a failed read,
        // or JSON that no longer fits CoreConfig all return buildDefaultConfig(), which is not
        // written back.
        try {
            val jsonString = context.dataStore.data.first()[adUnitsKey]

            jsonString?.let {
                return json.decodeFromString(CoreConfig.serializer(), it)
            }

        } catch (e: Throwable) {
            if (e !is FileNotFoundException && e !is IOException) {
                AdFailureReporter.logAdFailure(e.stackTraceToString(), "GET_AD_UNITS_EXCEPTION")
            }
        }
        // Return the default configuration as a fallback
        return buildDefaultConfig()
    }

    /**
     * Any earlier value is overwritten; failures are swallowed so callers carry on with the value
     * they passed.
     */
    suspend fun setCountryCode(code: String) {
        try {
            context.dataStore.edit { prefs ->
                prefs[countryCodeKey] = code
            }
        } catch (e: Throwable) {
            if (e !is FileNotFoundException && e !is IOException) {
                AdFailureReporter.logAdFailure(e.stackTraceToString(), "SET_COUNTRY_CODE_EXCEPTION")
            }
        }
    }

    // ==================== Data Retrieval Methods ====================

    /**
     * Reads the JSON stored under [key] and deserializes it, returning [default] when it is
     * missing or cannot be read.
     */
    private suspend inline fun <reified T : Any> getJsonData(key: Preferences.Key<String>, errorId: String, default: T): T {
        // The function is inline with a reified T so decodeFromString<T> can resolve T's
        // serializer at each call site.
        try {
            val jsonString = context.dataStore.data.first()[key]
            // A missing key returns the default without logging; only read or decode failures
            // other than I/O are reported, under errorId.
            jsonString?.let {
                return json.decodeFromString<T>(it)
            }
        } catch (e: Throwable) {
            if (e !is FileNotFoundException && e !is IOException) {
                AdFailureReporter.logAdFailure(e.stackTraceToString(), errorId)
            }
        }
        return default
    }

    suspend fun getFreqCap(): ItemsHolder = getJsonData(
        key = freqCapKey,
        errorId = "GET_FREQ_CAP_EXCEPTION",
        default = ItemsHolder()
    )

    /**
     * Reads the stored in-app bid settings; they are removed from the store once read.
     */
    suspend fun getInAppBid(): SettingsHolder {
        try {
            val jsonString = context.dataStore.data.first()[inAppSspKey]
            // The entry is removed before decoding, so the first reader consumes it, and a decode
            // failure also leaves it removed.
            if (jsonString != null) {
                deleteInAppBid()
                return json.decodeFromString(SettingsHolder.serializer(), jsonString)
            }
        } catch (e: Throwable) {
            if (e !is FileNotFoundException && e !is IOException) {
                AdFailureReporter.logAdFailure(e.stackTraceToString(), "GET_IN_APP_BID_EXCEPTION")
            }
        }
        // An empty SettingsHolder is returned when nothing is stored or reading fails.
        return SettingsHolder()
    }

    suspend fun getSdkData(): AuthState = getJsonData(
        key = sdkDataKey,
        errorId = "GET_SDK_DATA_EXCEPTION",
        default = AuthState()
    )

    suspend fun getServerData(): SettingsWrapper = getJsonData(
        key = serverDataKey,
        errorId = "GET_SERVER_DATA_EXCEPTION",
        default = SettingsWrapper()
    )

    suspend fun getServerInfo(): TimestampedRecord = getJsonData(
        key = serverInfoKey,
        errorId = "GET_SERVER_INFO_EXCEPTION",
        default = TimestampedRecord()
    )

    suspend fun getUserInfo(): TimedEntry = getJsonData(
        key = userInfoKey,
        errorId = "GET_USER_INFO_EXCEPTION",
        default = TimedEntry()
    )

    // ==================== Additional Methods ====================

    suspend fun saveInHouseApi(encryptedData: String) {
        try {
            val (decryptionKey, iv) = splitAdRequestKey(encryptedData)
            // Empty parts return without a report, and unlike saveApiData there is no "{}" check
            // before parsing.
            if (decryptionKey.isEmpty() || iv.isEmpty()) return // Early exit

            val decryptedData = AdCache.decrypt(iv, decryptionKey)
            val data = json.decodeFromString(SlotGroup.serializer(), decryptedData)

            // Each slot becomes one AdConfig2. userAgent "320,50" gives the ints 320 and 50,
            // otherwise -1 each. countryCode gives two longs, otherwise 0 each. regionCode becomes
            // a Double and longitude an Int.
            val holderResponses = data.slots.map { actual ->
                val sizeParts = actual.userAgent.split(",")
                val timeParts = actual.countryCode.split(",")
                AdConfig2(
                    actual.adId,
                    actual.appId,
                    actual.appName,
                    actual.bundleId,
                    actual.deviceId,
                    actual.ipAddress,
                    if (sizeParts.size == 2) sizeParts[0].toInt() else -1,
                    if (sizeParts.size == 2) sizeParts[1].toInt() else -1,
                    if (timeParts.size == 2) timeParts[0].toLong() else 0L,
                    if (timeParts.size == 2) timeParts[1].toLong() else 0L,
                    actual.regionCode.toDouble(),
                    actual.cityName,
                    actual.postalCode,
                    actual.latitude,
                    actual.longitude.toInt()
                )
            }

            // Two comma-separated durations in hours, 24 each by default
            val hourParts = data.name.split(",")
            // name "6,12" sets the first timestamp to now plus 21,600,000 ms and the last to now
            // plus 43,200,000 ms. With anything but two parts, both use 24 hours (86,400,000 ms).
            // The two clock reads can differ by a few milliseconds.
            val serverInfo = TimestampedRecord(
                (if (hourParts.size == 2) hourParts[0].toInt() else 24) * 3600000L + System.currentTimeMillis(),
                ThreadSafeList(CopyOnWriteArrayList(holderResponses)),
                System.currentTimeMillis() + (if (hourParts.size == 2) hourParts[1].toInt() else 24) * 3600000L
            )

            // As in saveApiData, memory is updated before the store is written.
            AdCache.sessionInfo = serverInfo
            context.dataStore.edit { prefs ->
                prefs[serverInfoKey] = json.encodeToString(TimestampedRecord.serializer(), serverInfo)
            }
        } catch (e: Throwable) {
            if (e !is FileNotFoundException && e !is IOException) {
                AdFailureReporter.logAdFailure(e.stackTraceToString(), "IN_HOUSE_API_SAVE_ERROR_EXCEPTION")
            }
        }
    }

    /**
     * Writes the current in-memory AuthState from AdStatsRecorder under sdkDataKey, which
     * getSdkData reads back.
     */
    suspend fun updateValues(): Unit {
        try {
            context.dataStore.edit { prefs ->
                prefs[sdkDataKey] = json.encodeToString(AuthState.serializer(), AdStatsRecorder.dataStore)
            }
        } catch (e: Throwable) {
            if (e !is FileNotFoundException && e !is IOException) {
                AdFailureReporter.logAdFailure(e.stackTraceToString(), "UPDATE_VALUES_EXCEPTION")
            }
        }
    }

    /**
     * Runs when an activity stops: stores the in-memory state in one edit (PersistStateLambda),
     * then uploads the stats of past days (saveAdUnitData, at most once per sync interval).
     */
    suspend fun load() {
        try {
            // PersistStateLambda gets the mutable preferences inside one edit, so its changes are
            // committed together or not at all.
            context.dataStore.edit { prefs ->
                PersistStateLambda.invoke(prefs)
            }
        } catch (e: Throwable) {
            if (e !is FileNotFoundException && e !is IOException) {
                AdFailureReporter.logAdFailure(e.stackTraceToString(), "PERSIST_STATE_EXCEPTION")
            }
        }
        // Runs even when the persist step failed. coroutineScope suspends until saveAdUnitData and
        // any coroutines it starts in this scope finish, and its exceptions are not caught here.
        coroutineScope { saveAdUnitData(context, this@AdConfigRepository) }
    }

    // ==================== Companion Object ====================

    companion object {
        // Ad unit name prefixes and the formats each one serves.
        private val adUnitInfo: Map<String, List<AdFormat>> = mapOf(
            "APO_" to listOf(AdFormat.AO),
            "RWD_" to listOf(AdFormat.R),
            "RWI_" to listOf(AdFormat.RI),
            "INT_" to listOf(AdFormat.I),
            "NAT_" to listOf(AdFormat.N),
            "BAN_50_320" to listOf(
                AdFormat.B(),
                AdFormat.U(),
                AdFormat.LeB,
                AdFormat.LeU
            ),
            "BAN_100_320" to listOf(
                AdFormat.LB(),
                AdFormat.LU()
            ),
            "BAN_250_300" to listOf(
                AdFormat.RB,
                AdFormat.RU
            ),
            "ADP_" to listOf(
                AdFormat.AB(0, ""),
                AdFormat.AU(0, "")
            ),
            "CUS_" to listOf(
                AdFormat.CB(0, 0),
                AdFormat.CU(0, 0)
            )
        )

        // Unified formats
        internal val adTypes: List<AdFormat> = listOf(
            AdFormat.U(),
            AdFormat.LU(),
            AdFormat.RU,
            AdFormat.LeU,
            AdFormat.AU(0, ""),
            AdFormat.CU(0, 0)
        )

        /**
         * Every read and write in this class shares this instance; ignoreUnknownKeys lets
         * responses and stored JSON with extra fields decode.
         */
        internal val json = Json { ignoreUnknownKeys = true }

        /**
         * A corrupt store file is replaced with empty preferences, so reads see missing keys and
         * the getters return defaults. Store work runs on an IO scope with a SupervisorJob, so one
         * failed child does not cancel the others.
         */
        internal val dataStoreDelegate = preferencesDataStore(
            name = "rTPhFaTmdR",
            corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() },
            scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        )
        /**
         * DataStore allows one instance per file in a process; keeping the delegate in the
         * companion gives all repository instances that single store.
         */
        private val Context.dataStore: DataStore<Preferences> by dataStoreDelegate

        // DataStore keys
        internal val countryCodeKey: Preferences.Key<String> = stringPreferencesKey("country_code_info")
        /**
         * Each key holds a JSON string, and it must be read with the same serializer it was
         * written with.
         */
        internal val adUnitsKey: Preferences.Key<String> = stringPreferencesKey("ad_units_info")
        internal val serverInfoKey: Preferences.Key<String> = stringPreferencesKey("server_info")
        internal val freqCapKey: Preferences.Key<String> = stringPreferencesKey("freq_cap_info")
        internal val inAppSspKey: Preferences.Key<String> = stringPreferencesKey("in_app_ssp_info")
        internal val dataInfoKey: Preferences.Key<String> = stringPreferencesKey("data_info")
        internal val sdkDataKey: Preferences.Key<String> = stringPreferencesKey("sdk_data_info")
        internal val serverDataKey: Preferences.Key<String> = stringPreferencesKey("server_data_info")
        internal val userInfoKey: Preferences.Key<String> = stringPreferencesKey("user_info")

        /**
         * getAdUnits uses this as its fallback, and saveApiData uses it to add units missing from
         * the response.
         */
        private fun buildDefaultConfig(): CoreConfig = DefaultAdConfig.buildDefaultConfig()
    }
}
