/*
 * Converts DeviceExtensions, a record of 59 device-state values, to and from any
 * kotlinx.serialization format. The descriptor fixes each element's name and index (0 to 58).
 * childSerializers lists each element's type in the same index order. deserialize reads the
 * elements and records which indices actually arrived in two Int bit masks, then passes the masks
 * and all values to the DeviceExtensions constructor. serialize hands the writing to
 * DeviceExtensions itself, so the descriptor, childSerializers, the local variables, both read
 * paths and the mask bits must all change together when an element is added, removed or reordered.
 */
package app.request.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import tech.jalvalor.cracklertbsdk.core.data.network.model.request.DeviceExtensions

/**
 * A singleton whose only state is the descriptor and one shared nullable-string serializer, both
 * fixed at initialization. All per-call state lives in local variables inside deserialize, so one
 * instance serves every encode and decode.
 */
object DeviceExtensionsSerializer : GeneratedSerializer<DeviceExtensions> {

    /**
     * The declared size 59 must equal the number of addElement calls, and each element's index is
     * its position in this list. Every element is added with the optional flag true, so a format
     * will not reject input that leaves an element out. The constructor later decides what an
     * absent element gets, using the masks from deserialize.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.cracklertbsdk.core.data.network.model.request.DeviceExtensions", this, 59).apply {
            // Indices 0 through 14 hold the fixed-type values: Int, Boolean, one String (timeZone,
            // index 5) and one Float (adCTR, index 14). The read paths use the matching primitive
            // decode call for each of these.
            addElement("totalInternalMemory", true)
            addElement("availableInternalMemory", true)
            addElement("batteryLevel", true)
            addElement("isBatterySaver", true)
            addElement("isDarkMode", true)
            addElement("timeZone", true)
            addElement("isVPN", true)
            addElement("isSDCardAvl", true)
            addElement("isBluetoothOn", true)
            addElement("isWired", true)
            addElement("memoryThreshold", true)
            addElement("lowMemory", true)
            addElement("isDebug", true)
            addElement("impressionDepth", true)
            addElement("adCTR", true)
            // From airplaneMode (index 15) to volumeMusic (index 58), every element is a nullable
            // String. That makes 44 elements, all read through decodeNullableSerializableElement.
            addElement("airplaneMode", true)
            addElement("alwaysFinishActivities", true)
            addElement("appIdleConstants", true)
            addElement("appStandbyEnabled", true)
            addElement("batteryStatsConstants", true)
            // dataRoaming1 (index 20) and dataRoaming (index 21) are separate keys with separate
            // indices and separate mask bits. Input that carries only one of them sets only that
            // one.
            addElement("dataRoaming1", true)
            addElement("dataRoaming", true)
            addElement("defaultRestrictBackgroundData", true)
            addElement("forceAllowOnExternal", true)
            addElement("forceResizableActivities", true)
            addElement("headsUpNotificationsEnabled", true)
            addElement("lowPower", true)
            addElement("mobileDataAlwaysOn", true)
            addElement("ringerMode", true)
            addElement("musicInWhiteList", true)
            addElement("needTracking", true)
            // nightDisplayForcedAutoModeAvailable is index 31, the last element tracked in seen1.
            // It sets the sign bit, so seen1 becomes negative once this element is read.
            addElement("nightDisplayForcedAutoModeAvailable", true)
            // packageVerifierEnable is index 32, the first element tracked in seen2, at bit 0.
            // Each later element uses bit (index − 32) of seen2.
            addElement("packageVerifierEnable", true)
            addElement("passportAdStatus", true)
            addElement("personalizedAdEnabled", true)
            addElement("preferredNetworkMode", true)
            addElement("setInstallLocation", true)
            addElement("stayOnWhilePluggedIn", true)
            addElement("sysUidCpuPower", true)
            addElement("userAggregate", true)
            addElement("wifiOn", true)
            addElement("zenMode", true)
            addElement("zramEnabled", true)
            addElement("accelerometerRotation", true)
            addElement("contrastAlpha", true)
            addElement("darkModeEnable", true)
            addElement("deviceLevelList", true)
            addElement("dimScreen", true)
            addElement("displayColorMode", true)
            addElement("fontScale", true)
            addElement("isSmallWindow", true)
            addElement("screenAutoBrightnessAdj", true)
            addElement("screenBrightness", true)
            addElement("screenBrightnessMode", true)
            addElement("screenGameMode", true)
            addElement("screenOffTimeout", true)
            addElement("systemLocales", true)
            addElement("userRotation", true)
            // volumeMusic is the last element, index 58. It maps to bit 26 of seen2, so seen2
            // never uses bits above 26.
            addElement("volumeMusic", true)
        }

    /**
     * One nullable wrapper is built once and reused for all 44 nullable-string positions in
     * childSerializers, rather than building a new wrapper per entry.
     */
    private val nullableString: KSerializer<String?> = StringSerializer.nullable

