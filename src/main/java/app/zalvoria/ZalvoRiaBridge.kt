/*
 * Connects the SDK to a separately loaded plugin object that it reaches only through reflection.
 * The constructor resolves the plugin's public methods, registers for one config delivery,
 * installs a `java.lang.reflect.Proxy` callback, and asks the plugin to initialize. The plugin
 * calls back through proxy instances; the companion's dispatch functions route each call by method
 * name to this bridge or to a `DemandViewCallback`. Classic units added through `addClassicUnit`
 * wait in a queue until the init result arrives, and web view managers are kept by integer key so
 * that supply feature events from the plugin can find them. Most public calls log failures and
 * return a fallback value instead of throwing.
 */
package app.zalvoria

import config.ConfigManager
import kusto.KustoEvent
import listeners.ConfigListener
import supply.FeatureEventSender
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.WebView
import com.taboola.android.R
import com.taboola.android.TBLClassicUnit
import com.taboola.android.Taboola
import com.taboola.android.tblweb.TBLWebViewManager
import com.taboola.android.utils.Logger
import com.taboola.android.utils.toLogString
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import org.json.JSONObject

/**
 * The plugin is typed `Any`, so every call goes through the methods of its runtime class, and that
 * class must expose public methods with exactly the parameter types used below.
 */
