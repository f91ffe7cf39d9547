/*
 * Converts AdUnitDetailRecord to and from a structure of twenty-five String elements named a
 * through y, each marked non-optional. deserialize keeps one nullable String per index plus an Int
 * mask of the indices read, using either the in-order path or the keyed loop. It then passes the
 * mask and all twenty-five values to the AdUnitDetailRecord constructor. serialize opens the
 * structure, lets AdUnitDetailRecord.write$Self emit the elements and closes it. The descriptor,
 * childSerializers and both decode branches share the indices 0 to 24 and must change together.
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
import tech.jalvalor.core_sdk.core.AdUnitDetailRecord

/** Serializer for [AdUnitDetailRecord]. */
internal object InAppBidConfigSerializer : GeneratedSerializer<AdUnitDetailRecord> {
    /**
     * 25 is the element count, and the addElement calls below register a at index 0 through y at
     * index 24.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.i3", this, 25).apply {
            // deserialize does not stop when one of these elements is absent. It leaves that
            // variable null with its bit clear and passes the mask on.
            addElement("a", isOptional = false); addElement("b", isOptional = false)
            addElement("c", isOptional = false); addElement("d", isOptional = false)
            addElement("e", isOptional = false); addElement("f", isOptional = false)
            addElement("g", isOptional = false); addElement("h", isOptional = false)
            addElement("i", isOptional = false); addElement("j", isOptional = false)
            addElement("k", isOptional = false); addElement("l", isOptional = false)
            addElement("m", isOptional = false); addElement("n", isOptional = false)
            addElement("o", isOptional = false); addElement("p", isOptional = false)
            addElement("q", isOptional = false); addElement("r", isOptional = false)
            addElement("s", isOptional = false); addElement("t", isOptional = false)
            addElement("u", isOptional = false); addElement("v", isOptional = false)
            addElement("w", isOptional = false); addElement("x", isOptional = false)
            addElement("y", isOptional = false)
        }

    /**
     * Returns 25 String serializers, one per descriptor index. Its length must equal the element
     * count.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(), String.serializer(), String.serializer(), String.serializer(),
            String.serializer(), String.serializer(), String.serializer(), String.serializer(),
            String.serializer(), String.serializer(), String.serializer(), String.serializer(),
            String.serializer(), String.serializer(), String.serializer(), String.serializer(),
            String.serializer(), String.serializer(), String.serializer(), String.serializer(),
            String.serializer(), String.serializer(), String.serializer(), String.serializer(),
            String.serializer()
        )
    }

    override fun deserialize(decoder: Decoder): AdUnitDetailRecord {
        val dec = decoder.beginStructure(descriptor)
        // decodeSequentially is true only for formats that supply every element in index order.
        // Otherwise elements are requested one at a time by index.
        val flag = dec.decodeSequentially()
        // Each variable starts null, so an element that never arrives reaches the constructor as
        // null.
        var c0: String? = null; var c1: String? = null; var c2: String? = null
        var c3: String? = null; var c4: String? = null; var c5: String? = null
        var c6: String? = null; var c7: String? = null; var c8: String? = null
        var c9: String? = null; var c10: String? = null; var c11: String? = null
        var c12: String? = null; var c13: String? = null; var c14: String? = null
        var c15: String? = null; var c16: String? = null; var c17: String? = null
        var c18: String? = null; var c19: String? = null; var c20: String? = null
        var c21: String? = null; var c22: String? = null; var c23: String? = null
        var c24: String? = null
        // bit mask of the elements that were read
        var seen = 0
        // The in-order path reads indices 0 to 24 positionally, so swapping two lines would put
        // each value into the other's field.
        if (flag) {
            c0 = dec.decodeStringElement(descriptor, 0)
            c1 = dec.decodeStringElement(descriptor, 1)
            c2 = dec.decodeStringElement(descriptor, 2)
            c3 = dec.decodeStringElement(descriptor, 3)
            c4 = dec.decodeStringElement(descriptor, 4)
            c5 = dec.decodeStringElement(descriptor, 5)
            c6 = dec.decodeStringElement(descriptor, 6)
            c7 = dec.decodeStringElement(descriptor, 7)
            c8 = dec.decodeStringElement(descriptor, 8)
            c9 = dec.decodeStringElement(descriptor, 9)
            c10 = dec.decodeStringElement(descriptor, 10)
            c11 = dec.decodeStringElement(descriptor, 11)
            c12 = dec.decodeStringElement(descriptor, 12)
            c13 = dec.decodeStringElement(descriptor, 13)
            c14 = dec.decodeStringElement(descriptor, 14)
            c15 = dec.decodeStringElement(descriptor, 15)
            c16 = dec.decodeStringElement(descriptor, 16)
            c17 = dec.decodeStringElement(descriptor, 17)
            c18 = dec.decodeStringElement(descriptor, 18)
            c19 = dec.decodeStringElement(descriptor, 19)
            c20 = dec.decodeStringElement(descriptor, 20)
            c21 = dec.decodeStringElement(descriptor, 21)
            c22 = dec.decodeStringElement(descriptor, 22)
            c23 = dec.decodeStringElement(descriptor, 23)
            c24 = dec.decodeStringElement(descriptor, 24)
            // 33554431 is 2^25 - 1, the low 25 bits set, marking all elements as read.
            seen = 33554431
        } else {
            var loop = true
            while (loop) {
                // decodeElementIndex returns the next element's index, or DECODE_DONE at the end
                // of the structure.
                val idx = dec.decodeElementIndex(descriptor)
                when (idx) {
                    // Index i sets bit 1 shl i, so reading only a, c and y gives 1 + 4 + 16777216
                    // = 16777221. A repeated index overwrites the earlier value and sets the same
                    // bit again.
                    0 -> { c0 = dec.decodeStringElement(descriptor, 0); seen = seen or (1 shl 0) }
                    1 -> { c1 = dec.decodeStringElement(descriptor, 1); seen = seen or (1 shl 1) }
                    2 -> { c2 = dec.decodeStringElement(descriptor, 2); seen = seen or (1 shl 2) }
                    3 -> { c3 = dec.decodeStringElement(descriptor, 3); seen = seen or (1 shl 3) }
                    4 -> { c4 = dec.decodeStringElement(descriptor, 4); seen = seen or (1 shl 4) }
                    5 -> { c5 = dec.decodeStringElement(descriptor, 5); seen = seen or (1 shl 5) }
                    6 -> { c6 = dec.decodeStringElement(descriptor, 6); seen = seen or (1 shl 6) }
                    7 -> { c7 = dec.decodeStringElement(descriptor, 7); seen = seen or (1 shl 7) }
                    8 -> { c8 = dec.decodeStringElement(descriptor, 8); seen = seen or (1 shl 8) }
                    9 -> { c9 = dec.decodeStringElement(descriptor, 9); seen = seen or (1 shl 9) }
                    10 -> { c10 = dec.decodeStringElement(descriptor, 10); seen = seen or (1 shl 10) }
                    11 -> { c11 = dec.decodeStringElement(descriptor, 11); seen = seen or (1 shl 11) }
                    12 -> { c12 = dec.decodeStringElement(descriptor, 12); seen = seen or (1 shl 12) }
                    13 -> { c13 = dec.decodeStringElement(descriptor, 13); seen = seen or (1 shl 13) }
                    14 -> { c14 = dec.decodeStringElement(descriptor, 14); seen = seen or (1 shl 14) }
                    15 -> { c15 = dec.decodeStringElement(descriptor, 15); seen = seen or (1 shl 15) }
                    16 -> { c16 = dec.decodeStringElement(descriptor, 16); seen = seen or (1 shl 16) }
                    17 -> { c17 = dec.decodeStringElement(descriptor, 17); seen = seen or (1 shl 17) }
                    18 -> { c18 = dec.decodeStringElement(descriptor, 18); seen = seen or (1 shl 18) }
                    19 -> { c19 = dec.decodeStringElement(descriptor, 19); seen = seen or (1 shl 19) }
                    20 -> { c20 = dec.decodeStringElement(descriptor, 20); seen = seen or (1 shl 20) }
                    21 -> { c21 = dec.decodeStringElement(descriptor, 21); seen = seen or (1 shl 21) }
                    22 -> { c22 = dec.decodeStringElement(descriptor, 22); seen = seen or (1 shl 22) }
                    23 -> { c23 = dec.decodeStringElement(descriptor, 23); seen = seen or (1 shl 23) }
                    24 -> { c24 = dec.decodeStringElement(descriptor, 24); seen = seen or (1 shl 24) }
                    // DECODE_DONE stops the loop. Any other index outside 0 to 24 falls to the
                    // else branch, which throws UnknownFieldException with that index.
                    CompositeDecoder.DECODE_DONE -> loop = false
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        // endStructure runs after the last element is read and before the values are handed on.
        dec.endStructure(descriptor)
        // The arguments are the mask, then c0 to c24 in index order, then null. The order must
        // match the constructor's parameters.
        return AdUnitDetailRecord(
            seen,
            c0, c1, c2, c3, c4, c5, c6, c7, c8, c9, c10, c11, c12, c13, c14, c15,
            c16, c17, c18, c19, c20, c21, c22, c23, c24,
            null
        )
    }

    override fun serialize(encoder: Encoder, value: AdUnitDetailRecord) {
        val enc: CompositeEncoder = encoder.beginStructure(descriptor)
        // Writing the elements is delegated to AdUnitDetailRecord.write$Self with the open encoder
        // and this descriptor, and endStructure follows only after it returns.
        AdUnitDetailRecord.`write$Self`(value, enc, descriptor)
        enc.endStructure(descriptor)
    }
}
