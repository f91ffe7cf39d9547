/*
 * Converts a User made of two strings, id at index 0 and consent at index 1, with matching order
 * in the descriptor and childSerializers. deserialize reads both elements either in fixed order or
 * by reported index, records each read in a two-bit mask, and builds the User from that mask and
 * the values. serialize delegates to User.write$Self under the same descriptor.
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
import h6.PluginGeneratedSerialDescriptor
import h6.StringSerializer
import tech.jalvalor.cracklertbsdk.core.data.network.model.request.User

object UserSerializer : GeneratedSerializer<User> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "tech.jalvalor.cracklertbsdk.core.data.network.model.request.User",
            UserSerializer,
            2
        ).apply {
            addElement("id", false)
            addElement("consent", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(StringSerializer, StringSerializer)

    override fun deserialize(decoder: Decoder): User {
        return decoder.decodeStructure(descriptor) {
            // bit mask of the elements that were read
            var seen1 = 0
            // Both locals stay null for any element the input omits, so the mask, not the value,
            // shows whether an element was read.
            var id: String? = null
            var consent: String? = null
            if (decodeSequentially()) {
                // all elements come in declaration order
                id = decodeStringElement(descriptor, 0)
                consent = decodeStringElement(descriptor, 1)
                // 3 sets bits 1 and 2, since both elements were read in order.
                seen1 = 3
            } else {
                var unknownFound: Boolean
                do {
                    unknownFound = true
                    // Elements can arrive in either order; each branch sets only its own bit, and
                    // a repeated element overwrites the earlier value.
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            seen1 = seen1 or 1
                            id = decodeStringElement(descriptor, 0)
                        }
                        1 -> {
                            seen1 = seen1 or 2
                            consent = decodeStringElement(descriptor, 1)
                        }
                        // DECODE_DONE
                        -1 -> {
                            unknownFound = false
                        }
                        else -> throw UnknownFieldException(index)
                    }
                } while (unknownFound)
            }
            // Example: input with only consent gives seen1 = 2 and a null id; the mask, both
            // values and a trailing null are passed to the constructor.
            User(
                seen1,
                id,
                consent,
                null
            )
        }
    }

    override fun serialize(encoder: Encoder, value: User) {
        encoder.encodeStructure(descriptor) {
            // write$Self receives this structure encoder and descriptor, so it must write id and
            // consent under indices 0 and 1.
            User.`write$Self`(value, this, descriptor)
        }
    }
}
