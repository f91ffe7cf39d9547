/*
 * Gathers device, locale, network and advertising details into one Device and stores it as
 * RequestDefaults.device, which buildBidRequest sends with every bid. collect is a suspend
 * function: most lookups run on the caller's dispatcher, and only the user agent is read on the
 * main thread. Nearly every lookup falls back to null or an empty value on failure, so a missing
 * permission or service leaves fields empty instead of aborting. onComplete runs last, after the
 * assignment.
 */
package app.bidrequest

import android.annotation.SuppressLint
import android.content.Context
import android.app.UiModeManager
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.webkit.WebSettings
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import app.util.NetworkUtils
import app.tracking.ImpressionTrackerRegistry
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tech.jalvalor.cracklertbsdk.core.data.network.model.request.Device
import tech.jalvalor.cracklertbsdk.core.data.network.model.request.Geo

// Collects device information into RequestDefaults.device, then runs onComplete.
class DeviceInfoCollector(
    private val appContext: Context,
    private val onComplete: Runnable
) {
    @SuppressLint("MissingPermission")
    suspend fun collect() {
        val ctx = appContext

        // 1) AdvertisingId
        val adInfo = try {
            // On failure adInfo is null, which later yields lmt 0 and an empty advertising id.
            AdvertisingIdClient.getAdvertisingIdInfo(ctx)
        } catch (_: Throwable) {
            null
        }

        // 2) TelephonyManager
        val telephony = try {
            ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        } catch (_: Throwable) {
            null
        }

        // 3) country (ISO3)
        val countryIso3 = try {
            // networkCountryIso is a two-letter code that can be empty, and the default locale's
            // country is the fallback. isO3Country turns "us" into "USA"; an unknown code throws,
            // leaving an empty country.
            val iso = telephony?.networkCountryIso.orEmpty()
            if (iso.isEmpty()) Locale.getDefault().isO3Country
            else Locale(
                "", iso
            ).isO3Country
        } catch (_: Throwable) {
            ""
        }

        // 4) userAgent (read on the main thread)
        val userAgent = withContext(Dispatchers.Main) {
            try {
                val ua = WebSettings.getDefaultUserAgent(ctx)
                if (ua.isEmpty()) System.getProperty("http.agent").orEmpty() else ua
            } catch (_: Throwable) {
                System.getProperty("http.agent").orEmpty()
            }
        }

        // 5) resources/display
        val dm: DisplayMetrics = ctx.resources.displayMetrics

        // 6) androidId (SecureId)
        val androidId = try {
            Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
        } catch (_: Throwable) {
            ""
        }

        // 7) geo
        val utcOffsetMinutes = run {
            val tz = TimeZone.getDefault()
            // Uses the offset at the current instant, so daylight saving is included; UTC+5:30
            // gives 19,800,000 ms, which is 330 minutes.
            tz.getOffset(Calendar.getInstance(tz).timeInMillis) / 60000
        }
        val geo = Geo(countryIso3, utcOffsetMinutes)

        // 8) lmt
        val lmt = if (adInfo != null && adInfo.isLimitAdTrackingEnabled) 1 else 0

        // 9) deviceType
        val isTv = ctx.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK) ||
                try {
                    // Leanback support alone marks a TV; otherwise the UI mode is checked, and a
                    // failure there counts as not a TV.
                    val uiModeMgr = ctx.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                    uiModeMgr.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
                } catch (_: Throwable) {
                    false
                }

        val screenLayout = ctx.resources.configuration.screenLayout
        // Masking keeps only the size bits, so large and xlarge screens both count as large.
        val isLarge = (screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE

        // The checks run in order, so a large-screen TV still gets 3.
        val deviceType = when {
            isTv -> 3
            isLarge -> 5
            else -> 4
        }

        // 10) fields
        val model = Build.MODEL ?: ""
        val brand = Build.BRAND ?: ""
        val os = "Android"
        val osv = Build.VERSION.RELEASE ?: ""
        val hwv = Build.HARDWARE ?: ""

        val h = dm.heightPixels
        val w = dm.widthPixels
        val ppi = dm.densityDpi
        val pxRatio = dm.density

        val connectionType = NetworkUtils.getConnectionType(ctx)

        val carrier = "" +
                (telephony?.networkOperatorName.orEmpty())

        val lang = Locale.getDefault().language ?: ""

        // Built from the configuration's numeric codes; mcc 310 and mnc 260 give "310-260".
        val mccmnc = "" +
                ctx.resources.configuration.mcc + "-" + ctx.resources.configuration.mnc

        val gpsAdid = adInfo?.id.orEmpty()

        // Both digests are of the same androidId, which is empty when it could not be read.
        val sha1Id = NetworkUtils.hashDeviceId(ctx, androidId, "SHA-1")
        val md5Id = NetworkUtils.hashDeviceId(ctx, androidId, "MD5")

        // This is a snapshot at collect time; buildBidRequest overwrites it with the current value
        // on each request.
        val crackleId = ImpressionTrackerRegistry.crackleId.get()

        // 11) build
        RequestDefaults.device = Device(
            geo,
            0,
            lmt,
            userAgent,
            deviceType,
            brand,
            model,
            os,
            osv,
            hwv,
            h,
            w,
            ppi,
            pxRatio,
            1,
            lang,
            carrier,
            mccmnc,
            connectionType,
            gpsAdid,
            sha1Id,
            md5Id,
            RequestDefaults.deviceExtensions,
            crackleId
        )

        // Runs only after RequestDefaults.device is assigned; if a step outside a try throws
        // first, onComplete never runs.
        onComplete.run()
    }
}
