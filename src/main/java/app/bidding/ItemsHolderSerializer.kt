/*
 * Converts ItemsHolder to and from a structure with one optional element "a", which holds a list
 * of AdDetails read and written through CopyOnWriteListSerializer. deserialize records each
 * element it reads as a bit in a mask and passes the mask to the ItemsHolder constructor.
 * serialize opens a structure, lets ItemsHolder.write$Self write the fields, then closes the
 * structure.
 */
package app.bidding

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.ItemsHolder

internal object ItemsHolderSerializer : GeneratedSerializer<ItemsHolder> {
    override val descriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.f1", this, 1).apply {
            addElement("a", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        val typeSerial0 = AdDetailsSerializer
        return arrayOf(CopyOnWriteListSerializer(typeSerial0))
    }

    override fun deserialize(decoder: Decoder): ItemsHolder {
        val desc = descriptor
        val c = decoder.beginStructure(desc)
        var bitMask: Int
        var items: Any? = null

        // Sequential decoders return elements in declared order with no index lookup, so element 0
        // is read at once and its bit is set.
        if (c.decodeSequentially()) {
            val typeSerial0 = AdDetailsSerializer
            items = c.decodeSerializableElement(desc, 0, CopyOnWriteListSerializer(typeSerial0), null)
            bitMask = 0x1
        } else {
            bitMask = 0x0
            var running = true
            while (running) {
                // Because "a" is optional, an indexed decoder may omit it, leaving items null and
                // the mask at 0x0. If "a" repeats, the previous value is passed back in. Any index
                // other than 0 throws.
                val y = c.decodeElementIndex(desc)
                when (y) {
                    CompositeDecoder.DECODE_DONE -> running = false
                    0 -> {
                        val typeSerial0 = AdDetailsSerializer
                        items = c.decodeSerializableElement(desc, 0, CopyOnWriteListSerializer(typeSerial0), items)
                        bitMask = bitMask or 0x1
                    }

                    else -> throw UnknownFieldException(y)
                }
            }
        }
        // The structure is closed only after the last element read, on both paths.
        c.endStructure(desc)
        // The bit mask tells the serialization constructor which elements were read.
        return ItemsHolder(bitMask, items as ThreadSafeList<AdDetails>?, null)
    }

    override fun serialize(encoder: Encoder, value: ItemsHolder) {
        val desc = descriptor
        val c = encoder.beginStructure(desc)
        ItemsHolder.`write$Self`(value, c, desc)
        c.endStructure(desc)
    }
}
