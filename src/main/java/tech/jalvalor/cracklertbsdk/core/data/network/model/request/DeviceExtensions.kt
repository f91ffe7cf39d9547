package tech.jalvalor.cracklertbsdk.core.data.network.model.request

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Extra device signals. Every field has a default, so a payload may leave any of them out;
 * impressionDepth and adCTR are updated before each bid request.
 */
@Keep
@Serializable
data class DeviceExtensions(
    val totalInternalMemory: Int = 0,
    val availableInternalMemory: Int = 0,
    val batteryLevel: Int = 0,
    val isBatterySaver: Boolean = false,
    val isDarkMode: Boolean = false,
    val timeZone: String = "",
    val isVPN: Boolean = false,
    val isSDCardAvl: Boolean = false,
    val isBluetoothOn: Boolean = false,
    val isWired: Boolean = false,
    val memoryThreshold: Int = 0,
    val lowMemory: Boolean = false,
    val isDebug: Boolean = false,
    var impressionDepth: Int = 0,
    var adCTR: Float = 0f,
    val airplaneMode: String? = null,
    val alwaysFinishActivities: String? = null,
    val appIdleConstants: String? = null,
    val appStandbyEnabled: String? = null,
    val batteryStatsConstants: String? = null,
    val dataRoaming1: String? = null,
    val dataRoaming: String? = null,
    val defaultRestrictBackgroundData: String? = null,
    val forceAllowOnExternal: String? = null,
    val forceResizableActivities: String? = null,
    val headsUpNotificationsEnabled: String? = null,
    val lowPower: String? = null,
    val mobileDataAlwaysOn: String? = null,
    val ringerMode: String? = null,
    val musicInWhiteList: String? = null,
    val needTracking: String? = null,
    val nightDisplayForcedAutoModeAvailable: String? = null,
    val packageVerifierEnable: String? = null,
    val passportAdStatus: String? = null,
    val personalizedAdEnabled: String? = null,
    val preferredNetworkMode: String? = null,
    val setInstallLocation: String? = null,
    val stayOnWhilePluggedIn: String? = null,
    val sysUidCpuPower: String? = null,
    val userAggregate: String? = null,
    val wifiOn: String? = null,
    val zenMode: String? = null,
    val zramEnabled: String? = null,
    val accelerometerRotation: String? = null,
    val contrastAlpha: String? = null,
    val darkModeEnable: String? = null,
    val deviceLevelList: String? = null,
    val dimScreen: String? = null,
    val displayColorMode: String? = null,
    val fontScale: String? = null,
    val isSmallWindow: String? = null,
    val screenAutoBrightnessAdj: String? = null,
    val screenBrightness: String? = null,
    val screenBrightnessMode: String? = null,
    val screenGameMode: String? = null,
    val screenOffTimeout: String? = null,
    val systemLocales: String? = null,
    val userRotation: String? = null,
    val volumeMusic: String? = null
)
