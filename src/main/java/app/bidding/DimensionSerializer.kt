/*
 * Reads and writes EventCounters as a three-element structure: a String at index 0 and Ints at
 * indices 1 and 2, named a to c and all optional. deserialize fills local values and a presence
 * mask, then passes both to the EventCounters constructor. serialize delegates the element writes
 * to EventCounters.write$Self between beginStructure and endStructure.
 */
package app.bidding

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.EventCounters

/** Serializer for [EventCounters]. */
internal object DimensionSerializer : GeneratedSerializer<EventCounters> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.h2", this, 3).apply {
            addElement("a", isOptional = true)
            addElement("b", isOptional = true)
            addElement("c", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer(), Int.serializer(), Int.serializer())
    }

    override fun deserialize(decoder: Decoder): EventCounters {
        val dec = decoder.beginStructure(descriptor)
        val flag = dec.decodeSequentially()
        var s0: String? = null
        var s1 = 0
        var s2 = 0
        // bit mask of the elements that were read
        var seen = 0
        // With sequential decoding, all three elements come in index order and are read without
        // asking for indices.
        if (flag) {
            s0 = dec.decodeStringElement(descriptor, 0)
            s1 = dec.decodeIntElement(descriptor, 1)
            s2 = dec.decodeIntElement(descriptor, 2)
            // 7 is binary 111, one bit for each of the three elements.
            seen = 7
        } else {
            var loop = true
            while (loop) {
                // Otherwise elements may arrive in any order or not at all. Index i sets bit 1 shl
                // i, so a payload with only a and c gives 1 or 4 = 5, and s1 stays 0.
                val idx = dec.decodeElementIndex(descriptor)
                when (idx) {
                    0 -> { s0 = dec.decodeStringElement(descriptor, 0); seen = seen or 1 }
                    1 -> { s1 = dec.decodeIntElement(descriptor, 1); seen = seen or 2 }
                    2 -> { s2 = dec.decodeIntElement(descriptor, 2); seen = seen or 4 }
                    // DECODE_DONE ends the loop, and any other index throws UnknownFieldException.
                    CompositeDecoder.DECODE_DONE -> loop = false
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        dec.endStructure(descriptor)
        // A missing a leaves s0 null with bit 0 clear in the mask handed to the constructor.
        return EventCounters(seen, s0, s1, s2, null)
    }

    override fun serialize(encoder: Encoder, value: EventCounters) {
        val enc = encoder.beginStructure(descriptor)
        EventCounters.`write$Self`(value, enc, descriptor)
        enc.endStructure(descriptor)
    }
}
