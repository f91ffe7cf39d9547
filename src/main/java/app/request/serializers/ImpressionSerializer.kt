/*
 * Converts an Impression made of six elements: four strings, a double bidfloor, and an optional
 * nested Banner at index 1 that is handled by BannerSerializer. The descriptor, childSerializers
 * and the indices in deserialize all use the same order, 0 to 5. deserialize collects values into
 * locals and a six-bit mask, reading either sequentially or index by index until the decoder
 * signals the end, and then calls the Impression constructor. serialize delegates to
 * Impression.write$Self under the same descriptor.
 */
package app.request.serializers

import d6.KSerializer
import d6.UnknownFieldException
import e6.nullable
import f6.SerialDescriptor
import g6.Decoder
import g6.Encoder
import g6.decodeStructure
import g6.encodeStructure
import h6.DoubleSerializer
import h6.GeneratedSerializer
import h6.PluginGeneratedSerialDescriptor
import h6.StringSerializer
import tech.jalvalor.cracklertbsdk.core.data.network.model.request.Banner
import tech.jalvalor.cracklertbsdk.core.data.network.model.request.Impression

object ImpressionSerializer : GeneratedSerializer<Impression> {
    /**
     * Six elements are declared; banner is the only one added with true, and it matches the
     * nullable Banner serializer at index 1 in childSerializers.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "tech.jalvalor.cracklertbsdk.core.data.network.model.request.Impression",
            ImpressionSerializer,
            6
        ).apply {
            addElement("id", false)
            addElement("banner", true)
            addElement("tagid", false)
            addElement("bidfloor", false)
            addElement("bidfloorcur", false)
            addElement("displaymanagerver", false)
        }

    /**
     * Position in this array is the element index, so inserting or moving an entry without
     * changing the descriptor would pair names with the wrong serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(
            StringSerializer,
            BannerSerializer.nullable,
            StringSerializer,
            DoubleSerializer,
            StringSerializer,
            StringSerializer
        )

    override fun deserialize(decoder: Decoder): Impression {
        return decoder.decodeStructure(descriptor) {
            // bit mask of the elements that were read
            var seen1 = 0
            var id: String? = null
            // banner may legitimately stay null, because the input can omit it or carry it as
            // null.
            var banner: Banner? = null
            var tagid: String? = null
            // bidfloor starts at 0.0, so bit 8 of seen1 is the only way to tell a missing floor
            // from a decoded 0.0.
            var bidfloor = 0.0
            var bidfloorcur: String? = null
            var displaymanagerver: String? = null
            if (decodeSequentially()) {
                // all elements come in declaration order
                id = decodeStringElement(descriptor, 0)
                // This path passes null as the previous banner value, because nothing has been
                // read before it.
                banner = decodeNullableSerializableElement(descriptor, 1, BannerSerializer, null)
                tagid = decodeStringElement(descriptor, 2)
                bidfloor = decodeDoubleElement(descriptor, 3)
                bidfloorcur = decodeStringElement(descriptor, 4)
                displaymanagerver = decodeStringElement(descriptor, 5)
                // 63 is 1+2+4+8+16+32, which sets all six element bits.
                seen1 = 63
            } else {
                var unknownFound: Boolean
                do {
                    unknownFound = true
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            seen1 = seen1 or 1
                            id = decodeStringElement(descriptor, 0)
                        }
                        1 -> {
                            seen1 = seen1 or 2
                            // The banner decoded so far is passed as the previous value, so a
                            // repeated banner element is decoded with the earlier one available,
                            // and the result replaces it.
                            banner = decodeNullableSerializableElement(
                                descriptor,
                                1,
                                BannerSerializer,
                                banner
                            )
                        }
                        2 -> {
                            seen1 = seen1 or 4
                            tagid = decodeStringElement(descriptor, 2)
                        }
                        3 -> {
                            seen1 = seen1 or 8
                            // decodeDoubleElement reads index 3 as a double; a non-numeric value
                            // is left to the decoder to reject.
                            bidfloor = decodeDoubleElement(descriptor, 3)
                        }
                        4 -> {
                            seen1 = seen1 or 16
                            bidfloorcur = decodeStringElement(descriptor, 4)
                        }
                        5 -> {
                            seen1 = seen1 or 32
                            displaymanagerver = decodeStringElement(descriptor, 5)
                        }
                        // DECODE_DONE
                        -1 -> {
                            unknownFound = false
                        }
                        else -> throw UnknownFieldException(index)
                    }
                } while (unknownFound)
            }
            // Example: only id, tagid and bidfloor present gives seen1 = 1+4+8 = 13, with banner,
            // bidfloorcur and displaymanagerver null; the mask, the six values and a trailing null
            // go to the constructor.
            Impression(
                seen1, id, banner, tagid, bidfloor, bidfloorcur, displaymanagerver, null
            )
        }
    }

    override fun serialize(encoder: Encoder, value: Impression) {
        encoder.encodeStructure(descriptor) {
            Impression.`write$Self`(value, this, descriptor)
        }
    }
}
