/*
 * Converts a Regulation made of two int flags, coppa and gdpr, and two strings, gpp and
 * us_privacy, at indices 0 to 3. The descriptor and childSerializers list the elements in that
 * order, and deserialize depends on those indices. It reads into locals, marks each element read
 * in a four-bit mask, and passes mask and values to the Regulation constructor. serialize
 * delegates to Regulation.write$Self with the same descriptor.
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
import tech.jalvalor.cracklertbsdk.core.data.network.model.request.Regulation

object RegulationSerializer : GeneratedSerializer<Regulation> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "tech.jalvalor.cracklertbsdk.core.data.network.model.request.Regulation",
            RegulationSerializer,
            4
        ).apply {
            addElement("coppa", false)
            addElement("gdpr", false)
            addElement("gpp", false)
            // The element name keeps its underscore, so us_privacy is the key used in the encoded
            // form.
            addElement("us_privacy", false)
        }

    /**
     * Order matters: two IntSerializers for indices 0 and 1, then StringSerializers for 2 and 3,
     * matching the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(IntSerializer, IntSerializer, StringSerializer, StringSerializer)

    override fun deserialize(decoder: Decoder): Regulation {
        return decoder.decodeStructure(descriptor) {
            // bit mask of the elements that were read
            var seen1 = 0
            // coppa and gdpr start at 0, so a zero value is ambiguous unless bit 1 or bit 2 of
            // seen1 is checked.
            var coppa = 0
            var gdpr = 0
            var gpp: String? = null
            var `us_privacy`: String? = null
            if (decodeSequentially()) {
                // all elements come in declaration order
                coppa = decodeIntElement(descriptor, 0)
                gdpr = decodeIntElement(descriptor, 1)
                gpp = decodeStringElement(descriptor, 2)
                `us_privacy` = decodeStringElement(descriptor, 3)
                // 15 sets bits 1, 2, 4 and 8, one for each element read on this path.
                seen1 = 15
            } else {
                var unknownFound: Boolean
                do {
                    unknownFound = true
                    // The loop repeats until the decoder returns -1; an index outside 0 to 3
                    // throws UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            seen1 = seen1 or 1
                            coppa = decodeIntElement(descriptor, 0)
                        }
                        1 -> {
                            seen1 = seen1 or 2
                            gdpr = decodeIntElement(descriptor, 1)
                        }
                        2 -> {
                            seen1 = seen1 or 4
                            gpp = decodeStringElement(descriptor, 2)
                        }
                        3 -> {
                            seen1 = seen1 or 8
                            `us_privacy` = decodeStringElement(descriptor, 3)
                        }
                        // DECODE_DONE
                        -1 -> {
                            unknownFound = false
                        }
                        else -> throw UnknownFieldException(index)
                    }
                } while (unknownFound)
            }
            // Example: input with only gdpr and us_privacy gives seen1 = 2 or 8 = 10, with coppa
            // at 0 and gpp null; a trailing null is passed after the four values.
            Regulation(seen1, coppa, gdpr, gpp, `us_privacy`, null)
        }
    }

    override fun serialize(encoder: Encoder, value: Regulation) {
        encoder.encodeStructure(descriptor) {
            Regulation.`write$Self`(value, this, descriptor)
        }
    }
}
