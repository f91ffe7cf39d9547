/*
 * Serializes SlotConfig with kotlinx.serialization as four required elements: three strings and a
 * list decoded through SspCountSerializer. Decoding reads the elements in order when the format
 * allows sequential decoding. Otherwise it loops over element indices until the decoder reports it
 * is done. Encoding is delegated to SlotConfig.writeSelf inside the same structure.
 */
package app.bidding

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.SlotConfig

object PayloadSerializer : GeneratedSerializer<SlotConfig> {
    /**
     * The order of the names fixes the indices 0–3 used in deserialize and childSerializers. The
     * false flag marks each element as not optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.i5", this, 4).apply {
            addElement("a", false)
            addElement("b", false)
            addElement("c", false)
            addElement("d", false)
        }

    /**
     * Must follow the descriptor order; index 3 is the only element that is not a string.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer(),
        ListSerializer(SspCountSerializer)
    )

    override fun deserialize(decoder: Decoder): SlotConfig {
        val composite = decoder.beginStructure(descriptor)
        var a: String? = null
        var b: String? = null
        var c: String? = null
        var d: List<*>? = null
        // Sequential decoding means the format supplies every element in index order, so each is
        // read once without asking for an index.
        if (composite.decodeSequentially()) {
            a = composite.decodeStringElement(descriptor, 0)
            b = composite.decodeStringElement(descriptor, 1)
            c = composite.decodeStringElement(descriptor, 2)
            d = composite.decodeSerializableElement(descriptor, 3, ListSerializer(SspCountSerializer), null)
        } else {
            var i: Int
            var loop = true
            while (loop) {
                i = composite.decodeElementIndex(descriptor)
                // -1 is CompositeDecoder.DECODE_DONE, meaning no elements remain.
                if (i == -1) {
                    loop = false
                } else if (i == 0) {
                    a = composite.decodeStringElement(descriptor, 0)
                } else if (i == 1) {
                    b = composite.decodeStringElement(descriptor, 1)
                } else if (i == 2) {
                    c = composite.decodeStringElement(descriptor, 2)
                } else if (i == 3) {
                    // The earlier d is passed in so a repeated field is combined with or replaces
                    // the earlier value, as the list serializer decides.
                    d = composite.decodeSerializableElement(descriptor, 3, ListSerializer(SspCountSerializer), d)
                } else {
                    // Any index beyond the four declared elements is rejected.
                    throw UnknownFieldException(i)
                }
            }
        }
        composite.endStructure(descriptor)
        // A field missing from the input leaves its variable null, and !! then throws
        // NullPointerException instead of a serialization error.
        return SlotConfig(a!!, b!!, c!!, d!!)
    }

    override fun serialize(encoder: Encoder, value: SlotConfig) {
        val composite = encoder.beginStructure(descriptor)
        // writeSelf receives this descriptor, so it writes against the same four indices.
        SlotConfig.writeSelf(value, composite, descriptor)
        composite.endStructure(descriptor)
    }
}
