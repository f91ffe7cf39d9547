/*
 * Converts AdUnitSaveRequest to and from a two-element structure of lists. Element a holds items
 * read with AdConfigItemSerializer and b holds items read with InAppBidConfigSerializer, each
 * wrapped in ArrayListSerializer. Encoding delegates to AdUnitSaveRequest's write$Self. Decoding
 * reads the two lists with a bit mask of what it found and passes the lists, the mask and a
 * trailing null to the AdUnitSaveRequest constructor.
 */
package app.bidding

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.AdUnitSaveRequest

internal object I1Serializer : GeneratedSerializer<AdUnitSaveRequest> {
    /**
     * Both elements are marked required. Their order fixes indices 0 and 1, which deserialize and
     * childSerializers use.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.i1", this, 2).apply {
            addElement("a", isOptional = false)
            addElement("b", isOptional = false)
        }

    override fun serialize(encoder: Encoder, value: AdUnitSaveRequest) {
        val output = encoder.beginStructure(descriptor)
        AdUnitSaveRequest.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): AdUnitSaveRequest {
        var adConfigs: List<*>?
        var inAppBidConfigs: List<*>?
        var bitMask: Int
        val input = decoder.beginStructure(descriptor)
        // The sequential path reads both lists in order, giving mask 3.
        if (input.decodeSequentially()) {
            adConfigs = input.decodeSerializableElement(
                descriptor,
                0,
                ArrayListSerializer(AdConfigItemSerializer)
            )
            inAppBidConfigs = input.decodeSerializableElement(
                descriptor,
                1,
                ArrayListSerializer(InAppBidConfigSerializer)
            )
            bitMask = 3
        } else {
            adConfigs = null
            inAppBidConfigs = null
            bitMask = 0
            // In the indexed path each list read sets its bit (a=1, b=2), and a list missing from
            // the input stays null. Input holding only b therefore ends with mask 2 and adConfigs
            // null.
            var running = true
            while (running) {
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> running = false
                    0 -> {
                        // The list read so far is passed as the previous value, so a repeated a is
                        // handed the earlier list. On the first read that value is null.
                        adConfigs = input.decodeSerializableElement(
                            descriptor,
                            0,
                            ArrayListSerializer(AdConfigItemSerializer),
                            adConfigs
                        )
                        bitMask = bitMask or 1
                    }

                    1 -> {
                        inAppBidConfigs = input.decodeSerializableElement(
                            descriptor,
                            1,
                            ArrayListSerializer(InAppBidConfigSerializer),
                            inAppBidConfigs
                        )
                        bitMask = bitMask or 2
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        return AdUnitSaveRequest(bitMask, adConfigs, inAppBidConfigs, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        ArrayListSerializer(AdConfigItemSerializer),
        ArrayListSerializer(InAppBidConfigSerializer)
    )
}
