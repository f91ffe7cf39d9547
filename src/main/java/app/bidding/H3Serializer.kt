/*
 * Converts TimestampedRecord to and from a three-element structure: a long, a ThreadSafeList read
 * by ThreadSafeListSerializer over AdUnitSerializer2, and another long. Encoding delegates to
 * TimestampedRecord's write$Self. Decoding collects the three values and a bit mask of the
 * elements it read, then passes all four, with a trailing null, to the TimestampedRecord
 * constructor.
 */
package app.bidding

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.TimestampedRecord

internal object H3Serializer : GeneratedSerializer<TimestampedRecord> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.h3", this, 3).apply {
            addElement("a", isOptional = true)
            addElement("b", isOptional = true)
            addElement("c", isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: TimestampedRecord) {
        val output = encoder.beginStructure(descriptor)
        TimestampedRecord.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): TimestampedRecord {
        // Defaults are set up front, so in the indexed path any element that is not present keeps
        // 0L or null, with its bit clear.
        var bitMask = 0
        var expiryTimestamp = 0L
        var items: ThreadSafeList<*>? = null
        var timestamp = 0L
        val input = decoder.beginStructure(descriptor)
        // The sequential path reads all three elements in index order and sets mask 7, binary 111.
        if (input.decodeSequentially()) {
            expiryTimestamp = input.decodeLongElement(descriptor, 0)
            items = input.decodeSerializableElement(
                descriptor,
                1,
                ThreadSafeListSerializer(AdUnitSerializer2)
            )
            timestamp = input.decodeLongElement(descriptor, 2)
            bitMask = 7
        } else {
            var running = true
            while (running) {
                val index = input.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> running = false
                    0 -> {
                        expiryTimestamp = input.decodeLongElement(descriptor, 0)
                        bitMask = bitMask or 1
                    }

                    1 -> {
                        // The list read so far is passed as the previous value, so a repeated b is
                        // handed the earlier list. On the first read that value is null.
                        items = input.decodeSerializableElement(
                            descriptor,
                            1,
                            ThreadSafeListSerializer(AdUnitSerializer2),
                            items
                        )
                        bitMask = bitMask or 2
                    }

                    // Bits are a=1, b=2, c=4. Input holding only a and c ends with mask 5 and
                    // items null.
                    2 -> {
                        timestamp = input.decodeLongElement(descriptor, 2)
                        bitMask = bitMask or 4
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure closes the structure that beginStructure opened, on both paths, before the
        // object is built.
        input.endStructure(descriptor)
        return TimestampedRecord(bitMask, expiryTimestamp, items, timestamp, null)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        LongSerializer,
        ThreadSafeListSerializer(AdUnitSerializer2),
        LongSerializer
    )
}
