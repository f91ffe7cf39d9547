/*
 * Converts AdConfig2 to and from kotlinx.serialization formats as a structure of 15 optional
 * elements: six strings, two ints, two longs, a double, three more strings and a final int, in
 * that index order. The descriptor, childSerializers and deserialize all depend on that same index
 * order, so adding or reordering an element means changing all three together. Deserializing reads
 * each element into a local, records which indices were present in a bitmask, and passes both to
 * the AdConfig2 constructor. Serializing opens the structure and hands the element writes to
 * AdConfig2.`write$Self`.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bidding

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import tech.jalvalor.core_sdk.core.AdConfig2

internal object AdConfigSerializer2 : GeneratedSerializer<AdConfig2> {
    /**
     * Each addElement call passes true as the optional flag, so input may omit any of the 15
     * elements without failing. An element's index is its position in this list, from 0 for the
     * first to 14 for the last.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.h4",this,15).also {
        it.addElement("a",true)
        it.addElement("b",true)
        it.addElement("c",true)
        it.addElement("d",true)
        it.addElement("e",true)
        it.addElement("f",true)
        it.addElement("g",true)
        it.addElement("h",true)
        it.addElement("i",true)
        it.addElement("j",true)
        it.addElement("k",true)
        it.addElement("l",true)
        it.addElement("m",true)
        it.addElement("n",true)
        it.addElement("o",true)
    }
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return super.typeParametersSerializers()
    }

    /**
     * Returns one serializer per element in index order, and this order must match the decode
     * calls below: strings at 0–5 and 11–13, ints at 6, 7 and 14, longs at 8 and 9, and a double
     * at 10.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val iStringSerializer = StringSerializer
        return arrayOf<KSerializer<*>>(iStringSerializer, iStringSerializer, iStringSerializer, iStringSerializer, iStringSerializer, iStringSerializer, IntSerializer, IntSerializer, LongSerializer, LongSerializer, DoubleSerializer, iStringSerializer, iStringSerializer, iStringSerializer, IntSerializer)
    }
    override fun deserialize(decoder: Decoder): AdConfig2 {
        val jDescriptor= descriptor
        val composite = decoder.beginStructure(jDescriptor)
        var flag = true
        // Bit i is set once element i has been read, so the mask tells which elements came from
        // the input. For example, input holding only elements 0 and 6 ends with 1 or 64 = 65.
        var seenFields = 0
        // Absent string elements stay null and absent numeric ones stay 0 or 0.0. These values
        // reach the constructor with their bits clear.
        var configUrl: String? = null
        var realtimeAnalyticsUrl: String? = null
        var requestsUrl: String? = null
        var impressionsUrl: String? = null
        var bymUrl: String? = null
        var traderUrl: String? = null
        var adConfigIntervalSeconds = 0
        var pingerIntervalSeconds = 0
        var rate = 0L
        var durationMillis = 0L
        var debounceInterval = 0.0
        var banditUrl: String? = null
        var deviceParameter: String? = null
        var appParameter: String? = null
        var duration429 = 0
        // In sequential mode the decoder promises every element in index order, so all 15 are read
        // directly without asking for indices.
        if (composite.decodeSequentially()) {
            configUrl = composite.decodeStringElement(jDescriptor, 0)
            realtimeAnalyticsUrl = composite.decodeStringElement(jDescriptor, 1)
            requestsUrl = composite.decodeStringElement(jDescriptor, 2)
            impressionsUrl = composite.decodeStringElement(jDescriptor, 3)
            bymUrl = composite.decodeStringElement(jDescriptor, 4)
            traderUrl = composite.decodeStringElement(jDescriptor, 5)
            adConfigIntervalSeconds = composite.decodeIntElement(jDescriptor, 6)
            pingerIntervalSeconds = composite.decodeIntElement(jDescriptor, 7)
            rate = composite.decodeLongElement(jDescriptor, 8)
            durationMillis = composite.decodeLongElement(jDescriptor, 9)
            debounceInterval = composite.decodeDoubleElement(jDescriptor, 10)
            banditUrl = composite.decodeStringElement(jDescriptor, 11)
            deviceParameter = composite.decodeStringElement(jDescriptor, 12)
            appParameter = composite.decodeStringElement(jDescriptor, 13)
            duration429 = composite.decodeIntElement(jDescriptor, 14)
            // 32767 is 2^15 − 1, the mask with all 15 element bits set, because this path reads
            // every element.
            seenFields = 32767
        } else {
            // Otherwise elements arrive in whatever order the input has them. decodeElementIndex
            // returns -1 at the end, and any index outside 0–14 raises UnknownFieldException. A
            // repeated element overwrites the earlier value and sets the same bit again.
            while (flag) {
                when (val index = composite.decodeElementIndex(jDescriptor)) {
                    -1 -> {
                        flag = false
                    }

                    0 -> {
                        configUrl = composite.decodeStringElement(jDescriptor, 0)
                        seenFields = seenFields or 1
                    }

                    1 -> {
                        realtimeAnalyticsUrl = composite.decodeStringElement(jDescriptor, 1)
                        seenFields = seenFields or 2
                    }

                    2 -> {
                        requestsUrl = composite.decodeStringElement(jDescriptor, 2)
                        seenFields = seenFields or 4
                    }

                    3 -> {
                        impressionsUrl = composite.decodeStringElement(jDescriptor, 3)
                        seenFields = seenFields or 8
                    }

                    4 -> {
                        bymUrl = composite.decodeStringElement(jDescriptor, 4)
                        seenFields = seenFields or 16
                    }

                    5 -> {
                        traderUrl = composite.decodeStringElement(jDescriptor, 5)
                        seenFields = seenFields or 32
                    }

                    6 -> {
                        adConfigIntervalSeconds = composite.decodeIntElement(jDescriptor, 6)
                        seenFields = seenFields or 64
                    }

                    7 -> {
                        pingerIntervalSeconds = composite.decodeIntElement(jDescriptor, 7)
                        seenFields = seenFields or 128
                    }

                    8 -> {
                        rate = composite.decodeLongElement(jDescriptor, 8)
                        seenFields = seenFields or 256
                    }

                    9 -> {
                        durationMillis = composite.decodeLongElement(jDescriptor, 9)
                        seenFields = seenFields or 512
                    }

                    10 -> {
                        debounceInterval = composite.decodeDoubleElement(jDescriptor, 10)
                        seenFields = seenFields or 1024
                    }

                    11 -> {
                        banditUrl = composite.decodeStringElement(jDescriptor, 11)
                        seenFields = seenFields or 2048
                    }

                    12 -> {
                        deviceParameter = composite.decodeStringElement(jDescriptor, 12)
                        seenFields = seenFields or 4096
                    }

                    13 -> {
                        appParameter = composite.decodeStringElement(jDescriptor, 13)
                        seenFields = seenFields or 8192
                    }

                    14 -> {
                        duration429 = composite.decodeIntElement(jDescriptor, 14)
                        seenFields = seenFields or 16384
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // This must come after the last element read so the decoder can close the structure opened
        // by beginStructure. Both read paths reach it.
        composite.endStructure(jDescriptor)
        // The mask comes first, followed by the 15 values in index order and a trailing null.
        return AdConfig2(seenFields, configUrl, realtimeAnalyticsUrl, requestsUrl,
            impressionsUrl, bymUrl, traderUrl, adConfigIntervalSeconds, pingerIntervalSeconds,
            rate, durationMillis, debounceInterval, banditUrl, deviceParameter,
            appParameter, duration429, null)
    }

    /**
     * Opens the structure with the same descriptor, lets AdConfig2.`write$Self` write the
     * elements, then closes it, so the encoder sees one object per value.
     */
    override fun serialize(encoder: Encoder, value: AdConfig2) {
        val jDescriptor = descriptor
        val composite = encoder.beginStructure(jDescriptor)
        AdConfig2.`write$Self`(value, composite, jDescriptor)
        composite.endStructure(jDescriptor)
    }
}
