/*
 * Builds and sends bid requests for ad placements, and reports errors to a backend in the
 * background. buildBidRequest reads the shared device, user, app and regulation data from
 * RequestDefaults and refreshes per-request fields. It folds in impression and click counters from
 * ImpressionTrackerRegistry and hands the request to BidRequestSender. Any failure while building
 * goes to logError, which queues an ErrorLog and launches a send of the whole queue on the process
 * lifecycle scope. DeviceInfoCollector.collect fills RequestDefaults.device, so a request built
 * before that finishes ends in the error path.
 */
package app.bidrequest

import android.content.Context
import android.os.Build
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.util.NetworkUtils
import app.tracking.ImpressionTrackerRegistry
import app.bid.BidRequestSender
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.cracklertbsdk.AdSize
import tech.jalvalor.cracklertbsdk.CrackleRtbSdk
import tech.jalvalor.cracklertbsdk.core.data.network.model.request.Banner
import tech.jalvalor.cracklertbsdk.core.data.network.model.request.BannerFormat
import tech.jalvalor.cracklertbsdk.core.data.network.model.request.BidRequest
import tech.jalvalor.cracklertbsdk.core.data.network.model.request.ErrorLog
import tech.jalvalor.cracklertbsdk.core.data.network.model.request.Impression
import tech.jalvalor.cracklertbsdk.network.ApiClient
import tech.jalvalor.cracklertbsdk.network.DataState

object BidRequestManager {
    /**
     * Gates only logError here: when false, errors are dropped before being queued and nothing is
     * sent.
     */
    val enabled = AtomicBoolean(true)
    /**
     * Pending error logs. Entries stay until a send returns non-null data, so logs from failed
     * sends go out again with the next logError call.
     */
    private val errorLogs =
        Collections.synchronizedList(mutableListOf<ErrorLog>())