internal class ZalvoRiaBridge(
    serviceLoadedPlugin: Any,
    context: Context,
    tblConfigManager: ConfigManager,
) : ConfigListener {

    companion object {
        /**
         * This is the simple name of the companion's own class, which is `Companion`, not the
         * outer class name.
         */
        private val LOG_TAG = Companion::class.java.simpleName

        /**
         * Handles calls on the TaboolaZalvoRiaCallback proxy by method name. Missing or mistyped
         * arguments fall back to defaults instead of throwing, and names not listed here return
         * null.
         */
        private fun dispatchZalvoRiaEvent(
            bridge: ZalvoRiaBridge,
            proxy: Any?,
            method: Method,
            args: Array<Any?>?,
        ): Any? {
            return when (method.name) {
                "sendLog" -> {
                    // `Proxy` passes a null argument array for calls that take no arguments, so
                    // each read goes through `getOrNull` and a safe cast. For example,
                    // `sendLog(null, "WARN", "x")` logs "x" at warn level under `LOG_TAG`.
                    val tag = args?.getOrNull(0) as? String ?: LOG_TAG
                    val level = args?.getOrNull(1) as? String ?: "VERBOSE"
                    val message = args?.getOrNull(2) as? String
                    if (!message.isNullOrBlank()) {
                        // Levels match only these exact upper-case strings, so "warn" or any
                        // unknown level is logged as verbose.
                        when (level) {
                            "DEBUG" -> Logger.debug(tag, message)
                            "INFO" -> Logger.info(tag, message)
                            "WARN" -> Logger.warn(tag, message)
                            "ERROR" -> Logger.error(tag, message)
                            else -> Logger.verbose(tag, message)
                        }
                        Unit
                    } else {
                        null
                    }
                }
                "sendKustoEvent" -> {
                    // A missing or non-string payload is still forwarded, as an empty string.
                    val data = args?.getOrNull(0) as? String ?: ""
                    bridge.sendKustoEvent(data)
                    null
                }
                "sendSupplyFeatureEvent" -> {
                    // When the key is missing or not an `Int`, it becomes -1, which normally finds
                    // no registered manager and only produces a debug log.
                    val webViewHashCode = args?.getOrNull(0) as? Int ?: -1
                    val eventJson = args?.getOrNull(1) as? String ?: ""
                    val thirdPartyDsp = args?.getOrNull(2) as? String
                    val rawBiddingOpportunity = args?.getOrNull(3) as? String
                    bridge.sendSupplyFeatureEvent(
                        webViewHashCode,
                        eventJson,
                        thirdPartyDsp,
                        rawBiddingOpportunity,
                    )
                    null
                }
                else -> null
            }
        }

        /**
         * Returns whatever the matching `DemandViewCallback` method returns, so that value goes
         * back to the plugin as the proxy call's result. Unknown method names return null.
         */
        private fun dispatchDemandViewEvent(
            tblDemandViewCallback: DemandViewCallback,
            proxy: Any?,
            method: Method,
            args: Array<Any?>?,
        ): Any? {
            return when (method.name) {
                "onAdLoadedSuccessfully" -> {
                    // The view is null when the argument is absent or is not a `View`.
                    val view = args?.getOrNull(0) as? View
                    tblDemandViewCallback.onAdLoadedSuccessfully(view)
                }
                "onAdLoadedFailure" -> {
                    val reason = args?.getOrNull(0) as? String ?: ""
                    tblDemandViewCallback.onAdLoadedFailure(reason)
                }
                "onAdClicked" -> {
                    val redirectUrl = args?.getOrNull(0) as? String ?: ""
                    tblDemandViewCallback.onAdClicked(redirectUrl)
                }
                "onAdVisible" -> tblDemandViewCallback.onAdVisible()
                "onThirdPartyDemandLostAuction" -> tblDemandViewCallback.onThirdPartyDemandLostAuction()
                else -> null
            }
        }

        /**
         * Recognizes only `onThirdPartyInitialization`. A missing or non-boolean flag counts as a
         * failed init, but the queued units are still released.
         */
        private fun dispatchDemandInitEvent(
            bridge: ZalvoRiaBridge,
            proxy: Any?,
            method: Method,
            args: Array<Any?>?,
        ): Any? {
            return when (method.name) {
                "onThirdPartyInitialization" -> {
                    val success = args?.getOrNull(0) as? Boolean ?: false
                    bridge.onThirdPartyInitialized(success)
                    Unit
                }
                else -> null
            }
        }
    }

    // Plugin methods resolved by reflection
    private lateinit var setAudienceNetworkApplicationIdMethod: Method
    /**
     * These are all assigned in `loadPluginMethods`, which runs in the constructor, except
     * `setZalvoRiaCallbackMethod`, which is assigned only if `setupPluginCallback` gets that far.
     */
    private lateinit var getAudienceNetworkApplicationIdMethod: Method
    private lateinit var getAudienceNetworkBiddingTokenMethod: Method
    private lateinit var enableThirdPartyDemandDebugModeMethod: Method
    private lateinit var isThirdPartyDemandDebugModeEnabledMethod: Method
    private lateinit var getThirdPartyDemandDebugParametersMethod: Method
    private lateinit var getThirdPartyDemandRtbMatchKeyMethod: Method
    private lateinit var getThirdPartyDemandRtbTagKeyMethod: Method
    private lateinit var removeUnitFromDemandManagerMethod: Method
    private lateinit var didAudienceNetworkInitializeMethod: Method
    private lateinit var loadBannerAdMethod: Method
    private lateinit var onConfigReceivedMethod: Method
    private lateinit var isThirdPartyEnabledForPlacementMethod: Method
    private lateinit var setZalvoRiaCallbackMethod: Method
    private lateinit var createWrapContentLayoutParamsMethod: Method
    /**
     * Three states: null until the plugin reports, then the reported result. It is volatile
     * because the plugin's callback thread writes it and callers of `isThirdPartyInitialized` may
     * read it from other threads.
     */
    @Volatile
    private var thirdPartyInitialized: Boolean? = null
    private val pluginInstance: Any = serviceLoadedPlugin
    private val configManager: ConfigManager = tblConfigManager
    /**
     * Holds units waiting for the init result. It is a concurrent queue so that adds and the drain
     * in `onThirdPartyInitialized` can run on different threads.
     */
    private val unitQueue = ConcurrentLinkedQueue<TBLClassicUnit>()
    /**
     * Filled by `registerDemandAdLoadedListener`, read by `sendSupplyFeatureEvent` using the key
     * the plugin sends back, and cleared by `removeWebViewManager`. A later registration under the
     * same key replaces the earlier manager.
     */
    private val webViewManagers: ConcurrentHashMap<Int, TBLWebViewManager> = ConcurrentHashMap()
    private val featureEventSender = FeatureEventSender()

    /**
     * Only `loadPluginMethods` can throw out of the constructor; each later step catches and logs
     * its own exceptions.
     */
    init {
        // Registered once the plugin methods are resolved and before the remaining setup, so the
        // config arriving during that setup still reaches onConfigReceived.
        loadPluginMethods()
        configManager.addListener(this)
        // The log and event proxy is installed before initialization is requested.
        setupPluginCallback()
        initAudienceNetwork(context)
    }

    /**
     * `getMethod` matches public methods, inherited ones included, by name and exact parameter
     * types. A missing method raises `NoSuchMethodException`, which is not caught here and
     * therefore makes construction fail.
     */
    private fun loadPluginMethods() {
        did_audience_network_initialize@ run {
            didAudienceNetworkInitializeMethod = pluginInstance.javaClass.getMethod("didAudienceNetworkInitialize")
        }

        set_audience_network_application_id@ run {
            setAudienceNetworkApplicationIdMethod = pluginInstance.javaClass
                .getMethod("setAudienceNetworkApplicationId", String::class.java)
        }

        get_audience_network_bidding_token@ run {
            getAudienceNetworkBiddingTokenMethod = pluginInstance.javaClass
                .getMethod("getAudienceNetworkBiddingToken", Context::class.java)
        }

        get_audience_network_application_id@ run {
            getAudienceNetworkApplicationIdMethod = pluginInstance.javaClass
                .getMethod("getAudienceNetworkApplicationId")
        }

        enable_third_party_demand_debug_mode@ run {
            enableThirdPartyDemandDebugModeMethod = pluginInstance.javaClass
                .getMethod("enableThirdPartyDemandDebugMode")
        }

        is_third_party_demand_debug_mode_enabled@ run {
            isThirdPartyDemandDebugModeEnabledMethod = pluginInstance.javaClass
                .getMethod("isThirdPartyDemandDebugModeEnabled")
        }

        get_third_party_demand_debug_parameters@ run {
            getThirdPartyDemandDebugParametersMethod = pluginInstance.javaClass
                .getMethod("getThirdPartyDemandDebugParameters", String::class.java)
        }

        get_third_party_demand_rtb_match_key@ run {
            getThirdPartyDemandRtbMatchKeyMethod = pluginInstance.javaClass
                .getMethod("getThirdPartyDemandRtbMatchKey")
        }

        get_third_party_demand_rtb_tag_key@ run {
            getThirdPartyDemandRtbTagKeyMethod = pluginInstance.javaClass
                .getMethod("getThirdPartyDemandRtbTagKey", String::class.java)
        }

        remove_unit_from_demand_manager@ run {
            removeUnitFromDemandManagerMethod = pluginInstance.javaClass
                .getMethod("removeUnitFromDemandManager", Integer.TYPE)
        }

        load_banner_ad@ run {
            loadBannerAdMethod = pluginInstance.javaClass.getMethod(
                "loadBannerAd",
                WebView::class.java,
                String::class.java,
                String::class.java,
            )
        }

        on_config_received@ run {
            onConfigReceivedMethod = pluginInstance.javaClass
                .getMethod("onConfigReceived", JSONObject::class.java)
        }

        is_third_party_enabled_for_placement@ run {
            isThirdPartyEnabledForPlacementMethod = pluginInstance.javaClass
                .getMethod("isThirdPartyEnabledForPlacement", String::class.java)
        }

        create_wrap_content_layout_params@ run {
            createWrapContentLayoutParamsMethod = pluginInstance.javaClass.getMethod(
                "createWrapContentLayoutParamsBasedOnParentView",
                ViewParent::class.java,
            )
        }
    }

    /**
     * Loads the callback interface by name and gives the plugin a proxy whose every call goes to
     * `dispatchZalvoRiaEvent`. If any step fails, the error is logged and the bridge works without
     * plugin logs or events.
     */
    private fun setupPluginCallback() {
        try {
            val callbackClass = Class.forName(
                "com.taboola.taboola_meta.TaboolaZalvoRiaCallback",
            )
            val proxy = Proxy.newProxyInstance(
                callbackClass.classLoader,
                arrayOf(callbackClass),
            ) { proxyInstance, method, args ->
                dispatchZalvoRiaEvent(this@ZalvoRiaBridge, proxyInstance, method, args)
            }

            setZalvoRiaCallbackMethod = pluginInstance.javaClass
                .getMethod("setTBLZalvoRiaCallback", callbackClass)
            setZalvoRiaCallbackMethod.invoke(pluginInstance, proxy)
        } catch (e: Exception) {
            Logger.error(LOG_TAG, "Failed to setup plugin callback: ${e.toLogString()}")
        }
    }

    /**
     * The plugin reports the init result through a proxy of this second interface; the report
     * reaches `onThirdPartyInitialized` via `dispatchDemandInitEvent`. If this call throws, no
     * report arrives, `thirdPartyInitialized` stays null and queued units keep waiting.
     */
    private fun initAudienceNetwork(context: Context) {
        try {
            val callbackClass = Class.forName(
                "com.taboola.taboola_meta.TaboolaMetaDemandInitCallback",
            )
            val unitProxy = Proxy.newProxyInstance(
                callbackClass.classLoader,
                arrayOf(callbackClass),
            ) { unitProxy, method, args ->
                dispatchDemandInitEvent(this@ZalvoRiaBridge, unitProxy, method, args)
            }

            // The third argument is the fixed string literal below, passed as-is.
            pluginInstance.javaClass
                .getMethod(
                    "initAudienceNetwork",
                    Context::class.java,
                    callbackClass,
                    String::class.java,
                )
                .invoke(pluginInstance, context, unitProxy, "4.0.23")
        } catch (e: Exception) {
            Logger.error(LOG_TAG, e.toLogString())
        }
    }

    /**
     * Wraps the raw string in a `KustoEvent` and sends it with no callback. Nothing is sent, and
     * nothing is logged, when the network manager or its handler is null.
     */
    private fun sendKustoEvent(data: String) {
        try {
            val tblNetworkManager = Taboola.getTBLImpl().getNetworkManager()
            tblNetworkManager?.kustoHandler?.sendEventToKusto(
                KustoEvent(data),
                null,
            )
        } catch (e: Exception) {
            Logger.error(LOG_TAG, "Failed to send Kusto event: ${e.toLogString()}")
        }
    }

    /**
     * Looks up the manager registered under the given key. With no match, the event is dropped
     * after a debug log; sending errors are logged, not thrown.
     */
    private fun sendSupplyFeatureEvent(
        webViewHashCode: Int,
        eventJson: String,
        thirdPartyDsp: String?,
        rawBiddingOpportunity: String?,
    ) {
        try {
            val tblWebViewManager = webViewManagers[webViewHashCode]
            tblWebViewManager
                ?.let { featureEventSender.sendEvent(it, eventJson, thirdPartyDsp, rawBiddingOpportunity) }
                ?: run {
                    Logger.debug(LOG_TAG, "TBLWebViewManager not found for webViewHashCode: $webViewHashCode")
                }
        } catch (e: Exception) {
            Logger.error(LOG_TAG, "Failed to send supply feature event: ${e.toLogString()}")
        }
    }

    /**
     * Failures inside the reflective call arrive wrapped and are logged, so callers never see
     * them.
     */
    fun setAudienceNetworkApplicationId(audienceNetworkApplicationId: String) {
        try {
            if (::setAudienceNetworkApplicationIdMethod.isInitialized) {
                setAudienceNetworkApplicationIdMethod.invoke(pluginInstance, audienceNetworkApplicationId)
            }
        } catch (e: Exception) {
            Logger.error(LOG_TAG, e.toLogString())
        }
    }

    /**
     * A null manager leaves any existing map entry untouched. Each call builds a new proxy that
     * wraps the given callback and registers it with the plugin under the same integer key used
     * for the map.
     */
    fun registerDemandAdLoadedListener(
        webViewManagerHashcode: Int,
        tblDemandViewCallback: DemandViewCallback,
        tblWebViewManager: TBLWebViewManager?,
    ) {
        try {
            if (tblWebViewManager != null) {
                webViewManagers[webViewManagerHashcode] = tblWebViewManager
            }

            val callbackClass = Class.forName(
                "com.taboola.taboola_meta.TaboolaMetaDemandCallback",
            )
            val proxy = Proxy.newProxyInstance(
                callbackClass.classLoader,
                arrayOf(callbackClass),
            ) { proxyInstance, method, args ->
                dispatchDemandViewEvent(tblDemandViewCallback, proxyInstance, method, args)
            }

            // `Int::class.java` is the primitive `int` class, so it matches a plugin parameter
            // declared as `int`.
            pluginInstance.javaClass
                .getMethod(
                    "setTBLDemandAdLoadedListener",
                    Int::class.java,
                    callbackClass,
                )
                .invoke(pluginInstance, webViewManagerHashcode, proxy)
        } catch (e: Exception) {
            Logger.error(LOG_TAG, e.toLogString())
        }
    }

    /**
     * Unregisters first, so at most one config reaches the plugin, and removal happens even if the
     * reflective call fails.
     */
    override fun onConfigReceived() {
        configManager.removeListener(this)
        try {
            if (::onConfigReceivedMethod.isInitialized) {
                onConfigReceivedMethod.invoke(pluginInstance, configManager.getConfig())
            }
        } catch (e: Exception) {
            Logger.error(LOG_TAG, e.toLogString())
        }
    }

    /**
     * On a config error the bridge also stops listening, so no later config is forwarded to the
     * plugin.
     */
    override fun onError(errorMessage: String?) {
        configManager.removeListener(this)
    }

    fun addClassicUnit(unit: TBLClassicUnit) {
        // Units added after the queue has been drained are not fetched unless
        // `onThirdPartyInitialized` runs again.
        unitQueue.add(unit)
    }

    /**
     * A null result or one that is not `LayoutParams` also throws in the cast and takes the
     * fallback of full width and wrap-content height.
     */
    fun createWrapContentLayoutParams(viewParent: ViewParent?): ViewGroup.LayoutParams =
        try {
            createWrapContentLayoutParamsMethod.invoke(pluginInstance, viewParent) as ViewGroup.LayoutParams
        } catch (e: Exception) {
            Logger.error(LOG_TAG, e.toLogString())
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }

    fun enableThirdPartyDemandDebugMode() {
        try {
            if (::enableThirdPartyDemandDebugModeMethod.isInitialized) {
                enableThirdPartyDemandDebugModeMethod.invoke(pluginInstance)
            }
        } catch (e: Exception) {
            Logger.error(LOG_TAG, e.toLogString())
        }
    }

    /**
     * A null or non-string result throws in the cast, so callers get an empty string rather than
     * an exception.
     */
    fun getAudienceNetworkApplicationId(): String {
        return try {
            getAudienceNetworkApplicationIdMethod.invoke(pluginInstance) as String
        } catch (e: Exception) {
            Logger.error(LOG_TAG, e.toLogString())
            ""
        }
    }

    /**
     * Uses the same fallback as the application id: any failure, including a bad result type,
     * returns an empty string.
     */
    fun getAudienceNetworkBiddingToken(context: Context): String {
        return try {
            getAudienceNetworkBiddingTokenMethod.invoke(pluginInstance, context) as String
        } catch (e: Exception) {
            Logger.error(LOG_TAG, e.toLogString())
            ""
        }
    }

    /**
     * Only a `HashMap` result passes through; a null result or any other `Map` type gives a new
     * empty map, as does any exception.
     */
    fun getThirdPartyDemandDebugParameters(publisherName: String): HashMap<*, *> {
        return try {
            val result = getThirdPartyDemandDebugParametersMethod.invoke(pluginInstance, publisherName)
            if (result is HashMap<*, *>) {
                result
            } else {
                HashMap<String, String>()
            }
        } catch (e: Exception) {
            Logger.error(LOG_TAG, e.toLogString())
            HashMap<String, String>()
        }
    }

    /**
     * Uses the same `HashMap`-or-empty rule as `getThirdPartyDemandDebugParameters`, with no
     * argument.
     */
    fun getThirdPartyDemandRtbMatchKey(): HashMap<*, *> {
        return try {
            val result = getThirdPartyDemandRtbMatchKeyMethod.invoke(pluginInstance)
            if (result is HashMap<*, *>) {
                result
            } else {
                HashMap<String, String>()
            }
        } catch (e: Exception) {
            Logger.error(LOG_TAG, e.toLogString())
            HashMap<String, String>()
        }
    }

    /**
     * Uses the same `HashMap`-or-empty rule, with the publisher name forwarded as the single
     * argument.
     */
    fun getThirdPartyDemandRtbTagKey(publisherName: String): HashMap<*, *> {
        return try {
            val result = getThirdPartyDemandRtbTagKeyMethod.invoke(pluginInstance, publisherName)
            if (result is HashMap<*, *>) {
                result
            } else {
                HashMap<String, String>()
            }
        } catch (e: Exception) {
            Logger.error(LOG_TAG, e.toLogString())
            HashMap<String, String>()
        }
    }

    /**
     * A null or non-boolean result throws in the cast and is reported as false.
     */
    fun isThirdPartyDemandDebugModeEnabled(): Boolean =
        try {
            isThirdPartyDemandDebugModeEnabledMethod.invoke(pluginInstance) as Boolean
        } catch (e: Exception) {
            Logger.error(LOG_TAG, e.toLogString())
            false
        }

    /**
     * The string argument is forwarded unchanged; any failure, including a bad result type, reads
     * as not enabled.
     */
    fun isThirdPartyEnabledForPlacement(majorSdkVersion: String): Boolean =
        try {
            isThirdPartyEnabledForPlacementMethod.invoke(pluginInstance, majorSdkVersion) as Boolean
        } catch (e: Exception) {
            Logger.error(LOG_TAG, e.toLogString())
            false
        }

    /**
     * Returns true only after a successful init report; both "not yet reported" (null) and a
     * failed report give false.
     */
    fun isThirdPartyInitialized(): Boolean = thirdPartyInitialized == true

    fun loadBannerAd(
        tblWebView: WebView,
        thirdPartyDemandResponseParameters: String,
        placementId: String,
    ) {
        try {
            // Errors from the plugin during the load are logged, not thrown.
            if (::loadBannerAdMethod.isInitialized) {
                loadBannerAdMethod.invoke(
                    pluginInstance,
                    tblWebView,
                    thirdPartyDemandResponseParameters,
                    placementId,
                )
            }
        } catch (e: Exception) {
            Logger.error(LOG_TAG, e.toLogString())
        }
    }

    fun onThirdPartyInitialized(successInitialized: Boolean) {
        // The flag is set before any queued unit is fetched.
        thirdPartyInitialized = successInitialized
        // Drains the queue one unit at a time, so each pending unit is fetched once, outside
        // the queue. Units are released whether initialization succeeded or not.
        var unit = unitQueue.poll()
        while (unit != null) {
            unit.fetchContent()
            unit = unitQueue.poll()
        }
    }

    /**
     * Checks only direct children and returns the first one whose id is `third_party_adview`;
     * nested views are not found.
     */
    private fun findAdView(unit: TBLClassicUnit): View? {
        for (index in 0 until unit.getChildCount()) {
            val view = unit.getChildAt(index)
            if (view.id == R.id.third_party_adview) {
                return view
            }
        }
        return null
    }

    /**
     * Removes at most one view, the first match, and does nothing when there is no such child.
     */
    fun removeUnitView(tblClassicUnit: TBLClassicUnit) {
        findAdView(tblClassicUnit)?.let {
            tblClassicUnit.removeView(it)
        }
    }

    /**
     * The `finally` block drops the map entry even when the reflective call throws, so
     * `sendSupplyFeatureEvent` can no longer reach that manager. The key must be the same integer
     * that was used in `registerDemandAdLoadedListener`.
     */
    fun removeWebViewManager(unitHashCode: Int) {
        try {
            if (::removeUnitFromDemandManagerMethod.isInitialized) {
                removeUnitFromDemandManagerMethod.invoke(pluginInstance, unitHashCode)
            }
        } catch (e: Exception) {
            Logger.error(LOG_TAG, e.toLogString())
        } finally {
            webViewManagers.remove(unitHashCode)
        }
    }
}
