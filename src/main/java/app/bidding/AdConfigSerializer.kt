/*
 * Converts AdConfig3 to and from a structure of twenty string elements named a to t. The
 * descriptor declares them all required and fixes their indices 0 to 19, and childSerializers
 * gives one shared String serializer for every index. deserialize collects each string into its
 * own local and builds a bit mask of the indices it met, then hands both to the AdConfig3
 * constructor. serialize leaves element writing to AdConfig3.write$Self between beginStructure and
 * endStructure. Adding or reordering an element means changing the descriptor, childSerializers,
 * both decode paths, the full mask and the constructor call together.
 */
package app.bidding

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.AdConfig3

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object AdConfigSerializer : GeneratedSerializer<AdConfig3> {
    /**
     * Element order fixes indices 0 to 19, and isOptional false marks every element as required in
     * the descriptor that formats consult.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.i2", this, 20).apply {
            addElement(name = "a", isOptional = false)
            addElement(name = "b", isOptional = false)
            addElement(name = "c", isOptional = false)
            addElement(name = "d", isOptional = false)
            addElement(name = "e", isOptional = false)
            addElement(name = "f", isOptional = false)
            addElement(name = "g", isOptional = false)
            addElement(name = "h", isOptional = false)
            addElement(name = "i", isOptional = false)
            addElement(name = "j", isOptional = false)
            addElement(name = "k", isOptional = false)
            addElement(name = "l", isOptional = false)
            addElement(name = "m", isOptional = false)
            addElement(name = "n", isOptional = false)
            addElement(name = "o", isOptional = false)
            addElement(name = "p", isOptional = false)
            addElement(name = "q", isOptional = false)
            addElement(name = "r", isOptional = false)
            addElement(name = "s", isOptional = false)
            addElement(name = "t", isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // A single String serializer instance serves all twenty slots, since every element is a
        // string.
        val stringSerializer: KSerializer<*> = String.serializer()
        return arrayOf<KSerializer<*>>(
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer
        )
    }

    /**
     * The structure is opened once, read by one of the two paths below, and closed before the
     * object is built.
     */
    override fun deserialize(decoder: Decoder): AdConfig3 {
        // This is declared ahead of the descriptor but is otherwise handled like the rest: str
        // holds element 0, and strN holds element N minus 1, up to str20 for element 19.
        var str: String? = null
        val descriptor = descriptor
        val beginStructure = decoder.beginStructure(descriptor)
        var str2: String? = null
        var str3: String? = null
        var str4: String? = null
        var str5: String? = null
        var str6: String? = null
        var str7: String? = null
        var str8: String? = null
        var str9: String? = null
        var str10: String? = null
        var str11: String? = null
        var str12: String? = null
        var str13: String? = null
        var str14: String? = null
        var str15: String? = null
        var str16: String? = null
        var str17: String? = null
        var str18: String? = null
        var str19: String? = null
        var str20: String? = null
        // Bit mask of the elements that were present in the input
        var seen = 0
        // The sequential path reads all twenty elements in index order with no index lookups, so
        // every element counts as present.
        if (beginStructure.decodeSequentially()) {
            str = beginStructure.decodeStringElement(descriptor, 0)
            str2 = beginStructure.decodeStringElement(descriptor, 1)
            str3 = beginStructure.decodeStringElement(descriptor, 2)
            str4 = beginStructure.decodeStringElement(descriptor, 3)
            str5 = beginStructure.decodeStringElement(descriptor, 4)
            str6 = beginStructure.decodeStringElement(descriptor, 5)
            str7 = beginStructure.decodeStringElement(descriptor, 6)
            str8 = beginStructure.decodeStringElement(descriptor, 7)
            str9 = beginStructure.decodeStringElement(descriptor, 8)
            str10 = beginStructure.decodeStringElement(descriptor, 9)
            str11 = beginStructure.decodeStringElement(descriptor, 10)
            str12 = beginStructure.decodeStringElement(descriptor, 11)
            str13 = beginStructure.decodeStringElement(descriptor, 12)
            str14 = beginStructure.decodeStringElement(descriptor, 13)
            str15 = beginStructure.decodeStringElement(descriptor, 14)
            str16 = beginStructure.decodeStringElement(descriptor, 15)
            str17 = beginStructure.decodeStringElement(descriptor, 16)
            str18 = beginStructure.decodeStringElement(descriptor, 17)
            str19 = beginStructure.decodeStringElement(descriptor, 18)
            str20 = beginStructure.decodeStringElement(descriptor, 19)
            // 1048575 is 2^20 minus 1, which sets bits 0 to 19, one per element.
            seen = 1048575
        } else {
            var z = true
            // The loop runs until the decoder reports -1. Elements may arrive in any order, and a
            // repeated index simply overwrites the earlier string and sets the same bit again.
            while (z) {
                val decodeElementIndex: Int = beginStructure.decodeElementIndex(descriptor)
                // bit is assigned in each index branch and ORed into seen once after the when,
                // rather than inside every branch.
                val bit: Int
                when (decodeElementIndex) {
                    -1 -> {
                        z = false
                        continue
                    }
                    0 -> {
                        str = beginStructure.decodeStringElement(descriptor, 0)
                        // The bit for index k is 1 shl k: index 0 gives 1, index 10 gives 1024 and
                        // index 19 gives 524288.
                        bit = 1
                    }
                    1 -> {
                        str2 = beginStructure.decodeStringElement(descriptor, 1)
                        bit = 2
                    }
                    2 -> {
                        str3 = beginStructure.decodeStringElement(descriptor, 2)
                        bit = 4
                    }
                    3 -> {
                        str4 = beginStructure.decodeStringElement(descriptor, 3)
                        bit = 8
                    }
                    4 -> {
                        str5 = beginStructure.decodeStringElement(descriptor, 4)
                        bit = 16
                    }
                    5 -> {
                        str6 = beginStructure.decodeStringElement(descriptor, 5)
                        bit = 32
                    }
                    6 -> {
                        str7 = beginStructure.decodeStringElement(descriptor, 6)
                        bit = 64
                    }
                    7 -> {
                        str8 = beginStructure.decodeStringElement(descriptor, 7)
                        bit = 128
                    }
                    8 -> {
                        str9 = beginStructure.decodeStringElement(descriptor, 8)
                        bit = 256
                    }
                    9 -> {
                        str10 = beginStructure.decodeStringElement(descriptor, 9)
                        bit = 512
                    }
                    10 -> {
                        str11 = beginStructure.decodeStringElement(descriptor, 10)
                        bit = 1024
                    }
                    11 -> {
                        str12 = beginStructure.decodeStringElement(descriptor, 11)
                        bit = 2048
                    }
                    12 -> {
                        str13 = beginStructure.decodeStringElement(descriptor, 12)
                        bit = 4096
                    }
                    13 -> {
                        str14 = beginStructure.decodeStringElement(descriptor, 13)
                        bit = 8192
                    }
                    14 -> {
                        str15 = beginStructure.decodeStringElement(descriptor, 14)
                        bit = 16384
                    }
                    15 -> {
                        str16 = beginStructure.decodeStringElement(descriptor, 15)
                        bit = 32768
                    }
                    16 -> {
                        str17 = beginStructure.decodeStringElement(descriptor, 16)
                        bit = 65536
                    }
                    17 -> {
                        str18 = beginStructure.decodeStringElement(descriptor, 17)
                        bit = 131072
                    }
                    18 -> {
                        str19 = beginStructure.decodeStringElement(descriptor, 18)
                        bit = 262144
                    }
                    19 -> {
                        str20 = beginStructure.decodeStringElement(descriptor, 19)
                        bit = 524288
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
                // Example: input with only a, b and t gives 1 or 2 or 524288, which is 524291.
                seen = seen or bit
            }
        }
        // The structure must be closed after the last element read and before the result is built.
        beginStructure.endStructure(descriptor)
        // Nothing in this method checks that all twenty required elements arrived. Missing ones
        // reach the constructor as null, with their bit clear in seen, which is passed first.
        return AdConfig3(
            seen,
            str,
            str2,
            str3,
            str4,
            str5,
            str6,
            str7,
            str8,
            str9,
            str10,
            str11,
            str12,
            str13,
            str14,
            str15,
            str16,
            str17,
            str18,
            str19,
            str20,
            null
        )
    }

    /**
     * Element writing is left entirely to AdConfig3.write$Self, called between the begin and end
     * of the structure.
     */
    override fun serialize(encoder: Encoder, value: AdConfig3) {
        val descriptor = descriptor
        val beginStructure = encoder.beginStructure(descriptor)
        AdConfig3.`write$Self`(value, beginStructure, descriptor)
        beginStructure.endStructure(descriptor)
    }
}
