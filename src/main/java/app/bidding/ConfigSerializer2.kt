/*
 * Reads and writes AdConfig as a structure of 40 elements with short names running from "a" to
 * "ao". The descriptor fixes each element's name and index, and childSerializers gives the
 * serializer for each index. deserialize reads by those same indices, so all three must stay in
 * the same order. Decoding takes one of two paths. Either it reads every element in a fixed
 * sequence, or it loops over the indices the decoder reports and records each one in two bit
 * masks, which go to AdConfig's constructor with the values. Encoding hands the field writing to
 * AdConfig.write$Self between beginStructure and endStructure.
 */
package app.bidding

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

import tech.jalvalor.core_sdk.core.AdConfig

/**
 * Both opt-ins cover the serialization library types used below that carry these markers,
 * GeneratedSerializer and PluginGeneratedSerialDescriptor among them.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ConfigSerializer2 : GeneratedSerializer<AdConfig> {
    /**
     * The 40 here is the element count, and the addElement calls below must add exactly that many.
     * Each call's position is its element index, so "a" is 0 and "ao" is 39. Passing this ties the
     * descriptor to this serializer, whose childSerializers supplies the element serializers.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.g3", this, 40).apply {
        // Every element is declared optional, so the decoding loop accepts input that leaves any
        // of them out, and the matching local keeps its initial value.
        addElement("a", true)
        addElement("b", true)
        addElement("c", true)
        addElement("d", true)
        addElement("e", true)
        addElement("f", true)
        addElement("g", true)
        addElement("h", true)
        addElement("i", true)
        addElement("j", true)
        addElement("k", true)
        addElement("l", true)
        addElement("m", true)
        addElement("n", true)
        addElement("o", true)
        addElement("p", true)
        addElement("q", true)
        addElement("r", true)
        addElement("s", true)
        addElement("t", true)
        addElement("u", true)
        // No "v" element is added, so "w" takes index 21, which is why deserialize marks it with
        // 2097152, that is 1 shl 21.
        addElement("w", true)
        addElement("x", true)
        addElement("y", true)
        addElement("z", true)
        addElement("aa", true)
        addElement("ab", true)
        addElement("ac", true)
        addElement("ad", true)
        addElement("ae", true)
        addElement("af", true)
        addElement("ag", true)
        addElement("ah", true)
        addElement("ai", true)
        addElement("aj", true)
        addElement("ak", true)
        addElement("al", true)
        addElement("am", true)
        addElement("an", true)
        addElement("ao", true)
    }

    /**
     * Entry n is the serializer for element n and matches the reads in deserialize: index 1 is a
     * CopyOnWriteList of AdUnitInfo, index 9 a String, index 39 an Int. Reordering or dropping an
     * entry without the same change to the descriptor and to deserialize would misread data.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            Boolean.serializer(),
            CopyOnWriteListSerializer(AdUnitInfoSerializer),
            Long.serializer(),
            CopyOnWriteListSerializer(String.serializer()),
            Long.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            Double.serializer(),
            Int.serializer(),
            String.serializer(),
            Int.serializer(),
            Int.serializer(),
            Boolean.serializer(),
            Int.serializer(),
            Boolean.serializer(),
            String.serializer(),
            Long.serializer(),
            String.serializer(),
            String.serializer(),
            Int.serializer(),
            Double.serializer(),
            Boolean.serializer(),
            String.serializer(),
            Int.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            Boolean.serializer(),
            CopyOnWriteListSerializer(String.serializer()),
            Int.serializer(),
            Int.serializer(),
            Int.serializer(),
            Int.serializer(),
            Int.serializer(),
            Int.serializer(),
            CopyOnWriteListSerializer(String.serializer()),
            CopyOnWriteListSerializer(String.serializer()),
            Int.serializer(),
            Int.serializer(),
            CopyOnWriteListSerializer(String.serializer()),
            Int.serializer()
        )

    /**
     * Fills one local per element while tracking which ones were read, closes the structure, and
     * only then builds AdConfig.
     */
    override fun deserialize(decoder: Decoder): AdConfig {
        val dec = decoder.beginStructure(descriptor)
        // Bit masks of the elements read: seen1 for elements 0-31, seen2 for elements 32-39.
        var seen1 = 0
        // For example, reading only elements 0, 2 and 33 leaves seen1 = 1 or 4 = 5 and seen2 = 2.
        var seen2 = 0
        // Primitives start at zero or false, and strings and lists start at null. An element
        // absent from the input leaves its local at this value when AdConfig is built.
        var a: Boolean = false
        var b: CopyOnWriteList<*>? = null
        var c: Long = 0L
        var d: CopyOnWriteList<String>? = null
        var e: Long = 0L
        var f: Boolean = false
        var g: Boolean = false
        var h: Double = 0.0
        var i: Int = 0
        var j: String? = null
        var k: Int = 0
        var l: Int = 0
        var m: Boolean = false
        var n: Int = 0
        var o: Boolean = false
        var p: String? = null
        var q: Long = 0L
        var r: String? = null
        var s: String? = null
        var t: Int = 0
        var u: Double = 0.0
        var w: Boolean = false
        var x: String? = null
        var y: Int = 0
        var z: Boolean = false
        var aa: Boolean = false
        var ab: Boolean = false
        var ac: CopyOnWriteList<String>? = null
        var ad: Int = 0
        var ae: Int = 0
        var af: Int = 0
        var ag: Int = 0
        var ah: Int = 0
        var ai: Int = 0
        var aj: CopyOnWriteList<String>? = null
        var ak: CopyOnWriteList<String>? = null
        var al: Int = 0
        var am: Int = 0
        var an: CopyOnWriteList<String>? = null
        var ao: Int = 0
        // decodeSequentially is true only when the decoder supplies every element in descriptor
        // order. In that case the fixed sequence below reads all 40 without asking for indices.
        // Otherwise the loop in the else branch runs.
        if (dec.decodeSequentially()) {
            a = dec.decodeBooleanElement(descriptor, 0)
            // This path has no earlier value, so null is passed as the previous value.
            b = dec.decodeSerializableElement(descriptor, 1, CopyOnWriteListSerializer(AdUnitInfoSerializer), null)
            c = dec.decodeLongElement(descriptor, 2)
            d = dec.decodeSerializableElement(descriptor, 3, CopyOnWriteListSerializer(String.serializer()), null)
            e = dec.decodeLongElement(descriptor, 4)
            f = dec.decodeBooleanElement(descriptor, 5)
            g = dec.decodeBooleanElement(descriptor, 6)
            h = dec.decodeDoubleElement(descriptor, 7)
            i = dec.decodeIntElement(descriptor, 8)
            j = dec.decodeStringElement(descriptor, 9)
            k = dec.decodeIntElement(descriptor, 10)
            l = dec.decodeIntElement(descriptor, 11)
            m = dec.decodeBooleanElement(descriptor, 12)
            n = dec.decodeIntElement(descriptor, 13)
            o = dec.decodeBooleanElement(descriptor, 14)
            p = dec.decodeStringElement(descriptor, 15)
            q = dec.decodeLongElement(descriptor, 16)
            r = dec.decodeStringElement(descriptor, 17)
            s = dec.decodeStringElement(descriptor, 18)
            t = dec.decodeIntElement(descriptor, 19)
            u = dec.decodeDoubleElement(descriptor, 20)
            w = dec.decodeBooleanElement(descriptor, 21)
            x = dec.decodeStringElement(descriptor, 22)
            y = dec.decodeIntElement(descriptor, 23)
            z = dec.decodeBooleanElement(descriptor, 24)
            aa = dec.decodeBooleanElement(descriptor, 25)
            ab = dec.decodeBooleanElement(descriptor, 26)
            ac = dec.decodeSerializableElement(descriptor, 27, CopyOnWriteListSerializer(String.serializer()), null)
            ad = dec.decodeIntElement(descriptor, 28)
            ae = dec.decodeIntElement(descriptor, 29)
            af = dec.decodeIntElement(descriptor, 30)
            ag = dec.decodeIntElement(descriptor, 31)
            ah = dec.decodeIntElement(descriptor, 32)
            ai = dec.decodeIntElement(descriptor, 33)
            aj = dec.decodeSerializableElement(descriptor, 34, CopyOnWriteListSerializer(String.serializer()), null)
            ak = dec.decodeSerializableElement(descriptor, 35, CopyOnWriteListSerializer(String.serializer()), null)
            al = dec.decodeIntElement(descriptor, 36)
            am = dec.decodeIntElement(descriptor, 37)
            an = dec.decodeSerializableElement(descriptor, 38, CopyOnWriteListSerializer(String.serializer()), null)
            ao = dec.decodeIntElement(descriptor, 39)
            // 255 sets the eight low bits, one for each of elements 32 to 39.
            seen2 = 255
            // -1 has all 32 bits set, which marks elements 0 to 31 as read.
            seen1 = -1
        } else {
            // Loops until the decoder signals the end. Elements may arrive in any order, and an
            // element that appears twice is read again and overwrites the earlier value.
            var reading = true
            while (reading) {
                // -1 is CompositeDecoder.DECODE_DONE. Any index outside 0 to 39, such as the
                // unknown-name marker, falls to the else branch and throws UnknownFieldException.
                val cur = dec.decodeElementIndex(descriptor)
                when (cur) {
                    -1 -> {
                        reading = false
                    }
                    0 -> {
                        a = dec.decodeBooleanElement(descriptor, 0)
                        // For n from 0 to 31, element n sets bit n of seen1. Element 0 sets 1
                        // here, and element 16 below sets 65536, which is 1 shl 16.
                        seen1 = seen1 or 1
                    }
                    1 -> {
                        // For list elements, the value already read is passed as the previous
                        // value. A repeated key therefore hands the existing list to the element
                        // serializer instead of null.
                        b = dec.decodeSerializableElement(descriptor, 1, CopyOnWriteListSerializer(AdUnitInfoSerializer), b)
                        seen1 = seen1 or 2
                    }
                    2 -> {
                        c = dec.decodeLongElement(descriptor, 2)
                        seen1 = seen1 or 4
                    }
                    3 -> {
                        d = dec.decodeSerializableElement(descriptor, 3, CopyOnWriteListSerializer(String.serializer()), d)
                        seen1 = seen1 or 8
                    }
                    4 -> {
                        e = dec.decodeLongElement(descriptor, 4)
                        seen1 = seen1 or 16
                    }
                    5 -> {
                        f = dec.decodeBooleanElement(descriptor, 5)
                        seen1 = seen1 or 32
                    }
                    6 -> {
                        g = dec.decodeBooleanElement(descriptor, 6)
                        seen1 = seen1 or 64
                    }
                    7 -> {
                        h = dec.decodeDoubleElement(descriptor, 7)
                        seen1 = seen1 or 128
                    }
                    8 -> {
                        i = dec.decodeIntElement(descriptor, 8)
                        seen1 = seen1 or 256
                    }
                    9 -> {
                        j = dec.decodeStringElement(descriptor, 9)
                        seen1 = seen1 or 512
                    }
                    10 -> {
                        k = dec.decodeIntElement(descriptor, 10)
                        seen1 = seen1 or 1024
                    }
                    11 -> {
                        l = dec.decodeIntElement(descriptor, 11)
                        seen1 = seen1 or 2048
                    }
                    12 -> {
                        m = dec.decodeBooleanElement(descriptor, 12)
                        seen1 = seen1 or 4096
                    }
                    13 -> {
                        n = dec.decodeIntElement(descriptor, 13)
                        seen1 = seen1 or 8192
                    }
                    14 -> {
                        o = dec.decodeBooleanElement(descriptor, 14)
                        seen1 = seen1 or 16384
                    }
                    15 -> {
                        p = dec.decodeStringElement(descriptor, 15)
                        seen1 = seen1 or 32768
                    }
                    16 -> {
                        q = dec.decodeLongElement(descriptor, 16)
                        seen1 = seen1 or 65536
                    }
                    17 -> {
                        r = dec.decodeStringElement(descriptor, 17)
                        seen1 = seen1 or 131072
                    }
                    18 -> {
                        s = dec.decodeStringElement(descriptor, 18)
                        seen1 = seen1 or 262144
                    }
                    19 -> {
                        t = dec.decodeIntElement(descriptor, 19)
                        seen1 = seen1 or 524288
                    }
                    20 -> {
                        u = dec.decodeDoubleElement(descriptor, 20)
                        seen1 = seen1 or 1048576
                    }
                    21 -> {
                        w = dec.decodeBooleanElement(descriptor, 21)
                        seen1 = seen1 or 2097152
                    }
                    22 -> {
                        x = dec.decodeStringElement(descriptor, 22)
                        seen1 = seen1 or 4194304
                    }
                    23 -> {
                        y = dec.decodeIntElement(descriptor, 23)
                        seen1 = seen1 or 8388608
                    }
                    24 -> {
                        z = dec.decodeBooleanElement(descriptor, 24)
                        seen1 = seen1 or 16777216
                    }
                    25 -> {
                        aa = dec.decodeBooleanElement(descriptor, 25)
                        seen1 = seen1 or 33554432
                    }
                    26 -> {
                        ab = dec.decodeBooleanElement(descriptor, 26)
                        seen1 = seen1 or 67108864
                    }
                    27 -> {
                        ac = dec.decodeSerializableElement(descriptor, 27, CopyOnWriteListSerializer(String.serializer()), ac)
                        seen1 = seen1 or 134217728
                    }
                    28 -> {
                        ad = dec.decodeIntElement(descriptor, 28)
                        seen1 = seen1 or 268435456
                    }
                    29 -> {
                        ae = dec.decodeIntElement(descriptor, 29)
                        seen1 = seen1 or 536870912
                    }
                    30 -> {
                        af = dec.decodeIntElement(descriptor, 30)
                        seen1 = seen1 or 1073741824
                    }
                    31 -> {
                        ag = dec.decodeIntElement(descriptor, 31)
                        // 0x80000000 as an Int is Int.MIN_VALUE, the sign bit, so seen1 turns
                        // negative once element 31 is read. The plain literal 2147483648 would not
                        // fit in an Int.
                        seen1 = seen1 or 0x80000000.toInt()
                    }
                    32 -> {
                        ah = dec.decodeIntElement(descriptor, 32)
                        // From element 32 on, bits restart in seen2: element n sets bit n minus
                        // 32, so element 32 sets 1 and element 39 sets 128.
                        seen2 = seen2 or 1
                    }
                    33 -> {
                        ai = dec.decodeIntElement(descriptor, 33)
                        seen2 = seen2 or 2
                    }
                    34 -> {
                        aj = dec.decodeSerializableElement(descriptor, 34, CopyOnWriteListSerializer(String.serializer()), aj)
                        seen2 = seen2 or 4
                    }
                    35 -> {
                        ak = dec.decodeSerializableElement(descriptor, 35, CopyOnWriteListSerializer(String.serializer()), ak)
                        seen2 = seen2 or 8
                    }
                    36 -> {
                        al = dec.decodeIntElement(descriptor, 36)
                        seen2 = seen2 or 16
                    }
                    37 -> {
                        am = dec.decodeIntElement(descriptor, 37)
                        seen2 = seen2 or 32
                    }
                    38 -> {
                        an = dec.decodeSerializableElement(descriptor, 38, CopyOnWriteListSerializer(String.serializer()), an)
                        seen2 = seen2 or 64
                    }
                    39 -> {
                        ao = dec.decodeIntElement(descriptor, 39)
                        seen2 = seen2 or 128
                    }
                    else -> throw UnknownFieldException(cur)
                }
            }
        }
        // Closes the structure opened with beginStructure. This runs after either read path and
        // before AdConfig is constructed.
        dec.endStructure(descriptor)
        // The two masks come first, then the 40 values in element order, then a final null, so
        // AdConfig receives which elements were present along with their values.
        return AdConfig(
            seen1,
            seen2,
            a,
            b,
            c,
            d,
            e,
            f,
            g,
            h,
            i,
            j,
            k,
            l,
            m,
            n,
            o,
            p,
            q,
            r,
            s,
            t,
            u,
            w,
            x,
            y,
            z,
            aa,
            ab,
            ac,
            ad,
            ae,
            af,
            ag,
            ah,
            ai,
            aj,
            ak,
            al,
            am,
            an,
            ao,
            null
        )
    }

    /**
     * Only opens and closes the structure with the same descriptor that deserialize uses.
     * AdConfig.write$Self writes the fields in between.
     */
    override fun serialize(encoder: Encoder, value: AdConfig) {
        val enc = encoder.beginStructure(descriptor)
        AdConfig.`write$Self`(value, enc, descriptor)
        enc.endStructure(descriptor)
    }

    /**
     * Keeps the interface default unchanged.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
