/*
 * Reads and writes FailLogEntry with kotlinx.serialization as a structure of eleven string
 * elements. The descriptor fixes each element's name and index, and childSerializers must list one
 * serializer per index in the same order. deserialize reads elements either in one fixed pass or
 * by index, and records which ones arrived in a bit mask passed to FailLogEntry's serialization
 * constructor. serialize opens the structure, hands the writing to FailLogEntry's write$Self, and
 * closes it with the same descriptor.
 */
package app.bidding

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.FailLogEntry

/**
 * Reads and writes FailLogEntry as eleven string elements.
 */
@OptIn(InternalSerializationApi::class)
object RequestInfoSerializer : GeneratedSerializer<FailLogEntry> {

    override val descriptor: SerialDescriptor
    init {
        // The element count of 11 must equal the number of addElement calls below, whose call
        // order assigns indices 0 to 10.
        val builder = PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.i4", this, 11)
        // The false argument marks the element as not optional.
        builder.addElement("errorMsg", false)
        builder.addElement("errorCode", false)
        builder.addElement("adId", false)
        builder.addElement("version", false)
        builder.addElement("type", false)
        builder.addElement("isGetDataPresent", false)
        builder.addElement("userId", false)
        builder.addElement("requestBody", false)
        builder.addElement("requestHeaders", false)
        builder.addElement("requestParams", false)
        builder.addElement("requestEndpoint", false)
        descriptor = builder
    }

    override fun childSerializers(): Array<KSerializer<*>> {

        // Position i here serves descriptor element i, so adding, removing or reordering an
        // element means changing both lists.
        return arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer()
        )
    }

    override fun deserialize(decoder: Decoder): FailLogEntry {
        val dec = decoder.beginStructure(descriptor)
        // Bit mask of the element indices that were read.
        var seen = 0
        var errorMsg: String? = null; var errorCode: String? = null; var adId: String? = null; var version: String? = null
        var type: String? = null; var isGetDataPresent: String? = null; var userId: String? = null
        var requestBody: String? = null; var requestHeaders: String? = null; var requestParams: String? = null; var requestEndpoint: String? = null

        // decodeSequentially returns true only for decoders that supply every element in
        // descriptor order, which lets the index loop be skipped.
        val allRequired = dec.decodeSequentially()
        if (allRequired) {
            errorMsg = dec.decodeStringElement(descriptor, 0)
            errorCode = dec.decodeStringElement(descriptor, 1)
            adId = dec.decodeStringElement(descriptor, 2)
            version = dec.decodeStringElement(descriptor, 3)
            type = dec.decodeStringElement(descriptor, 4)
            isGetDataPresent = dec.decodeStringElement(descriptor, 5)
            userId = dec.decodeStringElement(descriptor, 6)
            requestBody = dec.decodeStringElement(descriptor, 7)
            requestHeaders = dec.decodeStringElement(descriptor, 8)
            requestParams = dec.decodeStringElement(descriptor, 9)
            requestEndpoint = dec.decodeStringElement(descriptor, 10)
            // 2047 is 0x7FF, with all eleven low bits set, one per element, since this path reads
            // all of them.
            seen = 2047
        } else {
            var last = true
            while (last) {
                // Elements may arrive in any order or be absent, and -1 ends the loop. An index
                // with no case throws UnknownFieldException. For example, input holding only
                // errorMsg and adId leaves seen = 0x1 or 0x4 = 0x5.
                when (val index = dec.decodeElementIndex(descriptor)) {
                    -1 -> last = false
                    0 -> { errorMsg = dec.decodeStringElement(descriptor, 0); seen = seen or 0x1 }
                    1 -> { errorCode = dec.decodeStringElement(descriptor, 1); seen = seen or 0x2 }
                    2 -> { adId = dec.decodeStringElement(descriptor, 2); seen = seen or 0x4 }
                    3 -> { version = dec.decodeStringElement(descriptor, 3); seen = seen or 0x8 }
                    4 -> { type = dec.decodeStringElement(descriptor, 4); seen = seen or 0x10 }
                    5 -> { isGetDataPresent = dec.decodeStringElement(descriptor, 5); seen = seen or 0x20 }
                    6 -> { userId = dec.decodeStringElement(descriptor, 6); seen = seen or 0x40 }
                    7 -> { requestBody = dec.decodeStringElement(descriptor, 7); seen = seen or 0x80 }
                    8 -> { requestHeaders = dec.decodeStringElement(descriptor, 8); seen = seen or 0x100 }
                    9 -> { requestParams = dec.decodeStringElement(descriptor, 9); seen = seen or 0x200 }
                    10 -> { requestEndpoint = dec.decodeStringElement(descriptor, 10); seen = seen or 0x400 }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure runs only after every element has been consumed, so the decoder can finish
        // the enclosing structure.
        dec.endStructure(descriptor)
        // Elements missing from the input are passed as null, and their bits stay clear in seen1.
        return FailLogEntry(
            seen1 = seen,
            errorMsg = errorMsg,
            errorCode = errorCode,
            adId = adId,
            version = version,
            type = type,
            isGetDataPresent = isGetDataPresent,
            userId = userId,
            requestBody = requestBody,
            requestHeaders = requestHeaders,
            requestParams = requestParams,
            requestEndpoint = requestEndpoint,
            serializationConstructorMarker = null
        )
    }

    /**
     * The same descriptor instance is used to begin and end the structure so that the two calls
     * match.
     */
    override fun serialize(encoder: Encoder, value: FailLogEntry) {
        val desc = descriptor
        val enc = encoder.beginStructure(desc)

        // The fields are written by FailLogEntry itself; the structure is closed afterwards.
        FailLogEntry.`write$Self`(value, enc, desc)
        enc.endStructure(desc)
    }


    /**
     * Defers to the interface's default.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }
}
