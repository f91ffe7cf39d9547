/*
 * Converts Device objects to and from any kotlinx.serialization format. The descriptor lists 24
 * named elements, and each element's position is the index used by every other method.
 * childSerializers gives one serializer per index in that same order. Decoding either reads all 24
 * elements in order or loops over whatever indices the format reports. It records each element
 * read as a bit in a mask and passes the mask and the values to the Device constructor, while
 * encoding opens a structure and lets Device write its own fields.
 */
package app.request.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.KSerializer
import tech.jalvalor.cracklertbsdk.core.data.network.model.request.Device
import tech.jalvalor.cracklertbsdk.core.data.network.model.request.DeviceExtensions
import tech.jalvalor.cracklertbsdk.core.data.network.model.request.Geo

@OptIn(InternalSerializationApi::class)
object DeviceSerializer : GeneratedSerializer<Device> {
    /**
     * The first argument is Device's serial name. The 24 is the element count and must equal the
     * number of addElement calls below. Passing this lets the descriptor ask childSerializers for
     * each element's own descriptor.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.cracklertbsdk.core.data.network.model.request.Device", this, 24).apply {
            // Each element is added with isOptional false, so the descriptor reports every field
            // as required. The order of these calls fixes the indices: geo is 0 and the last one
            // added is 23.
            addElement("geo", false)
            addElement("dnt", false)
            addElement("lmt", false)
            addElement("ua", false)
            addElement("devicetype", false)
            addElement("make", false)
            addElement("model", false)
            addElement("os", false)
            addElement("osv", false)
            addElement("hwv", false)
            addElement("h", false)
            addElement("w", false)
            addElement("ppi", false)
            addElement("pxratio", false)
            addElement("js", false)
            addElement("language", false)
            addElement("carrier", false)
            addElement("mccmnc", false)
            addElement("connectiontype", false)
            addElement("ifa", false)
            addElement("dpidsha1", false)
            addElement("dpidmd5", false)
            addElement("deviceExtensions", false)
            addElement("crackleId", false)
        }

    /**
     * Entry i is the serializer for element i of the descriptor. Index 0 is GeoSerializer, 13 is
     * the only Float, 22 is DeviceExtensionsSerializer, and the rest are Int or String. Reordering
     * this array without reordering the addElement calls would pair names with the wrong types.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(GeoSerializer, Int.serializer(), Int.serializer(), String.serializer(), Int.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer(), Int.serializer(), Int.serializer(), Int.serializer(), Float.serializer(), Int.serializer(), String.serializer(), String.serializer(), String.serializer(), Int.serializer(), String.serializer(), String.serializer(), String.serializer(), DeviceExtensionsSerializer, String.serializer())

    override fun deserialize(decoder: Decoder): Device {
        val descriptor = this.descriptor
        // Every element is read through this composite decoder, and it must be closed by the
        // endStructure call after decoding.
        val composite = decoder.beginStructure(descriptor)

        var flag = true
        // Bitmask of the elements that were read
        var index = 0
        // All locals start at null or zero. An element the input never supplies keeps that value,
        // its mask bit stays clear, and the value is passed to Device as is.
        var localDevice: Geo? = null
        var localBool1: Int = 0
        var localBool2: Int = 0
        var localString1: String? = null
        var localInt1: Int = 0
        var localString2: String? = null
        var localString3: String? = null
        var localString4: String? = null
        var localString5: String? = null
        var localString6: String? = null
        var localInt2: Int = 0
        var localInt3: Int = 0
        var localInt4: Int = 0
        var localFloat1: Float = 0.0f
        var localInt5: Int = 0
        var localString7: String? = null
        var localString8: String? = null
        var localString9: String? = null
        var localInt6: Int = 0
        var localString10: String? = null
        var localString11: String? = null
        var localString12: String? = null
        var localDevice0: DeviceExtensions? = null
        var localString13: String? = null
        // A format that returns true here promises every element in index order with none missing.
        // So all 24 are read straight through without asking for indices.
        if (composite.decodeSequentially()) {
            localDevice = composite.decodeSerializableElement(descriptor, 0, GeoSerializer, null)
            localBool1 = composite.decodeIntElement(descriptor, 1)
            localBool2 = composite.decodeIntElement(descriptor, 2)
            localString1 = composite.decodeStringElement(descriptor, 3)
            localInt1 = composite.decodeIntElement(descriptor, 4)
            localString2 = composite.decodeStringElement(descriptor, 5)
            localString3 = composite.decodeStringElement(descriptor, 6)
            localString4 = composite.decodeStringElement(descriptor, 7)
            localString5 = composite.decodeStringElement(descriptor, 8)
            localString6 = composite.decodeStringElement(descriptor, 9)
            localInt2 = composite.decodeIntElement(descriptor, 10)
            localInt3 = composite.decodeIntElement(descriptor, 11)
            localInt4 = composite.decodeIntElement(descriptor, 12)
            localFloat1 = composite.decodeFloatElement(descriptor, 13)
            localInt5 = composite.decodeIntElement(descriptor, 14)
            localString7 = composite.decodeStringElement(descriptor, 15)
            localString8 = composite.decodeStringElement(descriptor, 16)
            localString9 = composite.decodeStringElement(descriptor, 17)
            localInt6 = composite.decodeIntElement(descriptor, 18)
            localString10 = composite.decodeStringElement(descriptor, 19)
            localString11 = composite.decodeStringElement(descriptor, 20)
            localString12 = composite.decodeStringElement(descriptor, 21)
            localDevice0 = composite.decodeSerializableElement(descriptor, 22, DeviceExtensionsSerializer, null)
            localString13 = composite.decodeStringElement(descriptor, 23)
            // 16777215 is 2^24 - 1, which has bits 0 through 23 set, marking all 24 elements as
            // read.
            index = 16777215
        } else {
            // The loop runs until the format reports the end, because in this path elements may
            // arrive in any order or be absent.
            while (flag) {
                // Any index other than -1 or 0 to 23 reaches the else branch and throws
                // UnknownFieldException carrying that index.
                val i = composite.decodeElementIndex(descriptor)
                when (i) {
                    -1 -> flag = false
                    0 -> {
                        // The value read so far is passed back in, so if geo appears twice,
                        // GeoSerializer receives the earlier Geo as its previous value.
                        localDevice = composite.decodeSerializableElement(descriptor, 0, GeoSerializer, localDevice)
                        // Element i sets bit i, so geo sets bit 0, value 1. For example, if only
                        // ua (3) and h (10) arrive, the mask ends as 8 or 1024 = 1032.
                        index = index or 1
                    }
                    1 -> {
                        localBool1 = composite.decodeIntElement(descriptor, 1)
                        index = index or 2
                    }
                    2 -> {
                        localBool2 = composite.decodeIntElement(descriptor, 2)
                        index = index or 4
                    }
                    3 -> {
                        localString1 = composite.decodeStringElement(descriptor, 3)
                        index = index or 8
                    }
                    4 -> {
                        localInt1 = composite.decodeIntElement(descriptor, 4)
                        index = index or 16
                    }
                    5 -> {
                        localString2 = composite.decodeStringElement(descriptor, 5)
                        index = index or 32
                    }
                    6 -> {
                        localString3 = composite.decodeStringElement(descriptor, 6)
                        index = index or 64
                    }
                    7 -> {
                        localString4 = composite.decodeStringElement(descriptor, 7)
                        index = index or 128
                    }
                    8 -> {
                        localString5 = composite.decodeStringElement(descriptor, 8)
                        index = index or 256
                    }
                    9 -> {
                        localString6 = composite.decodeStringElement(descriptor, 9)
                        index = index or 512
                    }
                    10 -> {
                        localInt2 = composite.decodeIntElement(descriptor, 10)
                        index = index or 1024
                    }
                    11 -> {
                        localInt3 = composite.decodeIntElement(descriptor, 11)
                        index = index or 2048
                    }
                    12 -> {
                        localInt4 = composite.decodeIntElement(descriptor, 12)
                        index = index or 4096
                    }
                    13 -> {
                        // Index 13 is the only Float element, so it uses decodeFloatElement, and
                        // its bit 13 has value 8192.
                        localFloat1 = composite.decodeFloatElement(descriptor, 13)
                        index = index or 8192
                    }
                    14 -> {
                        localInt5 = composite.decodeIntElement(descriptor, 14)
                        index = index or 16384
                    }
                    15 -> {
                        localString7 = composite.decodeStringElement(descriptor, 15)
                        index = index or 32768
                    }
                    16 -> {
                        localString8 = composite.decodeStringElement(descriptor, 16)
                        index = index or 65536
                    }
                    17 -> {
                        localString9 = composite.decodeStringElement(descriptor, 17)
                        index = index or 131072
                    }
                    18 -> {
                        localInt6 = composite.decodeIntElement(descriptor, 18)
                        index = index or 262144
                    }
                    19 -> {
                        localString10 = composite.decodeStringElement(descriptor, 19)
                        index = index or 524288
                    }
                    20 -> {
                        localString11 = composite.decodeStringElement(descriptor, 20)
                        index = index or 1048576
                    }
                    21 -> {
                        localString12 = composite.decodeStringElement(descriptor, 21)
                        index = index or 2097152
                    }
                    22 -> {
                        // As with geo, the DeviceExtensions read so far is handed back, so a
                        // repeated element gives the nested serializer the earlier value.
                        localDevice0 = composite.decodeSerializableElement(descriptor, 22, DeviceExtensionsSerializer, localDevice0)
                        index = index or 4194304
                    }
                    23 -> {
                        // The last element sets bit 23 (8388608). Once every case has run, the
                        // mask equals 16777215, the same value the sequential path sets.
                        localString13 = composite.decodeStringElement(descriptor, 23)
                        index = index or 8388608
                    }
                    else -> throw kotlinx.serialization.UnknownFieldException(i)
                }
            }
        }
        // This closes the structure opened above; it runs after either branch and before the
        // Device is built.
        composite.endStructure(descriptor)
        // The mask is the first argument and null is the last. The 24 values in between follow
        // descriptor order, so the Geo comes right after the mask and the value of index 23 comes
        // just before the null.
        return Device(index, localDevice, localBool1, localBool2, localString1, localInt1, localString2, localString3, localString4, localString5, localString6, localInt2, localInt3, localInt4, localFloat1, localInt5, localString7, localString8, localString9, localInt6, localString10, localString11, localString12, localDevice0, localString13, null)
    }

    override fun serialize(encoder: Encoder, value: Device) {
        val descriptor = this.descriptor
        val compositeOutput = encoder.beginStructure(descriptor)
        // Device writes its own fields into the composite encoder against this descriptor. Both
        // beginStructure and endStructure around this call must use the same descriptor.
        Device.`write$Self`(value, compositeOutput, descriptor)
        compositeOutput.endStructure(descriptor)
    }

    /**
     * Device takes no type parameters, so the inherited default is kept unchanged.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
