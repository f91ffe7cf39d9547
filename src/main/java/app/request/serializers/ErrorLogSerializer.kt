/*
 * Converts an ErrorLog to and from a structured encoding made of four string elements. The
 * descriptor fixes their names and indices 0 to 3, and childSerializers lists one string
 * serializer per index in that same order. deserialize reads elements by those indices into
 * locals, tracks which ones arrived in a bit mask, and builds the ErrorLog from the mask and
 * values. serialize hands the writing to ErrorLog.write$Self with this same descriptor, so names,
 * order and count must stay in step in all three places.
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
import tech.jalvalor.cracklertbsdk.core.data.network.model.request.ErrorLog

object ErrorLogSerializer : GeneratedSerializer<ErrorLog> {
    /**
     * The count 4 passed here must match the four addElement calls, whose order sets the indices
     * used in childSerializers and deserialize.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "tech.jalvalor.cracklertbsdk.core.data.network.model.request.ErrorLog",
            ErrorLogSerializer,
            4
        ).apply {
            addElement("bidId", false)
            addElement("appId", false)
            addElement("errMsg", false)
            addElement("dpName", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf<KSerializer<*>>(StringSerializer, StringSerializer, StringSerializer, StringSerializer)

    override fun deserialize(decoder: Decoder): ErrorLog {
        return decoder.decodeStructure(descriptor) {
            // bit mask of the elements that were read
            var seen1 = 0
            // Each local stays null if the input never supplies that element; bit i of seen1
            // records whether element i was read.
            var bidId: String? = null
            var appId: String? = null
            var errMsg: String? = null
            var dpName: String? = null
            if (decodeSequentially()) {
                // all elements come in declaration order
                bidId = decodeStringElement(descriptor, 0)
                appId = decodeStringElement(descriptor, 1)
                errMsg = decodeStringElement(descriptor, 2)
                dpName = decodeStringElement(descriptor, 3)
                // 15 is binary 1111, one bit per element, because this path reads all four.
                seen1 = 15
            } else {
                var unknownFound: Boolean
                do {
                    unknownFound = true
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            // Setting the bit with or is idempotent, so a repeated bidId keeps bit
                            // 1 set and its later value overwrites the earlier one.
                            seen1 = seen1 or 1
                            bidId = decodeStringElement(descriptor, 0)
                        }
                        1 -> {
                            seen1 = seen1 or 2
                            appId = decodeStringElement(descriptor, 1)
                        }
                        2 -> {
                            seen1 = seen1 or 4
                            errMsg = decodeStringElement(descriptor, 2)
                        }
                        3 -> {
                            seen1 = seen1 or 8
                            dpName = decodeStringElement(descriptor, 3)
                        }
                        // DECODE_DONE
                        -1 -> {
                            unknownFound = false
                        }
                        else -> throw UnknownFieldException(index)
                    }
                } while (unknownFound)
            }
            // Example: input holding only bidId and errMsg gives seen1 = 1 or 4 = 5, with appId
            // and dpName left null; the mask, the four values and a trailing null go to the
            // constructor.
            ErrorLog(seen1, bidId, appId, errMsg, dpName, null)
        }
    }

    override fun serialize(encoder: Encoder, value: ErrorLog) {
        encoder.encodeStructure(descriptor) {
            // Writes inside the structure opened for this descriptor, so write$Self must emit
            // elements under the same indices that deserialize expects.
            ErrorLog.`write$Self`(value, this, descriptor)
        }
    }
}
