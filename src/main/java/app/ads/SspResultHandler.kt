/*
 * Continues a banner load once `AdDetails` arrive, by calling `AdLoader2.loadBannerFromSsp` for
 * the captured SSP. The incoming details are passed whole and also as their `i` and `p` fields.
 * They are followed by the first list of `sspProvider` and a literal `true`. The shared
 * `loadingFlag` and both callbacks go on unchanged, so the loader uses the caller's state.
 */
package app.ads

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.core.AdConfig2
import tech.jalvalor.core_sdk.core.AdDetails
import tech.jalvalor.core_sdk.core.AdFormat
import tech.jalvalor.core_sdk.core.AdUnitInfo
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.ssp.SSP

class SspResultHandler(
    private val sspProvider: Pair<List<String>, List<*>>,
    private val ssp: SSP,
    private val context: Context,
    private val loadingFlag: AtomicBoolean,
    private val adConfig: AdUnitInfo,
    private val sspList: List<AdFormat>,
    private val placement: String,
    private val listener: CrackleAdViewAdListener?,
    private val price: Double,
    private val isPreload: Boolean,
    private val onShown: () -> Unit,
    private val onFailed: () -> Unit,
    private val index: Int,
    private val maxAttempts: Int,
    private val priority: Int,
    private val isMediation: Boolean,
    private val networkName: String,
    private val retryCount: Int,
    private val adSettings: AdConfig2?,
) : Function1<AdDetails, Unit> {
    /**
     * The first list of `sspProvider` is handed on as the loader's SSP list.
     */
    override fun invoke(p1: AdDetails) {
        // `p1.i` and `p1.p` are read from the incoming details at call time, so they reflect what
        // this callback received, not the constructor state.
        AdLoader2.loadBannerFromSsp(
            ssp,
            context,
            loadingFlag,
            adConfig,
            sspList,
            placement,
            listener,
            price,
            isPreload,
            onShown,
            onFailed,
            index,
            maxAttempts,
            priority,
            isMediation,
            networkName,
            retryCount,
            adSettings,
            p1.i,
            p1.p,
            p1,
            sspProvider.first,
            true,
        )
    }
}
