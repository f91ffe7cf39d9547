/*
 * Serializes and deserializes `AuthState` as four optional elements, "a" to "d". Deserializing
 * records which elements were present as bits in a mask, and that mask is passed to the
 * `AuthState` constructor along with the values. Serializing hands the field writing to
 * `AuthState.write$Self`, so the element order here must match it.
 */
package app.bidding

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.AuthState

object ConfigSerializer : GeneratedSerializer<AuthState> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.d1", ConfigSerializer, 4).apply {
            addElement("a", true)
            addElement("b", true)
            addElement("c", true)
            addElement("d", true)
        }

    override fun deserialize(decoder: Decoder): AuthState {
        var bitMask = 0
        var a = 0L
        var b: ThreadSafeList<*>? = null
        var c: String? = null
        var d: String? = null
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        // In sequential mode, all four elements are read in index order, and the mask is set to 15
        // (1|2|4|8).
        if (composite.decodeSequentially()) {
            a = composite.decodeLongElement(desc, 0)
            // The same list serializer as index 1 of childSerializers. The current value of b is
            // passed in as the previous value.
            b = composite.decodeSerializableElement(desc, 1, CopyOnWriteListSerializer(EntrySerializer), b)
            c = composite.decodeStringElement(desc, 2)
            d = composite.decodeStringElement(desc, 3)
            bitMask = 15
        } else {
            var cont = true
            while (cont) {
                // An index of -1 means the structure has no more elements, and any index above 3
                // throws UnknownFieldException.
                val index = composite.decodeElementIndex(desc)
                when (index) {
                    -1 -> {
                        cont = false
                    }
                    0 -> {
                        a = composite.decodeLongElement(desc, 0)
                        // Each element sets its own bit. For example, input holding only a and c
                        // ends with mask 1|4 = 5.
                        bitMask = bitMask or 1
                    }
                    1 -> {
                        b = composite.decodeSerializableElement(desc, 1, CopyOnWriteListSerializer(EntrySerializer), b)
                        bitMask = bitMask or 2
                    }
                    2 -> {
                        c = composite.decodeStringElement(desc, 2)
                        bitMask = bitMask or 4
                    }
                    3 -> {
                        d = composite.decodeStringElement(desc, 3)
                        bitMask = bitMask or 8
                    }
                    else -> {
                        throw UnknownFieldException(index)
                    }
                }
            }

        }
        composite.endStructure(desc)
        // Absent elements are left at the local defaults above, and the mask tells the constructor
        // which elements were actually read.
        return AuthState(
            bitMask,
            a,
            b,
            c,
            d,
            null,
        )
    }

    override fun serialize(encoder: Encoder, value: AuthState) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        AuthState.`write$Self`(value, composite, desc)
        composite.endStructure(desc)
    }

    /**
     * The order must match element indices 0 to 3 in the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            Long.serializer(),
            CopyOnWriteListSerializer(EntrySerializer),
            String.serializer(),
            String.serializer()
        )
    }
}
