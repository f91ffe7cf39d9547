/*
 * Converts NamedParams to and from a structure with two optional elements: "a" is a String, and
 * "b" is a list of AdSource handled by CopyOnWriteListSerializer. deserialize reads the elements
 * in whatever order the decoder reports them. It builds a presence mask with bit 0x1 for "a" and
 * 0x2 for "b", then calls the NamedParams constructor that takes that mask. serialize wraps
 * NamedParams.write$Self between beginStructure and endStructure.
 */
package app.bidding

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import tech.jalvalor.core_sdk.core.NamedParams

internal object NamedParamsSerializer : GeneratedSerializer<NamedParams> {
    override val descriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.d2", this, 2).apply {
            addElement("a", true)
            addElement("b", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        val typeSerial0 = AdSourceSerializer
        return arrayOf(StringSerializer, CopyOnWriteListSerializer(typeSerial0))
    }

    override fun deserialize(decoder: Decoder): NamedParams {
        val desc = descriptor
        val c = decoder.beginStructure(desc)
        var key: String? = null
        var items: Any? = null
        var bitMask = 0

        // A sequential decoder supplies both elements in order, so both are read and the mask
        // becomes 0x3.
        if (c.decodeSequentially()) {
            key = c.decodeStringElement(desc, 0)
            val typeSerial0 = AdSourceSerializer
            items = c.decodeSerializableElement(desc, 1, CopyOnWriteListSerializer(typeSerial0))
            bitMask = 0x3
        } else {
            var running = true
            while (running) {
                // Each element present sets its own bit. For example, input holding only "b"
                // leaves key null and ends with mask 0x2. Indices other than 0 and 1 throw
                // UnknownFieldException.
                val y = c.decodeElementIndex(desc)
                when (y) {
                    CompositeDecoder.DECODE_DONE -> running = false
                    0 -> {
                        key = c.decodeStringElement(desc, 0)
                        bitMask = bitMask or 0x1
                    }

                    1 -> {
                        val typeSerial0 = AdSourceSerializer
                        // The earlier items value is passed back in, so a repeated "b" reaches the
                        // list serializer with what was already decoded.
                        items = c.decodeSerializableElement(desc, 1, CopyOnWriteListSerializer(typeSerial0), items)
                        bitMask = bitMask or 0x2
                    }

                    else -> throw UnknownFieldException(y)
                }
            }
        }
        c.endStructure(desc)
        // The bit mask tells the serialization constructor which elements were read.
        return NamedParams(bitMask, key, items as ThreadSafeList<AdSource>?, null)
    }

    override fun serialize(encoder: Encoder, value: NamedParams) {
        val desc = descriptor
        val c = encoder.beginStructure(desc)
        NamedParams.`write$Self`(value, c, desc)
        c.endStructure(desc)
    }
}
