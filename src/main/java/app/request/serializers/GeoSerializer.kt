/*
 * Converts a Geo made of a string country at index 0 and an int utcoffset at index 1, in the same
 * order in the descriptor and in childSerializers. deserialize reads both elements either in fixed
 * order or by the index the decoder reports, records each read in a bit mask, and passes mask and
 * values to the Geo constructor. serialize delegates to Geo.write$Self with the same descriptor.
 */
package app.request.serializers

import d6.KSerializer
import d6.UnknownFieldException
import f6.SerialDescriptor
import g6.Decoder
import g6.Encoder
import g6.decodeStructure
import g6.encodeStructure
import h6.GeneratedSerializer
import h6.IntSerializer
import h6.PluginGeneratedSerialDescriptor
import h6.StringSerializer
import tech.jalvalor.cracklertbsdk.core.data.network.model.request.Geo

object GeoSerializer : GeneratedSerializer<Geo> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "tech.jalvalor.cracklertbsdk.core.data.network.model.request.Geo",
            GeoSerializer,
            2
        ).apply {
            addElement("country", false)
            addElement("utcoffset", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(StringSerializer, IntSerializer)

    override fun deserialize(decoder: Decoder): Geo {
        return decoder.decodeStructure(descriptor) {
            // bit mask of the elements that were read
            var seen1 = 0
            var country: String? = null
            // utcoffset starts at 0, so an absent offset and a decoded zero are the same here;
            // only bit 2 of seen1 tells them apart.
            var utcoffset = 0
            if (decodeSequentially()) {
                // all elements come in declaration order
                country = decodeStringElement(descriptor, 0)
                utcoffset = decodeIntElement(descriptor, 1)
                // 3 is binary 11, marking both elements as read.
                seen1 = 3
            } else {
                var unknownFound: Boolean
                do {
                    unknownFound = true
                    // Any index other than 0, 1 or -1 throws UnknownFieldException with that index
                    // and stops decoding.
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            seen1 = seen1 or 1
                            country = decodeStringElement(descriptor, 0)
                        }
                        1 -> {
                            seen1 = seen1 or 2
                            utcoffset = decodeIntElement(descriptor, 1)
                        }
                        // DECODE_DONE
                        -1 -> {
                            unknownFound = false
                        }
                        else -> throw UnknownFieldException(index)
                    }
                } while (unknownFound)
            }
            // Example: input with only utcoffset gives seen1 = 2 and a null country; the trailing
            // null is passed as the last constructor argument.
            Geo(seen1, country, utcoffset, null)
        }
    }

    override fun serialize(encoder: Encoder, value: Geo) {
        encoder.encodeStructure(descriptor) {
            Geo.`write$Self`(value, this, descriptor)
        }
    }
}
