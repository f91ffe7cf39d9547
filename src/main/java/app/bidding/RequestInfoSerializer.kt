package app.bidding

import h6.I0_2
import h6.K_2
import h6.t0_2
import tech.jalvalor.core_sdk.core.RequestErrorInfo

/**
 * Reads and writes RequestErrorInfo as eleven string elements.
 */
object RequestInfoSerializer : K_2 {

    override val descriptor: f6.f_2
    init {
        // The count 11 must equal the number of elements added below.
        val builder = t0_2("tech.jalvalor.core_sdk.core.i4", this, 11)
        // Element order fixes indices 0 to 10, which deserialize and childSerializers rely on.
        builder.l("errorMsg", false)
        builder.l("errorCode", false)
        builder.l("adId", false)
        builder.l("version", false)
        builder.l("type", false)
        builder.l("isGetDataPresent", false)
        builder.l("userId", false)
        builder.l("requestBody", false)
        builder.l("requestHeaders", false)
        builder.l("requestParams", false)
        builder.l("requestEndpoint", false)
        descriptor = builder
    }

    override fun childSerializers(): Array<d6.c_2<*>> {

        // One serializer per element, in the same order as the descriptor.
        return arrayOf(
            I0_2.a,
            I0_2.a,
            I0_2.a,
            I0_2.a,
            I0_2.a,
            I0_2.a,
            I0_2.a,
            I0_2.a,
            I0_2.a,
            I0_2.a,
            I0_2.a
        )
    }

    override fun deserialize(decoder: g6.e_2): Any {
        val dec = decoder.b(descriptor)
        // Bit mask of the element indices that were read.
        var seen = 0
        var errorMsg: String? = null; var errorCode: String? = null; var adId: String? = null; var version: String? = null
        var type: String? = null; var isGetDataPresent: String? = null; var userId: String? = null
        var requestBody: String? = null; var requestHeaders: String? = null; var requestParams: String? = null; var requestEndpoint: String? = null

        // When the decoder reads elements strictly in order, every element is read once.
        val allRequired = dec.l()
        if (allRequired) {
            errorMsg = dec.G(descriptor, 0)
            errorCode = dec.G(descriptor, 1)
            adId = dec.G(descriptor, 2)
            version = dec.G(descriptor, 3)
            type = dec.G(descriptor, 4)
            isGetDataPresent = dec.G(descriptor, 5)
            userId = dec.G(descriptor, 6)
            requestBody = dec.G(descriptor, 7)
            requestHeaders = dec.G(descriptor, 8)
            requestParams = dec.G(descriptor, 9)
            requestEndpoint = dec.G(descriptor, 10)
            // 2047 is 0x7FF, meaning bits 0 to 10 are all set.
            seen = 2047
        } else {
            var last = true
            while (last) {
                // -1 ends the object, and any index outside 0 to 10 throws.
                when (val index = dec.y(descriptor)) {
                    -1 -> last = false
                    // Bit n marks element n as read; reading only adId and userId gives 0x4 or
                    // 0x40, which is 0x44.
                    0 -> { errorMsg = dec.G(descriptor, 0); seen = seen or 0x1 }
                    1 -> { errorCode = dec.G(descriptor, 1); seen = seen or 0x2 }
                    2 -> { adId = dec.G(descriptor, 2); seen = seen or 0x4 }
                    3 -> { version = dec.G(descriptor, 3); seen = seen or 0x8 }
                    4 -> { type = dec.G(descriptor, 4); seen = seen or 0x10 }
                    5 -> { isGetDataPresent = dec.G(descriptor, 5); seen = seen or 0x20 }
                    6 -> { userId = dec.G(descriptor, 6); seen = seen or 0x40 }
                    7 -> { requestBody = dec.G(descriptor, 7); seen = seen or 0x80 }
                    8 -> { requestHeaders = dec.G(descriptor, 8); seen = seen or 0x100 }
                    9 -> { requestParams = dec.G(descriptor, 9); seen = seen or 0x200 }
                    10 -> { requestEndpoint = dec.G(descriptor, 10); seen = seen or 0x400 }
                    else -> throw d6.p_2(index)
                }
            }
        }
        // The structure has to be closed after reading, whichever branch ran.
        dec.c(descriptor)
        // The mask goes to the constructor together with the values read.
        return RequestErrorInfo(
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

    override fun serialize(encoder: g6.f_2, value: Any) {
        val value = value as RequestErrorInfo
        val desc = descriptor
        val enc = encoder.b(desc)

        // The fields are written by RequestErrorInfo itself; the structure is closed afterwards.
        RequestErrorInfo.`write$Self`(value, enc, desc)
        enc.c(desc)
    }


    override fun typeParametersSerializers(): Array<d6.c_2<*>> {
        return K_2.a_2.a(this)
    }
}
