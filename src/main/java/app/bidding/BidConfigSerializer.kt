/*
 * Turns a ConfigPayload into and out of an eight-element structure with elements named a through
 * h, all marked optional. deserialize opens the structure and reads each element with the
 * serializer listed at that index in childSerializers. It records which indices arrived in a bit
 * mask and hands the mask and the values to the ConfigPayload constructor. serialize delegates the
 * element writes to ConfigPayload.write$Self. Element 6 goes through CopyOnWriteListSerializer, so
 * the AdBundle list comes back as a ThreadSafeList.
 */
package app.bidding

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.ConfigPayload
import tech.jalvalor.core_sdk.core.LongQuad
import tech.jalvalor.core_sdk.core.LongTriple

/** Serializer for [ConfigPayload]. */
internal object BidConfigSerializer : GeneratedSerializer<ConfigPayload> {
    /**
     * The 8 is the element count, and the order of the addElement calls fixes the indices 0 to 7
     * that deserialize uses.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.d3", this, 8).apply {
            addElement("a", isOptional = true); addElement("b", isOptional = true)
            addElement("c", isOptional = true); addElement("d", isOptional = true)
            addElement("e", isOptional = true); addElement("f", isOptional = true)
            addElement("g", isOptional = true); addElement("h", isOptional = true)
        }

    /**
     * Indices line up with the descriptor: a is a String, b uses LongQuadSerializer, c and d use
     * TimingConfigSerializer, e is a Double, f a Long, g the AdBundle list and h a Boolean.
     * Reordering only one side breaks decoding.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
            LongQuadSerializer,
            TimingConfigSerializer,
            TimingConfigSerializer,
            Double.serializer(),
            Long.serializer(),
            CopyOnWriteListSerializer(AdBundleSerializer),
            Boolean.serializer()
        )
    }

    override fun deserialize(decoder: Decoder): ConfigPayload {
        val dec = decoder.beginStructure(descriptor)
        val flag = dec.decodeSequentially()
        var c0: String? = null
        var c1: LongQuad? = null
        var c2: LongTriple? = null
        var c3: LongTriple? = null
        var c4 = 0.0
        var c5 = 0L
        var c6: ThreadSafeList<AdBundle>? = null
        var c7 = false
        // bit mask of the elements that were read
        var seen = 0
        // When decodeSequentially is true, the format promises every element in index order, so
        // indices are read directly and null is passed as each previous value.
        if (flag) {
            c0 = dec.decodeStringElement(descriptor, 0)
            c1 = dec.decodeSerializableElement(descriptor, 1, LongQuadSerializer, null)
            c2 = dec.decodeSerializableElement(descriptor, 2, TimingConfigSerializer, null)
            c3 = dec.decodeSerializableElement(descriptor, 3, TimingConfigSerializer, null)
            c4 = dec.decodeDoubleElement(descriptor, 4)
            c5 = dec.decodeLongElement(descriptor, 5)
            c6 = dec.decodeSerializableElement(
                descriptor, 6, CopyOnWriteListSerializer(AdBundleSerializer), null
            )
            c7 = dec.decodeBooleanElement(descriptor, 7)
            // 255 is 0xFF, with bits 0 to 7 set for the eight elements read.
            seen = 255
        } else {
            var loop = true
            while (loop) {
                // Keyed formats may return elements in any order. Each index ORs in bit 1 shl
                // index, so reading only b and h gives 0x2 or 0x80 = 0x82.
                val idx = dec.decodeElementIndex(descriptor)
                when (idx) {
                    0 -> { c0 = dec.decodeStringElement(descriptor, 0); seen = seen or 0x1 }
                    // Passing the current c1 as the previous value lets the format merge or
                    // replace when the same key appears twice.
                    1 -> { c1 = dec.decodeSerializableElement(descriptor, 1, LongQuadSerializer, c1); seen = seen or 0x2 }
                    2 -> { c2 = dec.decodeSerializableElement(descriptor, 2, TimingConfigSerializer, c2); seen = seen or 0x4 }
                    3 -> { c3 = dec.decodeSerializableElement(descriptor, 3, TimingConfigSerializer, c3); seen = seen or 0x8 }
                    4 -> { c4 = dec.decodeDoubleElement(descriptor, 4); seen = seen or 0x10 }
                    5 -> { c5 = dec.decodeLongElement(descriptor, 5); seen = seen or 0x20 }
                    6 -> {
                        c6 = dec.decodeSerializableElement(
                            descriptor, 6, CopyOnWriteListSerializer(AdBundleSerializer), c6
                        )
                        seen = seen or 0x40
                    }
                    7 -> { c7 = dec.decodeBooleanElement(descriptor, 7); seen = seen or 0x80 }
                    // DECODE_DONE ends the loop, and any other index outside 0..7 throws
                    // UnknownFieldException.
                    CompositeDecoder.DECODE_DONE -> loop = false
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        dec.endStructure(descriptor)
        // Elements that never arrived keep null, 0.0, 0L or false, and their bit in seen stays
        // clear.
        return ConfigPayload(seen, c0, c1, c2, c3, c4, c5, c6, c7, null)
    }

    override fun serialize(encoder: Encoder, value: ConfigPayload) {
        val enc = encoder.beginStructure(descriptor)
        ConfigPayload.`write$Self`(value, enc, descriptor)
        enc.endStructure(descriptor)
    }
}
