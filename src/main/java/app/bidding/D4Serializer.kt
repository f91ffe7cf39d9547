/*
 * Converts LongQuad values to and from a four-element structure of longs with
 * kotlinx.serialization. Encoding hands the writing of fields to LongQuad's write$Self. Decoding
 * reads the elements either in fixed order or by element index, records each element it read in a
 * bit mask, and passes that mask with the four values to the LongQuad constructor.
 */
package app.bidding

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.LongQuad

internal object D4Serializer : GeneratedSerializer<LongQuad> {
    /**
     * Element names and their order fix the indices 0 to 3 that deserialize and childSerializers
     * use. All four are marked optional, so an input may omit any of them.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.d4", this, 4).apply {
            addElement("a", isOptional = true)
            addElement("b", isOptional = true)
            addElement("c", isOptional = true)
            addElement("d", isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: LongQuad) {
        val output = encoder.beginStructure(descriptor)
        LongQuad.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): LongQuad {
        var aLong: Long
        var bLong: Long
        var cLong: Long
        var dLong: Long
        var bitMask: Int
        val input = decoder.beginStructure(descriptor)
        // The decoder offers sequential mode only when it will supply every element in index
        // order, so all four are read directly and the mask is 15, binary 1111.
        if (input.decodeSequentially()) {
            aLong = input.decodeLongElement(descriptor, 0)
            bLong = input.decodeLongElement(descriptor, 1)
            cLong = input.decodeLongElement(descriptor, 2)
            val decodedD = input.decodeLongElement(descriptor, 3)
            dLong = decodedD
            bitMask = 15
        } else {
            aLong = 0L
            bLong = 0L
            cLong = 0L
            dLong = 0L
            bitMask = 0
            var running = true
            // In indexed mode each element read sets its own bit (a=1, b=2, c=4, d=8), and an
            // element that never appears stays 0L with its bit clear. For input holding only b and
            // d, the mask ends as 2 or 8 = 10.
            while (running) {
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> running = false
                    0 -> {
                        aLong = input.decodeLongElement(descriptor, 0)
                        bitMask = bitMask or 1
                    }

                    1 -> {
                        bLong = input.decodeLongElement(descriptor, 1)
                        bitMask = bitMask or 2
                    }

                    2 -> {
                        cLong = input.decodeLongElement(descriptor, 2)
                        bitMask = bitMask or 4
                    }

                    3 -> {
                        dLong = input.decodeLongElement(descriptor, 3)
                        bitMask = bitMask or 8
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        return LongQuad(bitMask, aLong, bLong, cLong, dLong, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        LongSerializer,
        LongSerializer,
        LongSerializer,
        LongSerializer
    )
}
