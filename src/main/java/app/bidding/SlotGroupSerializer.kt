/*
 * Converts SlotGroup to and from a structure with two elements, neither marked optional: "a" is a
 * String, and "b" is an ArrayList of Slot. deserialize reads the elements in decoder order and
 * sets 0x1 for "a" and 0x2 for "b". It passes that mask with the values to the SlotGroup
 * constructor that takes a mask. serialize opens a structure, delegates to SlotGroup.write$Self,
 * and closes the structure.
 */
package app.bidding

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import tech.jalvalor.core_sdk.core.SlotGroup

internal object SlotGroupSerializer : GeneratedSerializer<SlotGroup> {
    override val descriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.o4", this, 2).apply {
            addElement("a", false)
            addElement("b", false)
        }

    /**
     * The order of these serializers matches the element indices: 0 is the String and 1 is the
     * Slot list.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(StringSerializer, ArrayListSerializer(SlotSerializer))

    override fun deserialize(decoder: Decoder): SlotGroup {
        val desc = descriptor
        val c = decoder.beginStructure(desc)
        var key: String? = null
        var items: Any? = null
        var bitMask: Int

        // A sequential decoder yields both elements in order, so the mask is set straight to 0x3.
        if (c.decodeSequentially()) {
            key = c.decodeStringElement(desc, 0)
            items = c.decodeSerializableElement(desc, 1, ArrayListSerializer(SlotSerializer), null)
            bitMask = 0x3
        } else {
            bitMask = 0x0
            var running = true
            while (running) {
                // Each index sets only its own bit. For example, input with only "a" gives mask
                // 0x1 and leaves items null, and that mask goes to the constructor as is. A
                // repeated "b" passes the earlier list back in, and unknown indices throw.
                val y = c.decodeElementIndex(desc)
                when (y) {
                    CompositeDecoder.DECODE_DONE -> running = false
                    0 -> {
                        key = c.decodeStringElement(desc, 0)
                        bitMask = bitMask or 0x1
                    }

                    1 -> {
                        items = c.decodeSerializableElement(desc, 1, ArrayListSerializer(SlotSerializer), items)
                        bitMask = bitMask or 0x2
                    }

                    else -> throw UnknownFieldException(y)
                }
            }
        }
        // Closing happens after both paths, once every element has been consumed.
        c.endStructure(desc)
        // The bit mask tells the serialization constructor which elements were read.
        return SlotGroup(bitMask, key, items as List<Slot>?, null)
    }

    override fun serialize(encoder: Encoder, value: SlotGroup) {
        val desc = descriptor
        val c = encoder.beginStructure(desc)
        SlotGroup.`write$Self`(value, c, desc)
        c.endStructure(desc)
    }
}