    /**
     * If a pingUrl is given, requests it with GET in the background.
     * The response is ignored; failures are logged.
     */
    fun checkPingUrl(pingUrl: String?) {
        if (pingUrl.isNullOrEmpty()) return

        // Runs on the process-wide lifecycle scope with the IO dispatcher, so the request outlives
        // the caller and does not block it. The ping URL is passed as the bidId of any logged
        // error.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            try {
                ApiClient.request(pingUrl, "GET")
            } catch (throwable: Throwable) {
                logError(pingUrl, throwable.toString(), "PING_URL_EXCEPTION")
            }
        }
    }

    fun logError(
        bidId: String,
        errorMessage: String,
        type: String
    ) {
        if (!enabled.get()) return
        // Adding under the list's own lock keeps it consistent with the removeAll in the send
        // coroutine.
        synchronized(errorLogs) {
            val packageName = ImpressionTrackerRegistry.packageName
            errorLogs.add(
                ErrorLog(
                    bidId = bidId,
                    packageName = packageName.get(),
                    error = errorMessage,
                    errorType = type
                )
            )
        }
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Takes a snapshot so the entries sent are exactly the ones later removed; logs
                // added meanwhile stay queued.
                val logsToSend = errorLogs.toList()
                val response = BidRequestSender.sendErrorLogs(logsToSend)
                // Non-null data counts as success. On an error state or an exception, the snapshot
                // stays in the list.
                if (response.data != null) {
                    synchronized(errorLogs) {
                        errorLogs.removeAll(logsToSend)
                    }
                }
            } catch (_: Throwable) {
                // do nothing
            }
        }
    }

    suspend fun buildBidRequest(
        context: Context,
        adUnitId: String,
        bidFloor: Double,
        placementId: Int,
        adSizes: List<AdSize>?
    ): DataState<String> {
        // Any throwable below, including an uninitialized RequestDefaults property, ends in the
        // catch, which logs it against adUnitId and returns an error state.
        try {
            // Requests are refused without sending when the reported OS version string is in this
            // list, when the advertising ID matches the fixed value checked below, or when the
            // running API level is below 29.
            if (RequestDefaults.device.osv in listOf(
                    "9",
                    "9.1.0",
                    "9.0",
                    "8.1.0",
                    "8.0.0",
                    "7.1.2",
                    "7.1.1",
                    "7.1",
                    "7",
                    "6.0.1",
                    "6",
                    "5.1.1",
                    "5.1",
                    "5.0.2",
                    "5.0.1",
                    "5"
                )
            ) {
                return DataState.error("")
            } else if (RequestDefaults.device.ifa == "00000000-0000-0000-0000-000000000000") {
                return DataState.error("")
            } else if (Build.VERSION.SDK_INT < 29) {
                return DataState.error("")
            }

            // Connection type and crackleId are refreshed for every request, since they can change
            // after DeviceInfoCollector filled the device.
            RequestDefaults.device.connectionType =
                NetworkUtils.getConnectionType(context)
            RequestDefaults.device.crackleId = ImpressionTrackerRegistry.crackleId.get()

            RequestDefaults.deviceExtensions.apply {

                // placementId is a 1-based ad format ordinal
                val (depth, clicks) = when (placementId) {
                    // Each placementId from 1 to 4 reads its own impression and click counters;
                    // any other value gives zero depth and zero clicks.
                    1 -> Pair(
                        ImpressionTrackerRegistry.impressionCount1.get(),
                        ImpressionTrackerRegistry.clickCount1.get()
                    )

                    2 -> Pair(
                        ImpressionTrackerRegistry.impressionCount2.get(),
                        ImpressionTrackerRegistry.clickCount2.get()
                    )

                    3 -> Pair(
                        ImpressionTrackerRegistry.impressionCount3.get(),
                        ImpressionTrackerRegistry.clickCount3.get()
                    )

                    4 -> Pair(
                        ImpressionTrackerRegistry.impressionCount4.get(),
                        ImpressionTrackerRegistry.clickCount4.get()
                    )

                    else -> Pair(0, 0)
                }

                impressionDepth = depth
                // With depth 0 there is no rate, so adCTR is 0. For example, 3 clicks over 60
                // impressions gives 0.05.
                adCTR = if (depth != 0) clicks.toFloat() / depth.toFloat() else 0f
            }

            // The impression id comes from a shared counter incremented before use, so the first
            // request in a process gets "1" and each later one a new value.
            val bidRequest = BidRequest(
                device = RequestDefaults.device,
                user = RequestDefaults.user,
                app = RequestDefaults.app,

                imp = Impression(
                    // Unique Request ID
                    id = ImpressionTrackerRegistry.requestCounter.incrementAndGet().toString(),
                    banner = adSizes?.let {
                        // The first size sets the banner's main width and height, while every
                        // size, that one included, is listed as a format. Null adSizes leaves
                        // banner null, and an empty list throws into the catch.
                        Banner(
                            width = adSizes[0].width,
                            height = adSizes[0].height,
                            format = it.map { size ->
                                BannerFormat(
                                    width = size.width,
                                    height = size.height
                                )
                            }
                        )
                    },
                    tagid = adUnitId,
                    bidfloor = bidFloor,
                    bidfloorcur = "USD",
                    displaymanagerver = "2.2.18"
                ),
                // COPPA is read for each request, so a setCoppa made after init reaches the next one.
                regs = RequestDefaults.regulation.copy(coppa = CrackleRtbSdk.coppa.get()),
                omidFlag = CrackleRtbSdk.cracklertbsdkEnabled.get(),
                omidVersion = "1.5.2",
                cur = "USD",
                tMax = 500
            )

            // The sender's DataState is returned as is, so callers see its success or error
            // unchanged.
            return BidRequestSender.sendBidRequest(
                adFormatType = placementId,
                request = bidRequest
            )
        } catch (throwable: Throwable) {
            logError(
                bidId = adUnitId,
                errorMessage = throwable.toString(),
                type = "GENERATING_BID_REQUEST_EXCEPTION"
            )
            return DataState.error("")
        }
    }
}
