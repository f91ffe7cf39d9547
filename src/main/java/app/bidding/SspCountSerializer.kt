/*
 * Reads and writes SlotSize as a three-element structure keyed a (String), b (Int) and c (Int).
 * Decoding takes the same two paths as ConfigSerializer3: a sequential read of all three in order,
 * or a keyed loop that sets bit 1 shl index for each element seen. The mask and values go to the
 * SlotSize constructor; encoding is delegated to SlotSize.write$Self.
 */
package app.bidding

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
import tech.jalvalor.core_sdk.core.SlotSize

object SspCountSerializer : GeneratedSerializer<SlotSize> {
    final override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "tech.jalvalor.core_sdk.core.i6",
        this,
        3
    ).apply {
        // All three elements are registered as required, unlike the all-optional AdNetworkConfig
        // layout.
        addElement("a", false)
        addElement("b", false)
        addElement("c", false)
    }

    final override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
            Int.serializer(),
            Int.serializer()
        )
    }

    final override fun deserialize(decoder: Decoder): SlotSize {
        // bit mask of the elements that were present
        var i = 0
        val descriptor: SerialDescriptor = this.descriptor
        val beginStructure: CompositeDecoder = decoder.beginStructure(descriptor)
        var i2 = 0
        var i3 = 0
        val strSpace: String?
        if (beginStructure.decodeSequentially()) {
            strSpace = beginStructure.decodeStringElement(descriptor, 0)
            // i3 holds element 1 (b) and i2 element 2 (c), and they reach the constructor in that
            // order.
            i3 = beginStructure.decodeIntElement(descriptor, 1)
            i2 = beginStructure.decodeIntElement(descriptor, 2)
            // 7 has bits 0, 1 and 2 set, marking all three elements read.
            i = 7
        } else {
            var strSpace2: String? = null
            var z = true
            while (z) {
                // Keys may arrive in any order or be missing; an index beyond 2 throws
                // UnknownFieldException.
                val decodeElementIndex = beginStructure.decodeElementIndex(descriptor)
                when (decodeElementIndex) {
                    -1 -> z = false

                    0 -> {
                        strSpace2 = beginStructure.decodeStringElement(
                            descriptor,
                            0
                        )
                        i = i or 1
                    }

                    1 -> {
                        i3 = beginStructure.decodeIntElement(descriptor, 1)
                        i = i or 2
                    }

                    2 -> {
                        i2 = beginStructure.decodeIntElement(descriptor, 2)
                        i = i or 4
                    }

                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
            strSpace = strSpace2
        }
        beginStructure.endStructure(descriptor)
        // Input with only a and c ends with mask 1 + 4 = 5 and i3 still 0, and the mask is passed
        // alongside the values.
        return SlotSize(
            i,
            strSpace,
            i3,
            i2,
            null
        )
    }

    final override fun serialize(encoder: Encoder, value: SlotSize) {
        val descriptor: SerialDescriptor = this.descriptor
        val beginStructure: CompositeEncoder = encoder.beginStructure(descriptor)
        SlotSize.`write$Self`(value, beginStructure, descriptor)
        beginStructure.endStructure(descriptor)
    }
}
