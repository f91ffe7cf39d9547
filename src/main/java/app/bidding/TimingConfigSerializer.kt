/*
 * Converts LongTriple to and from kotlinx.serialization formats as three optional long elements at
 * indices 0, 1 and 2. Deserialization reads them into locals that default to 0 and records which
 * were present in a three-bit mask. It then passes the mask and values to the LongTriple
 * constructor. Serialization delegates the element writes to LongTriple.`write$Self`.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bidding

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.LongTriple

internal object TimingConfigSerializer : GeneratedSerializer<LongTriple> {
    /**
     * All three elements are optional, so missing ones keep 0 and leave their bit clear.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.d5",this,3).apply {
        addElement("a", true)
        addElement("b", true)
        addElement("c", true)
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val serializer = LongSerializer
        return arrayOf<KSerializer<*>>(
            serializer, serializer, serializer
        )
    }

    override fun deserialize(decoder: Decoder): LongTriple {
        val descriptor = this.descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var debounce = 0L
        var intervalDebounce = 0L
        var bannerRefreshDelay = 0L
        // Bits 1, 2 and 4 mark elements 0, 1 and 2. Input with only element 2 ends with a mask of
        // 4.
        var seenFields = 0

        // In sequential mode all three elements arrive in order, hence the full mask 7.
        if (compositeDecoder.decodeSequentially()) {
            debounce = compositeDecoder.decodeLongElement(descriptor, 0)
            intervalDebounce = compositeDecoder.decodeLongElement(descriptor, 1)
            bannerRefreshDelay = compositeDecoder.decodeLongElement(descriptor, 2)
            seenFields = 7
        } else {
            var flag = true
            // decodeElementIndex gives -1 when the input is exhausted, and any index above 2
            // throws UnknownFieldException. A repeated element overwrites the earlier value.
            while (flag) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> flag = false
                    0 -> {
                        debounce = compositeDecoder.decodeLongElement(descriptor, 0)
                        seenFields  = seenFields or 1
                    }
                    1 -> {
                        intervalDebounce = compositeDecoder.decodeLongElement(descriptor, 1)
                        seenFields  = seenFields or 2
                    }
                    2 -> {
                        bannerRefreshDelay = compositeDecoder.decodeLongElement(descriptor, 2)
                        seenFields = seenFields or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // This must follow the last read so the decoder can close the structure.
        compositeDecoder.endStructure(descriptor)
        // The mask comes first, then the three values in index order and a trailing null.
        return LongTriple(seenFields, debounce, intervalDebounce, bannerRefreshDelay, null)
    }

    override fun serialize(encoder: Encoder, value: LongTriple) {
        val descriptor = this.descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        LongTriple.`write$Self`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
