/*
 * Converts SlotDetails to and from a structure of thirteen required String elements named "a"
 * through "m". The descriptor, childSerializers and both decode paths use indices 0 to 12 for the
 * same elements, so all of them must change together. deserialize collects each string in its own
 * nullable local and passes all thirteen to the SlotDetails constructor in index order. serialize
 * delegates the element writes to SlotDetails.write$Self.
 */
package app.bidding

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import tech.jalvalor.core_sdk.core.SlotDetails

internal object CoreConfigSerializer : GeneratedSerializer<SlotDetails> {
    /**
     * The third argument, 13, is the element count and equals the number of addElement calls
     * below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.o5", this, 13).apply {
        // The false marks every element as required in the descriptor. deserialize enforces this
        // only through the non-null assertions when it builds the object.
        addElement("a", false)
        addElement("b", false)
        addElement("c", false)
        addElement("d", false)
        addElement("e", false)
        addElement("f", false)
        addElement("g", false)
        addElement("h", false)
        addElement("i", false)
        addElement("j", false)
        addElement("k", false)
        addElement("l", false)
        addElement("m", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Holds one StringSerializer per element, placed by index. The array length and order must
        // match the descriptor.
        return arrayOf(
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer
        )
    }

    override fun deserialize(decoder: Decoder): SlotDetails {
        val input = decoder.beginStructure(descriptor)
        var complete = false
        var elementA: String? = null
        var elementB: String? = null
        var elementC: String? = null
        var elementD: String? = null
        var elementE: String? = null
        var elementF: String? = null
        var elementG: String? = null
        var elementH: String? = null
        var elementI: String? = null
        var elementJ: String? = null
        var elementK: String? = null
        var elementL: String? = null
        var elementM: String? = null

        // When the decoder promises all elements in declaration order, each is read by its fixed
        // index without a lookup.
        if (input.decodeSequentially()) {
            elementA = input.decodeStringElement(descriptor, 0)
            elementB = input.decodeStringElement(descriptor, 1)
            elementC = input.decodeStringElement(descriptor, 2)
            elementD = input.decodeStringElement(descriptor, 3)
            elementE = input.decodeStringElement(descriptor, 4)
            elementF = input.decodeStringElement(descriptor, 5)
            elementG = input.decodeStringElement(descriptor, 6)
            elementH = input.decodeStringElement(descriptor, 7)
            elementI = input.decodeStringElement(descriptor, 8)
            elementJ = input.decodeStringElement(descriptor, 9)
            elementK = input.decodeStringElement(descriptor, 10)
            elementL = input.decodeStringElement(descriptor, 11)
            elementM = input.decodeStringElement(descriptor, 12)
        } else {
            // Otherwise the decoder reports each element's index as it arrives, in any order,
            // until DECODE_DONE.
            while (!complete) {
                when (val name = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> complete = true
                    // A key that appears twice overwrites the earlier value, so the last
                    // occurrence wins.
                    0 -> elementA = input.decodeStringElement(descriptor, 0)
                    1 -> elementB = input.decodeStringElement(descriptor, 1)
                    2 -> elementC = input.decodeStringElement(descriptor, 2)
                    3 -> elementD = input.decodeStringElement(descriptor, 3)
                    4 -> elementE = input.decodeStringElement(descriptor, 4)
                    5 -> elementF = input.decodeStringElement(descriptor, 5)
                    6 -> elementG = input.decodeStringElement(descriptor, 6)
                    7 -> elementH = input.decodeStringElement(descriptor, 7)
                    8 -> elementI = input.decodeStringElement(descriptor, 8)
                    9 -> elementJ = input.decodeStringElement(descriptor, 9)
                    10 -> elementK = input.decodeStringElement(descriptor, 10)
                    11 -> elementL = input.decodeStringElement(descriptor, 11)
                    12 -> elementM = input.decodeStringElement(descriptor, 12)
                    else -> throw UnknownFieldException(name)
                }
            }
        }
        // endStructure runs before construction, so the structure is fully consumed even if
        // building the object then fails.
        input.endStructure(descriptor)
        // Each !! turns a missing element into a NullPointerException. For example, input without
        // "m" leaves elementM null, and decoding fails here.
        return SlotDetails(
            elementA!!,
            elementB!!,
            elementC!!,
            elementD!!,
            elementE!!,
            elementF!!,
            elementG!!,
            elementH!!,
            elementI!!,
            elementJ!!,
            elementK!!,
            elementL!!,
            elementM!!
        )
    }
    override fun serialize(encoder: Encoder, value: SlotDetails) {
        val output = encoder.beginStructure(descriptor)
        SlotDetails.`write$Self`(value, output, descriptor)
        output.endStructure(descriptor)
    }
}
