/*
 * Converts TimedEntry to and from a structure of two optional elements: a long at index 0 and an
 * EntryValue at index 1, read and written through EntryValueSerializer wrapping
 * EntryItemSerializer. deserialize reads either both in order or each by index, records which
 * arrived in a bit mask and builds TimedEntry from them. serialize leaves the writing to
 * TimedEntry.write$Self.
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
import tech.jalvalor.core_sdk.core.TimedEntry

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object TimedEntrySerializer : GeneratedSerializer<TimedEntry> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.h5", this, 2).apply {
            addElement(name = "a", isOptional = true)
            addElement(name = "b", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(
            Long.serializer(), EntryValueSerializer(EntryItemSerializer)
        )
    }

    override fun deserialize(decoder: Decoder): TimedEntry {
        val descriptor = descriptor
        val beginStructure: CompositeDecoder = decoder.beginStructure(descriptor)
        var j: Long = 0
        // obj stays Any? until the final cast to EntryValue<*>?.
        var obj: Any? = null
        // Bit mask of the elements that were present in the input
        var seen = 0
        if (beginStructure.decodeSequentially()) {
            j = beginStructure.decodeLongElement(descriptor, 0)
            obj = beginStructure.decodeSerializableElement(
                descriptor, 1, EntryValueSerializer(EntryItemSerializer), null
            )
            // 3 sets bits 0 and 1, meaning both elements are present.
            seen = 3
        } else {
            var z = true
            while (z) {
                val decodeElementIndex = beginStructure.decodeElementIndex(descriptor)
                // -1 ends the loop; index 0 sets bit 1, index 1 sets bit 2, and any other index
                // throws. Example: if only b is present, j stays 0 and seen ends as 2.
                if (decodeElementIndex != -1) {
                    if (decodeElementIndex == 0) {
                        j = beginStructure.decodeLongElement(descriptor, 0)
                        seen = seen or 1
                    } else if (decodeElementIndex == 1) {
                        // The earlier obj is passed so that a repeated index 1 can be merged by
                        // the element serializer.
                        obj = beginStructure.decodeSerializableElement(
                            descriptor, 1, EntryValueSerializer(EntryItemSerializer), obj
                        )
                        seen = seen or 2
                    } else {
                        throw UnknownFieldException(decodeElementIndex)
                    }
                } else {
                    z = false
                }
            }
        }
        beginStructure.endStructure(descriptor)
        // If element 1 never arrived, obj is still null, so TimedEntry receives null with bit 1 of
        // seen clear.
        return TimedEntry(seen, j, obj as EntryValue<*>?, null)
    }

    override fun serialize(encoder: Encoder, value: TimedEntry) {
        val descriptor = descriptor
        val beginStructure: CompositeEncoder = encoder.beginStructure(descriptor)
        TimedEntry.`write$Self`(value, beginStructure, descriptor)
        beginStructure.endStructure(descriptor)
    }
}