    /**
     * Position i in this array must describe element i of the descriptor, because
     * kotlinx.serialization reads element types from here by index. Inserting an entry in the
     * wrong place shifts every later type by one.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        IntSerializer,      // totalInternalMemory
        IntSerializer,      // availableInternalMemory
        IntSerializer,      // batteryLevel
        BooleanSerializer,  // isBatterySaver
        BooleanSerializer,  // isDarkMode
        StringSerializer,   // timeZone
        BooleanSerializer,  // isVPN
        BooleanSerializer,  // isSDCardAvl
        BooleanSerializer,  // isBluetoothOn
        BooleanSerializer,  // isWired
        IntSerializer,      // memoryThreshold
        BooleanSerializer,  // lowMemory
        BooleanSerializer,  // isDebug
        IntSerializer,      // impressionDepth
        FloatSerializer,    // adCTR
        nullableString,     // airplaneMode
        nullableString,     // alwaysFinishActivities
        nullableString,     // appIdleConstants
        nullableString,     // appStandbyEnabled
        nullableString,     // batteryStatsConstants
        nullableString,     // dataRoaming1
        nullableString,     // dataRoaming
        nullableString,     // defaultRestrictBackgroundData
        nullableString,     // forceAllowOnExternal
        nullableString,     // forceResizableActivities
        nullableString,     // headsUpNotificationsEnabled
        nullableString,     // lowPower
        nullableString,     // mobileDataAlwaysOn
        nullableString,     // ringerMode
        nullableString,     // musicInWhiteList
        nullableString,     // needTracking
        nullableString,     // nightDisplayForcedAutoModeAvailable
        nullableString,     // packageVerifierEnable
        nullableString,     // passportAdStatus
        nullableString,     // personalizedAdEnabled
        nullableString,     // preferredNetworkMode
        nullableString,     // setInstallLocation
        nullableString,     // stayOnWhilePluggedIn
        nullableString,     // sysUidCpuPower
        nullableString,     // userAggregate
        nullableString,     // wifiOn
        nullableString,     // zenMode
        nullableString,     // zramEnabled
        nullableString,     // accelerometerRotation
        nullableString,     // contrastAlpha
        nullableString,     // darkModeEnable
        nullableString,     // deviceLevelList
        nullableString,     // dimScreen
        nullableString,     // displayColorMode
        nullableString,     // fontScale
        nullableString,     // isSmallWindow
        nullableString,     // screenAutoBrightnessAdj
        nullableString,     // screenBrightness
        nullableString,     // screenBrightnessMode
        nullableString,     // screenGameMode
        nullableString,     // screenOffTimeout
        nullableString,     // systemLocales
        nullableString,     // userRotation
        nullableString      // volumeMusic
    )

    /**
     * Reads one DeviceExtensions object. It follows one of two paths, chosen by the format. Either
     * way, it fills local variables, tracks which elements were present, closes the structure and
     * builds the result through the mask-taking constructor.
     */
    override fun deserialize(decoder: Decoder): DeviceExtensions {
        // Opens the object in the input. It must be matched by the endStructure call after both
        // read paths, which finishes consuming the object (for JSON, its closing brace).
        val composite = decoder.beginStructure(descriptor)
        // Bit masks of the elements read (seen1: elements 0..31, seen2: elements 32..58);
        // the constructor fills in defaults for the ones not present.
        var seen1 = 0
        // Starts at zero, meaning no element 32..58 has been read. Only bits 0..26 can ever be
        // set.
        var seen2 = 0
        // These starting values stand in only until an element is read. Because presence is
        // tracked by the masks, a batteryLevel that arrives as 0 is still distinguishable from one
        // that never arrived.
        var totalInternalMemory = 0
        var availableInternalMemory = 0
        var batteryLevel = 0
        var isBatterySaver = false
        var isDarkMode = false
        // Starts as null even though both read paths store a non-null String from
        // decodeStringElement. If index 5 is absent, null is what reaches the constructor,
        // together with a clear bit 5 in seen1.
        var timeZone: String? = null
        var isVPN = false
        var isSDCardAvl = false
        var isBluetoothOn = false
        var isWired = false
        var memoryThreshold = 0
        var lowMemory = false
        var isDebug = false
        var impressionDepth = 0
        var adCTR = 0f
        // The nullable strings start as null. In the keyed loop, the current value is passed back
        // as the previous value on each read.
        var airplaneMode: String? = null
        var alwaysFinishActivities: String? = null
        var appIdleConstants: String? = null
        var appStandbyEnabled: String? = null
        var batteryStatsConstants: String? = null
        var dataRoaming1: String? = null
        var dataRoaming: String? = null
        var defaultRestrictBackgroundData: String? = null
        var forceAllowOnExternal: String? = null
        var forceResizableActivities: String? = null
        var headsUpNotificationsEnabled: String? = null
        var lowPower: String? = null
        var mobileDataAlwaysOn: String? = null
        var ringerMode: String? = null
        var musicInWhiteList: String? = null
        var needTracking: String? = null
        var nightDisplayForcedAutoModeAvailable: String? = null
        var packageVerifierEnable: String? = null
        var passportAdStatus: String? = null
        var personalizedAdEnabled: String? = null
        var preferredNetworkMode: String? = null
        var setInstallLocation: String? = null
        var stayOnWhilePluggedIn: String? = null
        var sysUidCpuPower: String? = null
        var userAggregate: String? = null
        var wifiOn: String? = null
        var zenMode: String? = null
        var zramEnabled: String? = null
        var accelerometerRotation: String? = null
        var contrastAlpha: String? = null
        var darkModeEnable: String? = null
        var deviceLevelList: String? = null
        var dimScreen: String? = null
        var displayColorMode: String? = null
        var fontScale: String? = null
        var isSmallWindow: String? = null
        var screenAutoBrightnessAdj: String? = null
        var screenBrightness: String? = null
        var screenBrightnessMode: String? = null
        var screenGameMode: String? = null
        var screenOffTimeout: String? = null
        var systemLocales: String? = null
        var userRotation: String? = null
        var volumeMusic: String? = null

        // Returns true when the format guarantees that every element is present and arrives in
        // index order. The code then reads all 59 elements straight through without asking for
        // indices, and must set every mask bit by hand afterwards.
        if (composite.decodeSequentially()) {
            totalInternalMemory = composite.decodeIntElement(descriptor, 0)
            availableInternalMemory = composite.decodeIntElement(descriptor, 1)
            batteryLevel = composite.decodeIntElement(descriptor, 2)
            isBatterySaver = composite.decodeBooleanElement(descriptor, 3)
            isDarkMode = composite.decodeBooleanElement(descriptor, 4)
            // decodeStringElement returns a non-null String. Unlike elements 15 and later, this
            // element cannot hold null once it has been read.
            timeZone = composite.decodeStringElement(descriptor, 5)
            isVPN = composite.decodeBooleanElement(descriptor, 6)
            isSDCardAvl = composite.decodeBooleanElement(descriptor, 7)
            isBluetoothOn = composite.decodeBooleanElement(descriptor, 8)
            isWired = composite.decodeBooleanElement(descriptor, 9)
            memoryThreshold = composite.decodeIntElement(descriptor, 10)
            lowMemory = composite.decodeBooleanElement(descriptor, 11)
            isDebug = composite.decodeBooleanElement(descriptor, 12)
            impressionDepth = composite.decodeIntElement(descriptor, 13)
            adCTR = composite.decodeFloatElement(descriptor, 14)
            // The previous value is always null on this path, because each element is read exactly
            // once, in order.
            airplaneMode = composite.decodeNullableSerializableElement(descriptor, 15, StringSerializer, null)
            alwaysFinishActivities = composite.decodeNullableSerializableElement(descriptor, 16, StringSerializer, null)
            appIdleConstants = composite.decodeNullableSerializableElement(descriptor, 17, StringSerializer, null)
            appStandbyEnabled = composite.decodeNullableSerializableElement(descriptor, 18, StringSerializer, null)
            batteryStatsConstants = composite.decodeNullableSerializableElement(descriptor, 19, StringSerializer, null)
            dataRoaming1 = composite.decodeNullableSerializableElement(descriptor, 20, StringSerializer, null)
            dataRoaming = composite.decodeNullableSerializableElement(descriptor, 21, StringSerializer, null)
            defaultRestrictBackgroundData = composite.decodeNullableSerializableElement(descriptor, 22, StringSerializer, null)
            forceAllowOnExternal = composite.decodeNullableSerializableElement(descriptor, 23, StringSerializer, null)
            forceResizableActivities = composite.decodeNullableSerializableElement(descriptor, 24, StringSerializer, null)
            headsUpNotificationsEnabled = composite.decodeNullableSerializableElement(descriptor, 25, StringSerializer, null)
            lowPower = composite.decodeNullableSerializableElement(descriptor, 26, StringSerializer, null)
            mobileDataAlwaysOn = composite.decodeNullableSerializableElement(descriptor, 27, StringSerializer, null)
            ringerMode = composite.decodeNullableSerializableElement(descriptor, 28, StringSerializer, null)
            musicInWhiteList = composite.decodeNullableSerializableElement(descriptor, 29, StringSerializer, null)
            needTracking = composite.decodeNullableSerializableElement(descriptor, 30, StringSerializer, null)
            nightDisplayForcedAutoModeAvailable = composite.decodeNullableSerializableElement(descriptor, 31, StringSerializer, null)
            packageVerifierEnable = composite.decodeNullableSerializableElement(descriptor, 32, StringSerializer, null)
            passportAdStatus = composite.decodeNullableSerializableElement(descriptor, 33, StringSerializer, null)
            personalizedAdEnabled = composite.decodeNullableSerializableElement(descriptor, 34, StringSerializer, null)
            preferredNetworkMode = composite.decodeNullableSerializableElement(descriptor, 35, StringSerializer, null)
            setInstallLocation = composite.decodeNullableSerializableElement(descriptor, 36, StringSerializer, null)
            stayOnWhilePluggedIn = composite.decodeNullableSerializableElement(descriptor, 37, StringSerializer, null)
            sysUidCpuPower = composite.decodeNullableSerializableElement(descriptor, 38, StringSerializer, null)
            userAggregate = composite.decodeNullableSerializableElement(descriptor, 39, StringSerializer, null)
            wifiOn = composite.decodeNullableSerializableElement(descriptor, 40, StringSerializer, null)
            zenMode = composite.decodeNullableSerializableElement(descriptor, 41, StringSerializer, null)
            zramEnabled = composite.decodeNullableSerializableElement(descriptor, 42, StringSerializer, null)
            accelerometerRotation = composite.decodeNullableSerializableElement(descriptor, 43, StringSerializer, null)
            contrastAlpha = composite.decodeNullableSerializableElement(descriptor, 44, StringSerializer, null)
            darkModeEnable = composite.decodeNullableSerializableElement(descriptor, 45, StringSerializer, null)
            deviceLevelList = composite.decodeNullableSerializableElement(descriptor, 46, StringSerializer, null)
            dimScreen = composite.decodeNullableSerializableElement(descriptor, 47, StringSerializer, null)
            displayColorMode = composite.decodeNullableSerializableElement(descriptor, 48, StringSerializer, null)
            fontScale = composite.decodeNullableSerializableElement(descriptor, 49, StringSerializer, null)
            isSmallWindow = composite.decodeNullableSerializableElement(descriptor, 50, StringSerializer, null)
            screenAutoBrightnessAdj = composite.decodeNullableSerializableElement(descriptor, 51, StringSerializer, null)
            screenBrightness = composite.decodeNullableSerializableElement(descriptor, 52, StringSerializer, null)
            screenBrightnessMode = composite.decodeNullableSerializableElement(descriptor, 53, StringSerializer, null)
            screenGameMode = composite.decodeNullableSerializableElement(descriptor, 54, StringSerializer, null)
            screenOffTimeout = composite.decodeNullableSerializableElement(descriptor, 55, StringSerializer, null)
            systemLocales = composite.decodeNullableSerializableElement(descriptor, 56, StringSerializer, null)
            userRotation = composite.decodeNullableSerializableElement(descriptor, 57, StringSerializer, null)
            volumeMusic = composite.decodeNullableSerializableElement(descriptor, 58, StringSerializer, null)
            // -1 has all 32 bits set, marking elements 0 through 31 as present.
            seen1 = -1
            // 134217727 is 2^27 − 1, which sets the low 27 bits. That covers elements 32 through
            // 58, since 58 − 32 + 1 = 27, and leaves bits 27 to 31 clear, the same as the keyed
            // loop would.
            seen2 = 134217727
        } else {
            // The label lets DECODE_DONE break out of the while loop from inside the when branch.
            // The loop runs once per element the input actually contains, in whatever order the
            // input presents them.
            loop@ while (true) {
                // decodeElementIndex maps the next key in the input to its descriptor index, or
                // returns DECODE_DONE when the object ends. Any value outside 0..58 (for example,
                // a name the format could not match and did not skip itself) reaches the final
                // branch and throws UnknownFieldException with that index.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    // Each branch for indices 0..31 stores the value and ORs in bit (index) of
                    // seen1. For example, a batteryLevel key gives index 2, and seen1 becomes
                    // seen1 or 4.
                    0 -> {
                        totalInternalMemory = composite.decodeIntElement(descriptor, 0)
                        seen1 = seen1 or (1 shl 0)
                    }
                    1 -> {
                        availableInternalMemory = composite.decodeIntElement(descriptor, 1)
                        seen1 = seen1 or (1 shl 1)
                    }
                    2 -> {
                        batteryLevel = composite.decodeIntElement(descriptor, 2)
                        seen1 = seen1 or (1 shl 2)
                    }
                    3 -> {
                        isBatterySaver = composite.decodeBooleanElement(descriptor, 3)
                        seen1 = seen1 or (1 shl 3)
                    }
                    4 -> {
                        isDarkMode = composite.decodeBooleanElement(descriptor, 4)
                        seen1 = seen1 or (1 shl 4)
                    }
                    5 -> {
                        // Same non-null String read as in the sequential path. A key that appears
                        // twice simply overwrites timeZone, and bit 5 stays set.
                        timeZone = composite.decodeStringElement(descriptor, 5)
                        seen1 = seen1 or (1 shl 5)
                    }
                    6 -> {
                        isVPN = composite.decodeBooleanElement(descriptor, 6)
                        seen1 = seen1 or (1 shl 6)
                    }
                    7 -> {
                        isSDCardAvl = composite.decodeBooleanElement(descriptor, 7)
                        seen1 = seen1 or (1 shl 7)
                    }
                    8 -> {
                        isBluetoothOn = composite.decodeBooleanElement(descriptor, 8)
                        seen1 = seen1 or (1 shl 8)
                    }
                    9 -> {
                        isWired = composite.decodeBooleanElement(descriptor, 9)
                        seen1 = seen1 or (1 shl 9)
                    }
                    10 -> {
                        memoryThreshold = composite.decodeIntElement(descriptor, 10)
                        seen1 = seen1 or (1 shl 10)
                    }
                    11 -> {
                        lowMemory = composite.decodeBooleanElement(descriptor, 11)
                        seen1 = seen1 or (1 shl 11)
                    }
                    12 -> {
                        isDebug = composite.decodeBooleanElement(descriptor, 12)
                        seen1 = seen1 or (1 shl 12)
                    }
                    13 -> {
                        impressionDepth = composite.decodeIntElement(descriptor, 13)
                        seen1 = seen1 or (1 shl 13)
                    }
                    14 -> {
                        // The float is read with decodeFloatElement. Its value gets no range check
                        // here, so whatever the format parses is stored unchanged.
                        adCTR = composite.decodeFloatElement(descriptor, 14)
                        seen1 = seen1 or (1 shl 14)
                    }
                    15 -> {
                        // The current value is passed as the previous value, which matters only
                        // for types that merge a repeated key. For a String, the new value
                        // replaces the old one, so a duplicated key keeps its last value. The OR
                        // is idempotent, so the mask is unaffected.
                        airplaneMode = composite.decodeNullableSerializableElement(descriptor, 15, StringSerializer, airplaneMode)
                        seen1 = seen1 or (1 shl 15)
                    }
                    16 -> {
                        alwaysFinishActivities = composite.decodeNullableSerializableElement(descriptor, 16, StringSerializer, alwaysFinishActivities)
                        seen1 = seen1 or (1 shl 16)
                    }
                    17 -> {
                        appIdleConstants = composite.decodeNullableSerializableElement(descriptor, 17, StringSerializer, appIdleConstants)
                        seen1 = seen1 or (1 shl 17)
                    }
                    18 -> {
                        appStandbyEnabled = composite.decodeNullableSerializableElement(descriptor, 18, StringSerializer, appStandbyEnabled)
                        seen1 = seen1 or (1 shl 18)
                    }
                    19 -> {
                        batteryStatsConstants = composite.decodeNullableSerializableElement(descriptor, 19, StringSerializer, batteryStatsConstants)
                        seen1 = seen1 or (1 shl 19)
                    }
                    20 -> {
                        dataRoaming1 = composite.decodeNullableSerializableElement(descriptor, 20, StringSerializer, dataRoaming1)
                        seen1 = seen1 or (1 shl 20)
                    }
                    21 -> {
                        dataRoaming = composite.decodeNullableSerializableElement(descriptor, 21, StringSerializer, dataRoaming)
                        seen1 = seen1 or (1 shl 21)
                    }
                    22 -> {
                        defaultRestrictBackgroundData = composite.decodeNullableSerializableElement(descriptor, 22, StringSerializer, defaultRestrictBackgroundData)
                        seen1 = seen1 or (1 shl 22)
                    }
                    23 -> {
                        forceAllowOnExternal = composite.decodeNullableSerializableElement(descriptor, 23, StringSerializer, forceAllowOnExternal)
                        seen1 = seen1 or (1 shl 23)
                    }
                    24 -> {
                        forceResizableActivities = composite.decodeNullableSerializableElement(descriptor, 24, StringSerializer, forceResizableActivities)
                        seen1 = seen1 or (1 shl 24)
                    }
                    25 -> {
                        headsUpNotificationsEnabled = composite.decodeNullableSerializableElement(descriptor, 25, StringSerializer, headsUpNotificationsEnabled)
                        seen1 = seen1 or (1 shl 25)
                    }
                    26 -> {
                        lowPower = composite.decodeNullableSerializableElement(descriptor, 26, StringSerializer, lowPower)
                        seen1 = seen1 or (1 shl 26)
                    }
                    27 -> {
                        mobileDataAlwaysOn = composite.decodeNullableSerializableElement(descriptor, 27, StringSerializer, mobileDataAlwaysOn)
                        seen1 = seen1 or (1 shl 27)
                    }
                    28 -> {
                        ringerMode = composite.decodeNullableSerializableElement(descriptor, 28, StringSerializer, ringerMode)
                        seen1 = seen1 or (1 shl 28)
                    }
                    29 -> {
                        musicInWhiteList = composite.decodeNullableSerializableElement(descriptor, 29, StringSerializer, musicInWhiteList)
                        seen1 = seen1 or (1 shl 29)
                    }
                    30 -> {
                        needTracking = composite.decodeNullableSerializableElement(descriptor, 30, StringSerializer, needTracking)
                        seen1 = seen1 or (1 shl 30)
                    }
                    31 -> {
                        nightDisplayForcedAutoModeAvailable = composite.decodeNullableSerializableElement(descriptor, 31, StringSerializer, nightDisplayForcedAutoModeAvailable)
                        // 1 shl 31 equals Int.MIN_VALUE, the sign bit. Setting it makes seen1
                        // negative, which is fine, because only the individual bits are
                        // meaningful.
                        seen1 = seen1 or (1 shl 31)
                    }
                    32 -> {
                        packageVerifierEnable = composite.decodeNullableSerializableElement(descriptor, 32, StringSerializer, packageVerifierEnable)
                        // From index 32 on, the bit number is index − 32 and goes into seen2. This
                        // split is needed because a single Int has only 32 bits and there are 59
                        // elements.
                        seen2 = seen2 or (1 shl 0)
                    }
                    33 -> {
                        passportAdStatus = composite.decodeNullableSerializableElement(descriptor, 33, StringSerializer, passportAdStatus)
                        seen2 = seen2 or (1 shl 1)
                    }
                    34 -> {
                        personalizedAdEnabled = composite.decodeNullableSerializableElement(descriptor, 34, StringSerializer, personalizedAdEnabled)
                        seen2 = seen2 or (1 shl 2)
                    }
                    35 -> {
                        preferredNetworkMode = composite.decodeNullableSerializableElement(descriptor, 35, StringSerializer, preferredNetworkMode)
                        seen2 = seen2 or (1 shl 3)
                    }
                    36 -> {
                        setInstallLocation = composite.decodeNullableSerializableElement(descriptor, 36, StringSerializer, setInstallLocation)
                        seen2 = seen2 or (1 shl 4)
                    }
                    37 -> {
                        stayOnWhilePluggedIn = composite.decodeNullableSerializableElement(descriptor, 37, StringSerializer, stayOnWhilePluggedIn)
                        seen2 = seen2 or (1 shl 5)
                    }
                    38 -> {
                        sysUidCpuPower = composite.decodeNullableSerializableElement(descriptor, 38, StringSerializer, sysUidCpuPower)
                        seen2 = seen2 or (1 shl 6)
                    }
                    39 -> {
                        userAggregate = composite.decodeNullableSerializableElement(descriptor, 39, StringSerializer, userAggregate)
                        seen2 = seen2 or (1 shl 7)
                    }
                    40 -> {
                        wifiOn = composite.decodeNullableSerializableElement(descriptor, 40, StringSerializer, wifiOn)
                        seen2 = seen2 or (1 shl 8)
                    }
                    41 -> {
                        zenMode = composite.decodeNullableSerializableElement(descriptor, 41, StringSerializer, zenMode)
                        seen2 = seen2 or (1 shl 9)
                    }
                    42 -> {
                        zramEnabled = composite.decodeNullableSerializableElement(descriptor, 42, StringSerializer, zramEnabled)
                        seen2 = seen2 or (1 shl 10)
                    }
                    43 -> {
                        accelerometerRotation = composite.decodeNullableSerializableElement(descriptor, 43, StringSerializer, accelerometerRotation)
                        seen2 = seen2 or (1 shl 11)
                    }
                    44 -> {
                        contrastAlpha = composite.decodeNullableSerializableElement(descriptor, 44, StringSerializer, contrastAlpha)
                        seen2 = seen2 or (1 shl 12)
                    }
                    45 -> {
                        darkModeEnable = composite.decodeNullableSerializableElement(descriptor, 45, StringSerializer, darkModeEnable)
                        seen2 = seen2 or (1 shl 13)
                    }
                    46 -> {
                        deviceLevelList = composite.decodeNullableSerializableElement(descriptor, 46, StringSerializer, deviceLevelList)
                        seen2 = seen2 or (1 shl 14)
                    }
                    47 -> {
                        // dimScreen is index 47, which maps to bit 15 of seen2 (47 − 32 = 15).
                        // That sets the value 32768 in the mask.
                        dimScreen = composite.decodeNullableSerializableElement(descriptor, 47, StringSerializer, dimScreen)
                        seen2 = seen2 or (1 shl 15)
                    }
                    48 -> {
                        displayColorMode = composite.decodeNullableSerializableElement(descriptor, 48, StringSerializer, displayColorMode)
                        seen2 = seen2 or (1 shl 16)
                    }
                    49 -> {
                        fontScale = composite.decodeNullableSerializableElement(descriptor, 49, StringSerializer, fontScale)
                        seen2 = seen2 or (1 shl 17)
                    }
                    50 -> {
                        isSmallWindow = composite.decodeNullableSerializableElement(descriptor, 50, StringSerializer, isSmallWindow)
                        seen2 = seen2 or (1 shl 18)
                    }
                    51 -> {
                        screenAutoBrightnessAdj = composite.decodeNullableSerializableElement(descriptor, 51, StringSerializer, screenAutoBrightnessAdj)
                        seen2 = seen2 or (1 shl 19)
                    }
                    52 -> {
                        screenBrightness = composite.decodeNullableSerializableElement(descriptor, 52, StringSerializer, screenBrightness)
                        seen2 = seen2 or (1 shl 20)
                    }
                    53 -> {
                        screenBrightnessMode = composite.decodeNullableSerializableElement(descriptor, 53, StringSerializer, screenBrightnessMode)
                        seen2 = seen2 or (1 shl 21)
                    }
                    54 -> {
                        screenGameMode = composite.decodeNullableSerializableElement(descriptor, 54, StringSerializer, screenGameMode)
                        seen2 = seen2 or (1 shl 22)
                    }
                    55 -> {
                        screenOffTimeout = composite.decodeNullableSerializableElement(descriptor, 55, StringSerializer, screenOffTimeout)
                        seen2 = seen2 or (1 shl 23)
                    }
                    56 -> {
                        systemLocales = composite.decodeNullableSerializableElement(descriptor, 56, StringSerializer, systemLocales)
                        seen2 = seen2 or (1 shl 24)
                    }
                    57 -> {
                        userRotation = composite.decodeNullableSerializableElement(descriptor, 57, StringSerializer, userRotation)
                        seen2 = seen2 or (1 shl 25)
                    }
                    58 -> {
                        // volumeMusic, index 58, sets bit 26 of seen2, which is 67108864. If every
                        // element from 32 to 58 arrives, seen2 ends at 134217727, the same value
                        // the sequential path sets.
                        volumeMusic = composite.decodeNullableSerializableElement(descriptor, 58, StringSerializer, volumeMusic)
                        seen2 = seen2 or (1 shl 26)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Runs after either path, including one where no elements were present at all. In that
        // case both masks stay 0 and every local keeps its starting value.
        composite.endStructure(descriptor)
        // The masks come first, then all 59 values in descriptor index order, so the argument
        // order here must match the descriptor exactly. The trailing argument is passed as null.
        // With input containing only batteryLevel = 50, seen1 is 4, seen2 is 0, and batteryLevel
        // is 50, while every other argument keeps its starting value.
        return DeviceExtensions(
            seen1, seen2,
            totalInternalMemory, availableInternalMemory, batteryLevel, isBatterySaver, isDarkMode,
            timeZone, isVPN, isSDCardAvl, isBluetoothOn, isWired, memoryThreshold, lowMemory, isDebug,
            impressionDepth, adCTR, airplaneMode, alwaysFinishActivities, appIdleConstants, appStandbyEnabled,
            batteryStatsConstants, dataRoaming1, dataRoaming, defaultRestrictBackgroundData, forceAllowOnExternal,
            forceResizableActivities, headsUpNotificationsEnabled, lowPower, mobileDataAlwaysOn, ringerMode,
            musicInWhiteList, needTracking, nightDisplayForcedAutoModeAvailable, packageVerifierEnable,
            passportAdStatus, personalizedAdEnabled, preferredNetworkMode, setInstallLocation, stayOnWhilePluggedIn,
            sysUidCpuPower, userAggregate, wifiOn, zenMode, zramEnabled, accelerometerRotation, contrastAlpha,
            darkModeEnable, deviceLevelList, dimScreen, displayColorMode, fontScale, isSmallWindow,
            screenAutoBrightnessAdj, screenBrightness, screenBrightnessMode, screenGameMode, screenOffTimeout,
            systemLocales, userRotation, volumeMusic,
            null
        )
    }

    /**
     * Writes value as one structure built on this same descriptor. The element order and names
     * therefore match what deserialize expects.
     */
    override fun serialize(encoder: Encoder, value: DeviceExtensions) {
        // Opens the output structure before any element is written. Every write must happen
        // between this call and endStructure.
        val composite = encoder.beginStructure(descriptor)
        // Hands the element writing to DeviceExtensions' own write$Self, passing the open
        // composite encoder and this descriptor. This serializer never writes individual elements
        // itself.
        DeviceExtensions.`write$Self`(value, composite, descriptor)
        // Closes the structure that beginStructure opened. For JSON, this emits the closing brace
        // of the object.
        composite.endStructure(descriptor)
    }
}
