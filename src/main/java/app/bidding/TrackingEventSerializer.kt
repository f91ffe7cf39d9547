/*
 * Converts TrackingEvent to and from a structure with six elements, none marked optional: "a",
 * "b", "c" and "f" are Strings, "d" is a Double and "e" is a Long. deserialize keeps one local per
 * element and sets a bit per element read, 0x1 for index 0 up to 0x20 for index 5. It passes the
 * mask with all six values to the TrackingEvent constructor that takes a mask. serialize wraps
 * TrackingEvent.write$Self between beginStructure and endStructure.
 */
package app.bidding

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import tech.jalvalor.core_sdk.core.TrackingEvent

internal object TrackingEventSerializer : GeneratedSerializer<TrackingEvent> {
    override val descriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.b1", this, 6).apply {
            addElement("a", false)
            addElement("b", false)
            addElement("c", false)
            addElement("d", false)
            addElement("e", false)
            addElement("f", false)
        }

    /**
     * The position in this array is the element index, so the serializers must stay in the same
     * order as the addElement calls.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            StringSerializer,
            StringSerializer,
            StringSerializer,
            DoubleSerializer,
            LongSerializer,
            StringSerializer,
        )

    override fun deserialize(decoder: Decoder): TrackingEvent {
        val desc = descriptor
        val c = decoder.beginStructure(desc)
        var name: String? = null
        var adUnit: String? = null
        var extra: String? = null
        // Numeric locals start at 0.0 and 0L, so an element that was not read still passes a zero,
        // while its mask bit stays clear.
        var token = 0.0
        var expiry = 0L
        var payload: String? = null
        var bitMask = 0

        // The sequential path reads all six elements in order, and 0x3f has all six low bits set.
        if (c.decodeSequentially()) {
            name = c.decodeStringElement(desc, 0)
            adUnit = c.decodeStringElement(desc, 1)
            extra = c.decodeStringElement(desc, 2)
            token = c.decodeDoubleElement(desc, 3)
            expiry = c.decodeLongElement(desc, 4)
            payload = c.decodeStringElement(desc, 5)
            bitMask = 0x3f
        } else {
            var running = true
            while (running) {
                // Elements may arrive in any order or not at all. For example, reading only
                // indices 0, 3 and 5 gives 0x1 | 0x8 | 0x20 = 0x29, and the other strings stay
                // null. An index above 5 throws UnknownFieldException.
                val y = c.decodeElementIndex(desc)
                when (y) {
                    CompositeDecoder.DECODE_DONE -> running = false
                    0 -> {
                        name = c.decodeStringElement(desc, 0)
                        bitMask = bitMask or 0x1
                    }

                    1 -> {
                        adUnit = c.decodeStringElement(desc, 1)
                        bitMask = bitMask or 0x2
                    }

                    2 -> {
                        extra = c.decodeStringElement(desc, 2)
                        bitMask = bitMask or 0x4
                    }

                    3 -> {
                        token = c.decodeDoubleElement(desc, 3)
                        bitMask = bitMask or 0x8
                    }

                    4 -> {
                        expiry = c.decodeLongElement(desc, 4)
                        bitMask = bitMask or 0x10
                    }

                    5 -> {
                        payload = c.decodeStringElement(desc, 5)
                        bitMask = bitMask or 0x20
                    }

                    else -> throw UnknownFieldException(y)
                }
            }
        }
        // The structure is closed after either path, once DECODE_DONE is seen or all six elements
        // have been read.
        c.endStructure(desc)
        // The bit mask tells the serialization constructor which elements were read.
        return TrackingEvent(bitMask, name, adUnit, extra, token, expiry, payload, null)
    }

    override fun serialize(encoder: Encoder, value: TrackingEvent) {
        val desc = descriptor
        val c = encoder.beginStructure(desc)
        TrackingEvent.`write$Self`(value, c, desc)
        c.endStructure(desc)
    }
}
