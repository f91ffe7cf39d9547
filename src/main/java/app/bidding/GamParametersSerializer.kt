/*
 * Converts GamParameters, two nullable booleans named a and b on the wire, with
 * kotlinx.serialization. Unlike the other serializers here, it writes fields itself rather than
 * through a write$Self helper. It skips a field equal to false unless the format encodes defaults,
 * and it builds the result from the two decoded values alone.
 */
package app.bidding

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.builtins.nullable

internal object GamParametersSerializer : GeneratedSerializer<GamParameters> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.GamParameters", this, 2).apply {
            addElement("a", isOptional = true)
            addElement("b", isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: GamParameters) {
        val output = encoder.beginStructure(descriptor)
        // A field is written when the format asks for defaults or when its value is not false.
        // Because null != false holds, both null and true are written. With defaults off,
        // personalized=false and restricted=null, only b is emitted, as null.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.personalized != false) {
            output.encodeNullableSerializableElement(descriptor, 0, BooleanSerializer, value.personalized)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.restricted != false) {
            output.encodeNullableSerializableElement(descriptor, 1, BooleanSerializer, value.restricted)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): GamParameters {
        var personalized: Boolean?
        var restricted: Boolean?
        var bitMask: Int
        val input = decoder.beginStructure(descriptor)
        // The sequential path reads both elements in order and has no earlier value to merge into.
        if (input.decodeSequentially()) {
            personalized = input.decodeNullableSerializableElement(
                descriptor,
                0,
                BooleanSerializer,
                null
            )
            restricted = input.decodeNullableSerializableElement(
                descriptor,
                1,
                BooleanSerializer,
                null
            )
            bitMask = 3
        } else {
            personalized = null
            restricted = null
            bitMask = 0
            // In the indexed path an element missing from the input keeps its null start value, so
            // an empty object yields GamParameters(null, null). An unknown index throws
            // UnknownFieldException.
            var running = true
            while (running) {
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> running = false
                    0 -> {
                        // The value read so far is passed back in, so a repeated element is given
                        // its earlier result.
                        personalized = input.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            BooleanSerializer,
                            personalized
                        )
                        bitMask = bitMask or 1
                    }

                    1 -> {
                        restricted = input.decodeNullableSerializableElement(
                            descriptor,
                            1,
                            BooleanSerializer,
                            restricted
                        )
                        bitMask = bitMask or 2
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        return GamParameters(personalized, restricted)
    }

    /**
     * Both children are nullable booleans, which matches the Boolean? fields and the descriptor's
     * index order 0, 1.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        BooleanSerializer.nullable,
        BooleanSerializer.nullable
    )
}
