/*
 * Reads and writes AdNetworkConfig as an eight-element structure keyed by the single letters a, d,
 * e, f, g, i, j and k. The descriptor fixes names and indices, childSerializers gives each index
 * its type, and deserialize must agree with both. Decoding either reads all eight in index order
 * or loops over whatever keys the input holds, recording each one read in a bit mask that goes to
 * the AdNetworkConfig constructor with the values. Encoding is handed to
 * AdNetworkConfig.write$Self inside one structure.
 */
package app.bidding

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.AdNetworkConfig

object ConfigSerializer3 : GeneratedSerializer<AdNetworkConfig> {
    final override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "tech.jalvalor.core_sdk.core.h6",
        this,
        8
    ).apply {
        // Every element is registered as optional, so input that omits any key still decodes; the
        // names are the keys in encoded data, so renaming one breaks existing payloads.
        addElement("a", true)
        addElement("d", true)
        addElement("e", true)
        addElement("f", true)
        addElement("g", true)
        addElement("i", true)
        addElement("j", true)
        addElement("k", true)
    }

    final override fun childSerializers(): Array<KSerializer<*>> {
        // Position must match descriptor index: a String, d Long, e Double, f Long, g Double, i
        // Double, j String, k Double.
        return arrayOf(
            String.serializer(),
            Long.serializer(),
            Double.serializer(),
            Long.serializer(),
            Double.serializer(),
            Double.serializer(),
            String.serializer(),
            Double.serializer()
        )
    }

    final override fun deserialize(decoder: Decoder): AdNetworkConfig {
        val descriptor: SerialDescriptor = this.descriptor
        val beginStructure = decoder.beginStructure(descriptor)
        val v0: AdNetworkConfig
        // Formats that promise all elements in index order take this branch and read each index
        // once without a lookup.
        if (beginStructure.decodeSequentially()) {
            val decodeStringElement = beginStructure.decodeStringElement(
                descriptor,
                0
            )
            val decodeLongElement = beginStructure.decodeLongElement(descriptor, 1)
            val decodeDoubleElement = beginStructure.decodeDoubleElement(descriptor, 2)
            val decodeLongElement2 = beginStructure.decodeLongElement(descriptor, 3)
            val decodeDoubleElement2 =
                beginStructure.decodeDoubleElement(descriptor, 4)
            val decodeDoubleElement3 =
                beginStructure.decodeDoubleElement(descriptor, 5)
            val decodeStringElement2 = beginStructure.decodeStringElement(
                descriptor,
                6
            )
            // 255 has bits 0 through 7 all set, marking all eight elements as read.
            v0 = AdNetworkConfig(
                255,
                decodeStringElement,
                decodeLongElement,
                decodeDoubleElement,
                decodeLongElement2,
                decodeDoubleElement2,
                decodeDoubleElement3,
                decodeStringElement2,
                beginStructure.decodeDoubleElement(descriptor, 7),
                null
            )
        } else {
            // Absent elements stay null or zero here; the local names do not follow index order,
            // so only the constructor argument position ties each one to its element.
            var decodeStringElement3: String? = null
            var decodeLongElement3: Long = 0
            var decodeDoubleElement8 = 0.0
            var decodeLongElement4: Long = 0
            var decodeDoubleElement7 = 0.0
            var decodeDoubleElement9 = 0.0
            var decodeStringElement4: String? = null
            var decodeDoubleElement6 = 0.0
            // bit mask of the elements that were present
            var decodeElementIndex = 0
            var z = true
            while (z) {
                val decodeElementIndex2 = beginStructure.decodeElementIndex(descriptor)
                when (decodeElementIndex2) {
                    -1 -> z = false
                    0 -> {
                        decodeStringElement3 = beginStructure.decodeStringElement(
                            descriptor,
                            0
                        )
                        // Each index sets bit 1 shl index; input holding only a, e and k ends with
                        // a mask of 1 + 4 + 128 = 133.
                        decodeElementIndex = decodeElementIndex or 1
                    }

                    1 -> {
                        decodeLongElement3 =
                            beginStructure.decodeLongElement(descriptor, 1)
                        decodeElementIndex = decodeElementIndex or 2
                    }

                    2 -> {
                        decodeDoubleElement8 = beginStructure.decodeDoubleElement(descriptor, 2)
                        decodeElementIndex = decodeElementIndex or 4
                    }

                    3 -> {
                        decodeLongElement4 = beginStructure.decodeLongElement(descriptor, 3)
                        decodeElementIndex = decodeElementIndex or 8
                    }

                    4 -> {
                        decodeDoubleElement7 = beginStructure.decodeDoubleElement(descriptor, 4)
                        decodeElementIndex = decodeElementIndex or 16
                    }

                    5 -> {
                        decodeDoubleElement9 = beginStructure.decodeDoubleElement(descriptor, 5)
                        decodeElementIndex = decodeElementIndex or 32
                    }

                    6 -> {
                        decodeStringElement4 = beginStructure.decodeStringElement(
                            descriptor,
                            6
                        )
                        decodeElementIndex = decodeElementIndex or 64
                    }

                    7 -> {
                        decodeDoubleElement6 = beginStructure.decodeDoubleElement(descriptor, 7)
                        decodeElementIndex = decodeElementIndex or 128
                    }

                    else -> throw UnknownFieldException(decodeElementIndex2)
                }
            }
            // The collected mask goes in as the first argument, the same slot that receives 255 on
            // the sequential path.
            v0 = AdNetworkConfig(
                decodeElementIndex,
                decodeStringElement3,
                decodeLongElement3,
                decodeDoubleElement8,
                decodeLongElement4,
                decodeDoubleElement7,
                decodeDoubleElement9,
                decodeStringElement4,
                decodeDoubleElement6,
                null
            )
        }
        // Each branch must leave the decoder at the end of the structure before it is closed here.
        beginStructure.endStructure(descriptor)
        return v0
    }

    final override fun serialize(encoder: Encoder, value: AdNetworkConfig) {
        val descriptor: SerialDescriptor = this.descriptor
        val beginStructure = encoder.beginStructure(descriptor)
        // The element-by-element writing is delegated to AdNetworkConfig.write$Self between
        // beginStructure and endStructure.
        AdNetworkConfig.`write$Self`(value, beginStructure, descriptor)
        beginStructure.endStructure(descriptor)
    }
}
