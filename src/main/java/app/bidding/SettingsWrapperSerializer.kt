/*
 * Converts SettingsWrapper to and from a structure with a single optional element "a", a list of
 * ItemAd decoded through CopyOnWriteListSerializer. deserialize gathers the element plus a
 * presence mask and hands both to the SettingsWrapper constructor that takes a mask. serialize
 * delegates field output to SettingsWrapper.write$Self inside an opened structure.
 */
package app.bidding

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.SettingsWrapper

internal object SettingsWrapperSerializer : GeneratedSerializer<SettingsWrapper> {
    override val descriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.h1", this, 1).apply {
            addElement("a", true)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        val typeSerial0 = ItemAdSerializer
        return arrayOf(CopyOnWriteListSerializer(typeSerial0))
    }

    override fun deserialize(decoder: Decoder): SettingsWrapper {
        val desc = descriptor
        val c = decoder.beginStructure(desc)
        var bitMask: Int
        var items: Any? = null

        // On the sequential path the only element is read directly and marked present with 0x1.
        if (c.decodeSequentially()) {
            val typeSerial0 = ItemAdSerializer
            items = c.decodeSerializableElement(desc, 0, CopyOnWriteListSerializer(typeSerial0), null)
            bitMask = 0x1
        } else {
            bitMask = 0x0
            var running = true
            while (running) {
                // The loop runs until DECODE_DONE. Input without "a" leaves items null and the
                // mask at 0x0. A repeated "a" passes the earlier list back in, and any index
                // except 0 throws.
                val y = c.decodeElementIndex(desc)
                when (y) {
                    CompositeDecoder.DECODE_DONE -> running = false
                    0 -> {
                        val typeSerial0 = ItemAdSerializer
                        items = c.decodeSerializableElement(desc, 0, CopyOnWriteListSerializer(typeSerial0), items)
                        bitMask = bitMask or 0x1
                    }

                    else -> throw UnknownFieldException(y)
                }
            }
        }
        // endStructure runs after both decoding paths, closing the structure opened at the top.
        c.endStructure(desc)
        // The bit mask tells the serialization constructor which elements were read.
        return SettingsWrapper(bitMask, items as ThreadSafeList<ItemAd>?, null)
    }

    override fun serialize(encoder: Encoder, value: SettingsWrapper) {
        val desc = descriptor
        val c = encoder.beginStructure(desc)
        SettingsWrapper.`write$Self`(value, c, desc)
        c.endStructure(desc)
    }
}
