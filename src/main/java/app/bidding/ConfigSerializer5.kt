/*
 * Converts CoreConfig to and from kotlinx.serialization formats as a structure of 32 elements
 * named "0" to "31". Element 1 is a list handled by ConfigSerializer4, and all the others are
 * strings. The descriptor fixes the element order and childSerializers gives each index its
 * serializer. serialize hands writing to CoreConfig's write$Self, while deserialize fills an array
 * by index and passes it, with a presence mask, to a CoreConfig constructor. All of these must
 * agree index for index, so adding or moving an element means changing each one.
 */
package app.bidding

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.CoreConfig

internal object ConfigSerializer5 : GeneratedSerializer<CoreConfig> {
    /**
     * None of the 32 elements is marked optional. The count passed here must match the number of
     * addElement calls and the 32-slot array in deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.o1", this, 32).apply {
        addElement("0", false)
        addElement("1", false)
        addElement("2", false)
        addElement("3", false)
        addElement("4", false)
        addElement("5", false)
        addElement("6", false)
        addElement("7", false)
        addElement("8", false)
        addElement("9", false)
        addElement("10", false)
        addElement("11", false)
        addElement("12", false)
        addElement("13", false)
        addElement("14", false)
        addElement("15", false)
        addElement("16", false)
        addElement("17", false)
        addElement("18", false)
        addElement("19", false)
        addElement("20", false)
        addElement("21", false)
        addElement("22", false)
        addElement("23", false)
        addElement("24", false)
        addElement("25", false)
        addElement("26", false)
        addElement("27", false)
        addElement("28", false)
        addElement("29", false)
        addElement("30", false)
        addElement("31", false)
    }

    /**
     * Only index 1 is a list. This order has to line up with the descriptor and with the per-index
     * branches in deserialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer = String.serializer()
        return arrayOf(stringSerializer, ListSerializer(ConfigSerializer4), stringSerializer, stringSerializer, stringSerializer,
            stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer,
            stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer,
            stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer,
            stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer,
            stringSerializer, stringSerializer, stringSerializer)
    }

    /**
     * beginStructure and endStructure frame the write so the format sees one object, and
     * CoreConfig's write$Self emits the elements in between.
     */
    override fun serialize(encoder: Encoder, value: CoreConfig) {
        val composite = encoder.beginStructure(descriptor)
        CoreConfig.`write$Self`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): CoreConfig {
        val composite = decoder.beginStructure(descriptor)
        // A slot stays null for any element the input lacks, and bitMask records which indices
        // were filled.
        val values: Array<Any?> = arrayOfNulls<Any?>(32)
        var bitMask = 0

        // In sequential mode the format supplies every element in index order, so all 32 are read
        // without asking for indices.
        if (composite.decodeSequentially()) {
            for (index in values.indices) {
                values[index] = if (index == 1) {
                    composite.decodeSerializableElement(descriptor, index, ListSerializer(ConfigSerializer4), null)
                } else {
                    composite.decodeStringElement(descriptor, index)
                }
            }
            // -1 sets all 32 bits, which marks every element as present.
            bitMask = -1
        } else {
            // Otherwise the format names each element as it arrives, in any order, until
            // DECODE_DONE.
            var index = composite.decodeElementIndex(descriptor)
            while (index != CompositeDecoder.DECODE_DONE) {
                if (index == 1) {
                    // Any earlier value at index 1 is passed as the previous value, so a repeated
                    // list key reaches the list serializer along with what was already read.
                    values[index] = composite.decodeSerializableElement(descriptor, index, ListSerializer(ConfigSerializer4), values[index] as List<Nothing>?)
                } else if (index in values.indices) {
                    values[index] = composite.decodeStringElement(descriptor, index)
                } else {
                    // An index outside 0 to 31 raises UnknownFieldException instead of being
                    // skipped.
                    throw UnknownFieldException(index)
                }
                // Each index seen sets one bit. For example, an input holding only elements 0 and
                // 2 ends with bitMask 0b101, which is 5.
                bitMask = bitMask or (1 shl index)
                index = composite.decodeElementIndex(descriptor)
            }
        }
        composite.endStructure(descriptor)

        // Values are cast back by index, with index 1 as the list. The literal 0 and the trailing
        // null fill the constructor's remaining parameters.
        return CoreConfig(
            bitMask,
            0,
            values[0] as String?, values[1] as List<Nothing>?, values[2] as String?,
            values[3] as String?, values[4] as String?, values[5] as String?, values[6] as String?,
            values[7] as String?, values[8] as String?, values[9] as String?, values[10] as String?,
            values[11] as String?, values[12] as String?, values[13] as String?, values[14] as String?,
            values[15] as String?, values[16] as String?, values[17] as String?, values[18] as String?,
            values[19] as String?, values[20] as String?, values[21] as String?, values[22] as String?,
            values[23] as String?, values[24] as String?, values[25] as String?, values[26] as String?,
            values[27] as String?, values[28] as String?, values[29] as String?, values[30] as String?,
            values[31] as String?,
            null)
    }
}
