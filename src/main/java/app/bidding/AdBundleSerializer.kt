/*
 * Converts AdConfig to and from any kotlinx.serialization format as a structure of eight elements
 * named a to h. The descriptor fixes each element's index, and childSerializers supplies the
 * serializer for each index. deserialize reads the elements by those same indices into locals,
 * then builds AdConfig from them plus a bit mask of which ones were present. Writing is handed to
 * AdConfig.write$Self inside a beginStructure/endStructure pair, so the index order here must
 * match what that method emits.
 */
package app.bidding

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.AdConfig
import tech.jalvalor.core_sdk.core.LongQuad
import tech.jalvalor.core_sdk.core.LongTriple

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object AdBundleSerializer : GeneratedSerializer<AdConfig> {
    /**
     * Element order sets the indices 0 to 7 used in deserialize; every element is optional, so a
     * format may leave any of them out.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.d6", this, 8).apply {
            addElement(name = "a", isOptional = true)
            addElement(name = "b", isOptional = true)
            addElement(name = "c", isOptional = true)
            addElement(name = "d", isOptional = true)
            addElement(name = "e", isOptional = true)
            addElement(name = "f", isOptional = true)
            addElement(name = "g", isOptional = true)
            addElement(name = "h", isOptional = true)
        }

    /**
     * Entry k must be the serializer for element k: a string, two LongTriple, two LongQuad, then a
     * double, a long and a boolean.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            String.serializer(),
            LongTripleSerializer,
            LongTripleSerializer,
            LongQuadSerializer,
            LongQuadSerializer,
            Double.serializer(),
            Long.serializer(),
            Boolean.serializer()
        )
    }

    override fun deserialize(decoder: Decoder): AdConfig {
        val descriptor2: SerialDescriptor = descriptor
        val beginStructure: CompositeDecoder = decoder.beginStructure(descriptor2)
        var str: String? = null
        // These are held as Any? because decodeSerializableElement returns them untyped here; they
        // are cast to LongTriple or LongQuad only when AdConfig is built.
        var obj: Any? = null
        var obj2: Any? = null
        var obj3: Any? = null
        var obj4: Any? = null
        // These defaults are what AdConfig receives for elements absent from the input; seen is
        // the only record of whether a value was actually read.
        var d: Double = 0.0
        var j: Long = 0
        var z = false
        // Bit mask of the elements that were present in the input
        var seen = 0
        // In sequential mode the decoder supplies every element in index order, so each is read
        // once without asking for indices, and seen becomes 255, with bits 0 to 7 all set.
        if (beginStructure.decodeSequentially()) {
            str = beginStructure.decodeStringElement(descriptor2, 0)
            // Null is passed as the previous value, since nothing has been decoded for this
            // element yet.
            obj = beginStructure.decodeSerializableElement(descriptor2, 1, LongTripleSerializer, null)
            obj2 = beginStructure.decodeSerializableElement(descriptor2, 2, LongTripleSerializer, null)
            obj3 = beginStructure.decodeSerializableElement(descriptor2, 3, LongQuadSerializer, null)
            obj4 = beginStructure.decodeSerializableElement(descriptor2, 4, LongQuadSerializer, null)
            d = beginStructure.decodeDoubleElement(descriptor2, 5)
            j = beginStructure.decodeLongElement(descriptor2, 6)
            z = beginStructure.decodeBooleanElement(descriptor2, 7)
            seen = 255
        } else {
            var z2 = true
            while (z2) {
                val decodeElementIndex: Int = beginStructure.decodeElementIndex(descriptor2)
                // -1 means the structure has no more elements and ends the loop; every other
                // branch sets bit 1 shl index.
                when (decodeElementIndex) {
                    -1 -> z2 = false
                    0 -> {
                        str = beginStructure.decodeStringElement(descriptor2, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        // Passing the earlier obj lets the element serializer combine with a value
                        // already read if index 1 appears twice; primitive elements are simply
                        // overwritten.
                        obj = beginStructure.decodeSerializableElement(descriptor2, 1, LongTripleSerializer, obj)
                        seen = seen or 2
                    }
                    2 -> {
                        obj2 = beginStructure.decodeSerializableElement(descriptor2, 2, LongTripleSerializer, obj2)
                        seen = seen or 4
                    }
                    3 -> {
                        obj3 = beginStructure.decodeSerializableElement(descriptor2, 3, LongQuadSerializer, obj3)
                        seen = seen or 0x8
                    }
                    4 -> {
                        obj4 = beginStructure.decodeSerializableElement(descriptor2, 4, LongQuadSerializer, obj4)
                        seen = seen or 0x10
                    }
                    5 -> {
                        d = beginStructure.decodeDoubleElement(descriptor2, 5)
                        seen = seen or 0x20
                    }
                    6 -> {
                        j = beginStructure.decodeLongElement(descriptor2, 6)
                        seen = seen or 0x40
                    }
                    7 -> {
                        z = beginStructure.decodeBooleanElement(descriptor2, 7)
                        // Example: input holding only a and f sets bits 0 and 5, so seen ends as
                        // 0x21, or 33.
                        seen = seen or 0x80
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        // endStructure must follow the last element read from this CompositeDecoder and comes
        // before the object is built.
        beginStructure.endStructure(descriptor2)
        return AdConfig(
            seen, str, obj as LongTriple?, obj2 as LongTriple?, obj3 as LongQuad?, obj4 as LongQuad?, d, j, z, null
        )
    }

    /**
     * Element writing is left entirely to AdConfig.write$Self, called between the begin and end of
     * the structure.
     */
    override fun serialize(encoder: Encoder, value: AdConfig) {
        val descriptor2: SerialDescriptor = descriptor
        val beginStructure: CompositeEncoder = encoder.beginStructure(descriptor2)
        AdConfig.`write$Self`(value, beginStructure, descriptor2)
        beginStructure.endStructure(descriptor2)
    }
}
