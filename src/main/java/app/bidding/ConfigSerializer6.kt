/*
 * Converts DeviceInfo to and from a structure of seven required string fields named a through g,
 * at indices 0 to 6. The descriptor fixes their names and order, and childSerializers lists one
 * string serializer per index in that same order. deserialize reads the values into nullable
 * locals and then builds DeviceInfo from them. serialize opens the structure and hands the field
 * writing to DeviceInfo.writeSelf, so that method's element indices must match this descriptor.
 */
package app.bidding

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import tech.jalvalor.core_sdk.core.DeviceInfo

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object ConfigSerializer6 : GeneratedSerializer<DeviceInfo> {
    /**
     * Every element is declared non-optional, so input lacking any of a to g fails in deserialize
     * rather than falling back to a default; the serial name given here is the one
     * MissingFieldException reports.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("tech.jalvalor.core_sdk.core.o3") {
            element("a", String.serializer().descriptor, isOptional = false)
            element("b", String.serializer().descriptor, isOptional = false)
            element("c", String.serializer().descriptor, isOptional = false)
            element("d", String.serializer().descriptor, isOptional = false)
            element("e", String.serializer().descriptor, isOptional = false)
            element("f", String.serializer().descriptor, isOptional = false)
            element("g", String.serializer().descriptor, isOptional = false)
        }

    /**
     * Position i in this array must describe element i of the descriptor; all seven are
     * non-nullable strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer()
        )

    /**
     * Each local starts as null, and still being null afterwards means the field never appeared in
     * the input.
     */
    override fun deserialize(decoder: Decoder): DeviceInfo {
        val descriptor = descriptor
        val cd = decoder.beginStructure(descriptor)
        var a: String? = null
        var b: String? = null
        var c: String? = null
        var d: String? = null
        var e: String? = null
        var f: String? = null
        var g: String? = null
        // When the format promises elements in declared order, all seven are read by fixed index
        // with no index lookups; otherwise the loop below asks the decoder for each next index.
        if (cd.decodeSequentially()) {
            a = cd.decodeStringElement(descriptor, 0)
            b = cd.decodeStringElement(descriptor, 1)
            c = cd.decodeStringElement(descriptor, 2)
            d = cd.decodeStringElement(descriptor, 3)
            e = cd.decodeStringElement(descriptor, 4)
            f = cd.decodeStringElement(descriptor, 5)
            g = cd.decodeStringElement(descriptor, 6)
        } else {
            var decoding = true
            while (decoding) {
                // -1 is the end-of-structure marker from decodeElementIndex. Fields may arrive in
                // any order, and a repeated index overwrites the earlier value. Any index outside
                // 0..6 aborts with SerializationException.
                when (val index = cd.decodeElementIndex(descriptor)) {
                    -1 -> decoding = false
                    0 -> {
                        a = cd.decodeStringElement(descriptor, 0)
                    }

                    1 -> {
                        b = cd.decodeStringElement(descriptor, 1)
                    }

                    2 -> {
                        c = cd.decodeStringElement(descriptor, 2)
                    }

                    3 -> {
                        d = cd.decodeStringElement(descriptor, 3)
                    }

                    4 -> {
                        e = cd.decodeStringElement(descriptor, 4)
                    }

                    5 -> {
                        f = cd.decodeStringElement(descriptor, 5)
                    }

                    6 -> {
                        g = cd.decodeStringElement(descriptor, 6)
                    }

                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        // endStructure runs before the null checks, so the structure is fully closed even when a
        // field then turns out to be missing.
        cd.endStructure(descriptor)
        // Missing fields are checked in order a to g, and the first null one is reported alone;
        // for example, input holding only a and c fails naming b.
        return DeviceInfo(
            a ?: throw MissingFieldException(listOf("a"), descriptor.serialName),
            b ?: throw MissingFieldException(listOf("b"), descriptor.serialName),
            c ?: throw MissingFieldException(listOf("c"), descriptor.serialName),
            d ?: throw MissingFieldException(listOf("d"), descriptor.serialName),
            e ?: throw MissingFieldException(listOf("e"), descriptor.serialName),
            f ?: throw MissingFieldException(listOf("f"), descriptor.serialName),
            g ?: throw MissingFieldException(listOf("g"), descriptor.serialName)
        )
    }

    override fun serialize(encoder: Encoder, value: DeviceInfo) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        // writeSelf encodes the field values into the structure already opened above, and
        // endStructure then closes it.
        DeviceInfo.writeSelf(value, output, descriptor)
        output.endStructure(descriptor)
    }
}
