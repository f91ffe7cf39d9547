/*
 * Converts NamedOptions to and from a two-element structure: a string label, and a
 * ConcurrentValues of longs read by ConcurrentValuesSerializer. Encoding goes through
 * NamedOptions' write$Self. Decoding fills a bit mask of the elements it read and passes that
 * mask, with both values and a trailing null, to the NamedOptions constructor.
 */
package app.bidding

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.UnknownFieldException
import tech.jalvalor.core_sdk.core.NamedOptions

internal object F2Serializer : GeneratedSerializer<NamedOptions> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.f2", this, 2).apply {
            // Element a is marked required and b optional. Indices 0 and 1 match the decode
            // branches and the order in childSerializers.
            addElement("a", isOptional = false)
            addElement("b", isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: NamedOptions) {
        val output = encoder.beginStructure(descriptor)
        NamedOptions.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): NamedOptions {
        var label: String?
        var values: ConcurrentValues<Long>?
        var bitMask: Int
        val input = decoder.beginStructure(descriptor)
        if (input.decodeSequentially()) {
            label = input.decodeStringElement(descriptor, 0)
            values = input.decodeSerializableElement(
                descriptor,
                1,
                ConcurrentValuesSerializer(LongSerializer)
            )
            // The sequential path reads both elements in order, so both bits are set: 1 or 2 = 3.
            bitMask = 3
        } else {
            label = null
            values = null
            // In the indexed path an element absent from the input leaves its variable null and
            // its bit clear. For example, input holding only a gives mask 1 and values null.
            bitMask = 0
            var running = true
            while (running) {
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> running = false
                    0 -> {
                        label = input.decodeStringElement(descriptor, 0)
                        bitMask = bitMask or 1
                    }

                    // Passing the current values as the previous value means a repeated b is
                    // handed what was read before it. On the first read that value is null.
                    1 -> {
                        values = input.decodeSerializableElement(
                            descriptor,
                            1,
                            ConcurrentValuesSerializer(LongSerializer),
                            values
                        )
                        bitMask = bitMask or 2
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        return NamedOptions(bitMask, label, values, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        ConcurrentValuesSerializer(LongSerializer)
    )
}
