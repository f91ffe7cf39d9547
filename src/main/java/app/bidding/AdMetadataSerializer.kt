/*
 * Converts ViewabilityConfig to and from a structure of eight optional elements named a to h: a
 * string, three doubles, a boolean, a string and two ints. deserialize reads them by the indices
 * the descriptor fixes, tracks which ones arrived in a bit mask and passes both to the
 * ViewabilityConfig constructor. serialize leaves element writing to ViewabilityConfig.write$Self.
 * The descriptor, childSerializers and both decode paths all rely on the same index order.
 */
package app.bidding

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.ViewabilityConfig

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object AdMetadataSerializer : GeneratedSerializer<ViewabilityConfig> {
    /**
     * All eight elements are optional, so a format may omit any of them; their order sets indices
     * 0 to 7.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.g1", this, 8).apply {
            addElement(name = "a", isOptional = true)
            addElement(name = "b", isOptional = true)
            addElement(name = "c", isOptional = true)
            addElement(name = "d", isOptional = true)
            addElement(name = "e", isOptional = true)
            addElement(name = "f", isOptional = true)
            addElement(name = "g", isOptional = true)
            addElement(name = "h", isOptional = true)
        }

    /**
     * Entry k is the serializer for element k and matches the decode call used for that index
     * below.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            String.serializer(),
            Double.serializer(),
            Double.serializer(),
            Double.serializer(),
            Boolean.serializer(),
            String.serializer(),
            Int.serializer(),
            Int.serializer()
        )
    }

    override fun deserialize(decoder: Decoder): ViewabilityConfig {
        val descriptor = descriptor
        val beginStructure: CompositeDecoder = decoder.beginStructure(descriptor)
        var str: String? = null
        // These defaults (null strings, 0.0, false and 0) are passed on for absent elements; the
        // mask is what tells them apart from decoded zeros.
        var d4 = 0.0
        var d5 = 0.0
        var d6 = 0.0
        var z = false
        var str2: String? = null
        var i: Int = 0
        var i2: Int = 0
        // Bit mask of the elements that were present in the input
        var seen = 0
        // Sequential mode reads all eight elements in index order. Values pass through temporaries
        // first, but the decode calls still run from 0 to 7, as sequential decoding requires.
        if (beginStructure.decodeSequentially()) {
            val str3: String = beginStructure.decodeStringElement(descriptor, 0)
            val decodeDoubleElement: Double = beginStructure.decodeDoubleElement(descriptor, 1)
            val decodeDoubleElement2: Double = beginStructure.decodeDoubleElement(descriptor, 2)
            val decodeDoubleElement3: Double = beginStructure.decodeDoubleElement(descriptor, 3)
            val decodeBooleanElement: Boolean = beginStructure.decodeBooleanElement(descriptor, 4)
            val decodeStringElement2: String = beginStructure.decodeStringElement(descriptor, 5)
            val decodeIntElement: Int = beginStructure.decodeIntElement(descriptor, 6)
            str = str3
            d4 = decodeDoubleElement
            d5 = decodeDoubleElement2
            d6 = decodeDoubleElement3
            z = decodeBooleanElement
            str2 = decodeStringElement2
            i = decodeIntElement
            i2 = beginStructure.decodeIntElement(descriptor, 7)
            // 255 sets bits 0 to 7, marking every element present.
            seen = 255
        } else {
            var z2 = true
            while (z2) {
                val decodeElementIndex: Int = beginStructure.decodeElementIndex(descriptor)
                // Each index k sets bit 1 shl k, and -1 ends the loop. Example: input with only b
                // and h yields seen 0x2 or 0x80, which is 130.
                when (decodeElementIndex) {
                    -1 -> z2 = false
                    0 -> {
                        str = beginStructure.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        d4 = beginStructure.decodeDoubleElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        d5 = beginStructure.decodeDoubleElement(descriptor, 2)
                        seen = seen or 4
                    }
                    3 -> {
                        d6 = beginStructure.decodeDoubleElement(descriptor, 3)
                        seen = seen or 0x8
                    }
                    4 -> {
                        z = beginStructure.decodeBooleanElement(descriptor, 4)
                        seen = seen or 0x10
                    }
                    5 -> {
                        str2 = beginStructure.decodeStringElement(descriptor, 5)
                        seen = seen or 0x20
                    }
                    6 -> {
                        i = beginStructure.decodeIntElement(descriptor, 6)
                        seen = seen or 0x40
                    }
                    7 -> {
                        i2 = beginStructure.decodeIntElement(descriptor, 7)
                        seen = seen or 0x80
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        // The structure is closed only after the last element has been read.
        beginStructure.endStructure(descriptor)
        return ViewabilityConfig(seen, str, d4, d5, d6, z, str2, i, i2, null)
    }

    /**
     * Element writing is left to ViewabilityConfig.write$Self, between the begin and end of the
     * structure.
     */
    override fun serialize(encoder: Encoder, value: ViewabilityConfig) {
        val descriptor = descriptor
        val beginStructure: CompositeEncoder = encoder.beginStructure(descriptor)
        ViewabilityConfig.`write$Self`(value, beginStructure, descriptor)
        beginStructure.endStructure(descriptor)
    }
}
