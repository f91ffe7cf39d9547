/*
 * Converts AdUnitInfo to and from any kotlinx.serialization format using 76 optional elements that
 * are identified by position. The descriptor fixes each element's name and index, and
 * childSerializers supplies the matching serializer for each index. deserialize reads values by
 * those same indices into locals, records which indices arrived in three bit masks, and passes
 * masks and values to the AdUnitInfo constructor. Writing is handed to AdUnitInfo.`write$Self`
 * with this descriptor, so the descriptor, childSerializers and both decode paths must stay in one
 * index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.bidding

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import tech.jalvalor.core_sdk.core.AdUnitInfo

/**
 * Keeps no mutable state of its own: descriptor is built once when the object initialises, and
 * each deserialize call works only on its own local variables.
 */
object CoreG2Serializer : GeneratedSerializer<AdUnitInfo> {
            /**
             * The 76 passed here must equal the number of addElement calls below. Each element's
             * index is its position in this block (a is 0, cf is 75), not anything read from its
             * name. Every element is optional, so a decoder may omit any of them, and deserialize
             * then leaves that local at its initial value.
             */
            override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.g2", this, 76).apply {
                // Index 0, read with decodeStringElement into string0; indices 0 to 4 are all
                // String elements.
                addElement("a", isOptional = true)
                addElement("b", isOptional = true)
                addElement("c", isOptional = true)
                addElement("d", isOptional = true)
                addElement("e", isOptional = true)
                // Index 5, the first Double slot; it and index 6 are read with
                // decodeDoubleElement.
                addElement("f", isOptional = true)
                addElement("g", isOptional = true)
                // Index 7, whose serializer comes from AdSessionFactory.newSession instead of a
                // fixed primitive serializer.
                addElement("h", isOptional = true)
                // Index 8, decoded through CopyOnWriteListSerializer over IntSerializer.
                addElement("i", isOptional = true)
                addElement("j", isOptional = true)
                addElement("k", isOptional = true)
                addElement("l", isOptional = true)
                addElement("m", isOptional = true)
                addElement("n", isOptional = true)
                addElement("o", isOptional = true)
                addElement("p", isOptional = true)
                // Index 16, decoded through CopyOnWriteListSerializer over AdMetadataSerializer.
                addElement("q", isOptional = true)
                addElement("r", isOptional = true)
                addElement("s", isOptional = true)
                addElement("t", isOptional = true)
                // Index 20, the first Boolean element; its presence bit is 1048576 in seen1.
                addElement("u", isOptional = true)
                addElement("v", isOptional = true)
                addElement("w", isOptional = true)
                addElement("x", isOptional = true)
                // Names jump from x to z here, so z is index 24. Renaming is harmless, but
                // inserting, removing or reordering any entry shifts its link with
                // childSerializers and deserialize.
                addElement("z", isOptional = true)
                addElement("aa", isOptional = true)
                addElement("ab", isOptional = true)
                addElement("ac", isOptional = true)
                addElement("ad", isOptional = true)
                addElement("ae", isOptional = true)
                addElement("af", isOptional = true)
                addElement("ag", isOptional = true)
                addElement("ah", isOptional = true)
                addElement("ai", isOptional = true)
                addElement("aj", isOptional = true)
                addElement("ak", isOptional = true)
                // Indices 36 and 37 (am, an) are the Int and Double list elements, the only lists
                // in the seen2 group.
                addElement("al", isOptional = true)
                addElement("am", isOptional = true)
                addElement("an", isOptional = true)
                addElement("ao", isOptional = true)
                // Index 40: the names skip ap, so aq pairs with the LongSerializer slot and with
                // long40 in deserialize.
                addElement("aq", isOptional = true)
                // Index 41; ar and as do not occur in the sequence, so at follows aq directly.
                addElement("at", isOptional = true)
                addElement("au", isOptional = true)
                addElement("av", isOptional = true)
                addElement("aw", isOptional = true)
                addElement("ax", isOptional = true)
                addElement("ay", isOptional = true)
                addElement("az", isOptional = true)
                // Index 48, the first of six consecutive Double elements (48 to 53).
                addElement("ba", isOptional = true)
                addElement("bb", isOptional = true)
                addElement("bc", isOptional = true)
                addElement("bd", isOptional = true)
                addElement("be", isOptional = true)
                addElement("bf", isOptional = true)
                // Index 54, a Boolean placed between the Double elements at 53 and 55.
                addElement("bg", isOptional = true)
                addElement("bh", isOptional = true)
                addElement("bi", isOptional = true)
                addElement("bj", isOptional = true)
                addElement("bk", isOptional = true)
                addElement("bl", isOptional = true)
                addElement("bm", isOptional = true)
                addElement("bn", isOptional = true)
                addElement("bo", isOptional = true)
                addElement("bp", isOptional = true)
                addElement("bq", isOptional = true)
                addElement("br", isOptional = true)
                addElement("bs", isOptional = true)
                addElement("bt", isOptional = true)
                addElement("bu", isOptional = true)
                addElement("bv", isOptional = true)
                addElement("bw", isOptional = true)
                addElement("bx", isOptional = true)
                // Index 72, the last String element; the names jump from bx (index 71) to cc.
                addElement("cc", isOptional = true)
                // Indices 73 to 75 (cd, ce, cf) are the Boolean elements whose presence bits fill
                // the top of seen3.
                addElement("cd", isOptional = true)
                addElement("ce", isOptional = true)
                // Index 75, the last element; its presence bit is 0x800, bit 11 of seen3.
                addElement("cf", isOptional = true)
            }

            /**
             * Returns one serializer per descriptor index, in index order. Entry 7 comes from
             * AdSessionFactory.newSession. Entries 8, 16, 36 and 37 are CopyOnWriteListSerializer
             * over Int, AdMetadata, Int and Double. The rest are primitive serializers whose kinds
             * match the decode calls in deserialize, for example LongSerializer at 40 for
             * decodeLongElement. A new array and new wrapper serializers are built on each call.
             */
            override fun childSerializers(): Array<KSerializer<*>> = arrayOf(StringSerializer,
                StringSerializer,
                StringSerializer,
                StringSerializer,
                StringSerializer,
                DoubleSerializer,
                DoubleSerializer,
                AdSessionFactory.newSession(StringSerializer, "typeSerial0", StringSerializer),
                CopyOnWriteListSerializer<Int?>(IntSerializer),
                IntSerializer,
                IntSerializer,
                IntSerializer,
                IntSerializer,
                StringSerializer,
                IntSerializer,
                IntSerializer,
                CopyOnWriteListSerializer<AdMetadata?>(AdMetadataSerializer),
                IntSerializer,
                IntSerializer,
                IntSerializer,
                BooleanSerializer,
                IntSerializer,
                BooleanSerializer,
                StringSerializer,
                IntSerializer,
                IntSerializer,
                IntSerializer,
                IntSerializer,
                IntSerializer,
                IntSerializer,
                StringSerializer,
                IntSerializer,
                StringSerializer,
                IntSerializer,
                StringSerializer,
                IntSerializer,
                CopyOnWriteListSerializer<Int?>(IntSerializer),
                CopyOnWriteListSerializer<Double?>(DoubleSerializer),
                StringSerializer,
                IntSerializer,
                LongSerializer,
                IntSerializer,
                IntSerializer,
                StringSerializer,
                IntSerializer,
                IntSerializer,
                IntSerializer,
                IntSerializer,
                DoubleSerializer,
                DoubleSerializer,
                DoubleSerializer,
                DoubleSerializer,
                DoubleSerializer,
                DoubleSerializer,
                BooleanSerializer,
                DoubleSerializer,
                StringSerializer,
                StringSerializer,
                StringSerializer,
                StringSerializer,
                StringSerializer,
                StringSerializer,
                StringSerializer,
                StringSerializer,
                StringSerializer,
                StringSerializer,
                StringSerializer,
                StringSerializer,
                StringSerializer,
                StringSerializer,
                StringSerializer,
                StringSerializer,
                StringSerializer,
                BooleanSerializer,
                BooleanSerializer,
                BooleanSerializer)

            /**
             * Builds AdUnitInfo from 76 decoded values plus three presence masks. Each local
             * starts at a type default (null, 0, 0.0, 0L or false) and is overwritten only when
             * its element is read. The masks record which elements were read. A missing element is
             * not an error in this method.
             */
            override fun deserialize(decoder: Decoder): AdUnitInfo {
                // bit masks of the elements read: indices 0-31, 32-63 and 64-75
                var seen1 = 0
                // Presence bits for indices 32 to 63: index i sets bit i minus 32, so index 40
                // sets 1 shl 8 = 256.
                var seen2 = 0
                // Presence bits for indices 64 to 75; only the low 12 bits are ever set, so a
                // complete read gives 0xFFF = 4095.
                var seen3 = 0
                // String locals stay null unless their element is read, and AdUnitInfo then
                // receives that null together with a cleared bit.
                var string0: String? = null
                var string1: String? = null
                var string2: String? = null
                var string3: String? = null
                var string4: String? = null
                // Double locals default to 0.0. A decoded 0.0 looks the same as this default, so
                // only the mask bit shows whether the element was present.
                var double5 = 0.0
                var double6 = 0.0
                // Typed Any? because decodeSerializableElement returns whatever its serializer
                // produces. It is cast to ThreadSafeList? only at the constructor call.
                var stringList7: Any? = null
                var intList8: Any? = null
                // Int locals default to 0; like the doubles, presence is known only from the mask.
                var int9 = 0
                var int10 = 0
                var int11 = 0
                var int12 = 0
                var string13: String? = null
                var int14 = 0
                var int15 = 0
                // Receives the index-16 result of the AdMetadata list serializer, cast at the end
                // like the other list locals.
                var metadataList16: Any? = null
                var int17 = 0
                var int18 = 0
                var int19 = 0
                var boolean20 = false
                var int21 = 0
                var boolean22 = false
                var string23: String? = null
                var int24 = 0
                var int25 = 0
                var int26 = 0
                var int27 = 0
                var int28 = 0
                var int29 = 0
                var string30: String? = null
                var int31 = 0
                var string32: String? = null
                var int33 = 0
                var string34: String? = null
                var int35 = 0
                // Index-36 and index-37 list results, held untyped until the final cast.
                var intList36: Any? = null
                var doubleList37: Any? = null
                var string38: String? = null
                var int39 = 0
                // The only Long element, index 40, defaulting to 0L.
                var long40 = 0L
                var int41 = 0
                var int42 = 0
                var string43: String? = null
                var int44 = 0
                var int45 = 0
                var int46 = 0
                var int47 = 0
                var double48 = 0.0
                var double49 = 0.0
                var double50 = 0.0
                var double51 = 0.0
                var double52 = 0.0
                var double53 = 0.0
                var boolean54 = false
                var double55 = 0.0
                // Locals for indices 56 to 72, the run of 17 consecutive String elements.
                var string56: String? = null
                var string57: String? = null
                var string58: String? = null
                var string59: String? = null
                var string60: String? = null
                var string61: String? = null
                var string62: String? = null
                var string63: String? = null
                var string64: String? = null
                var string65: String? = null
                var string66: String? = null
                var string67: String? = null
                var string68: String? = null
                var string69: String? = null
                var string70: String? = null
                var string71: String? = null
                var string72: String? = null
                // Boolean locals default to false, so an absent flag and an explicit false differ
                // only in seen3.
                var boolean73 = false
                var boolean74 = false
                var boolean75 = false
                // Opens the composite for this descriptor. Every decode call below passes the same
                // descriptor, and endStructure closes it after either path.
                val input = decoder.beginStructure(descriptor)
                // True means the decoder will deliver every element in index order with none
                // missing, so no index lookup is needed. Decoders that may omit or reorder
                // elements return false and take the loop below.
                if (input.decodeSequentially()) {
                    // Sequential path: reads indices 0 through 75 in exact order. The call
                    // sequence must match descriptor order, or values land in the wrong locals.
                    string0 = (input.decodeStringElement(descriptor, 0))
                    string1 = (input.decodeStringElement(descriptor, 1))
                    string2 = (input.decodeStringElement(descriptor, 2))
                    string3 = (input.decodeStringElement(descriptor, 3))
                    string4 = (input.decodeStringElement(descriptor, 4))
                    double5 = (input.decodeDoubleElement(descriptor, 5))
                    double6 = (input.decodeDoubleElement(descriptor, 6))
                    // No earlier value exists on this path, so null is passed as the previous
                    // value; the loop path passes the current local instead.
                    stringList7 = (input.decodeSerializableElement(descriptor, 7, AdSessionFactory.newSession(StringSerializer, "typeSerial0", StringSerializer), null))
                    // A new CopyOnWriteListSerializer is built for each call; only the returned
                    // value is kept.
                    intList8 = (input.decodeSerializableElement(descriptor, 8, CopyOnWriteListSerializer<Int?>(IntSerializer), null))
                    int9 = (input.decodeIntElement(descriptor, 9))
                    int10 = (input.decodeIntElement(descriptor, 10))
                    int11 = (input.decodeIntElement(descriptor, 11))
                    int12 = (input.decodeIntElement(descriptor, 12))
                    string13 = (input.decodeStringElement(descriptor, 13))
                    int14 = (input.decodeIntElement(descriptor, 14))
                    int15 = (input.decodeIntElement(descriptor, 15))
                    // The extra parentheses around the serializer do not change the call; it
                    // decodes index 16.
                    metadataList16 = (input.decodeSerializableElement(descriptor, 16, (CopyOnWriteListSerializer<AdMetadata?>(AdMetadataSerializer)), null))
                    int17 = (input.decodeIntElement(descriptor, 17))
                    int18 = (input.decodeIntElement(descriptor, 18))
                    int19 = (input.decodeIntElement(descriptor, 19))
                    boolean20 = (input.decodeBooleanElement(descriptor, 20))
                    int21 = (input.decodeIntElement(descriptor, 21))
                    boolean22 = (input.decodeBooleanElement(descriptor, 22))
                    string23 = (input.decodeStringElement(descriptor, 23))
                    int24 = (input.decodeIntElement(descriptor, 24))
                    int25 = (input.decodeIntElement(descriptor, 25))
                    int26 = (input.decodeIntElement(descriptor, 26))
                    int27 = (input.decodeIntElement(descriptor, 27))
                    int28 = (input.decodeIntElement(descriptor, 28))
                    int29 = (input.decodeIntElement(descriptor, 29))
                    string30 = (input.decodeStringElement(descriptor, 30))
                    int31 = (input.decodeIntElement(descriptor, 31))
                    string32 = (input.decodeStringElement(descriptor, 32))
                    int33 = (input.decodeIntElement(descriptor, 33))
                    string34 = (input.decodeStringElement(descriptor, 34))
                    int35 = (input.decodeIntElement(descriptor, 35))
                    // Indices 36 and 37 use list serializers over Int and Double, matching
                    // childSerializers at the same positions.
                    intList36 = (input.decodeSerializableElement(descriptor, 36, CopyOnWriteListSerializer<Int?>(IntSerializer), null))
                    doubleList37 = (input.decodeSerializableElement(descriptor, 37, CopyOnWriteListSerializer<Double?>(DoubleSerializer), null))
                    string38 = (input.decodeStringElement(descriptor, 38))
                    int39 = (input.decodeIntElement(descriptor, 39))
                    // Index 40 uses decodeLongElement to match LongSerializer in childSerializers;
                    // any other kind here would read the wrong type from the input.
                    long40 = (input.decodeLongElement(descriptor, 40))
                    int41 = (input.decodeIntElement(descriptor, 41))
                    int42 = (input.decodeIntElement(descriptor, 42))
                    string43 = (input.decodeStringElement(descriptor, 43))
                    int44 = (input.decodeIntElement(descriptor, 44))
                    int45 = (input.decodeIntElement(descriptor, 45))
                    int46 = (input.decodeIntElement(descriptor, 46))
                    int47 = (input.decodeIntElement(descriptor, 47))
                    double48 = (input.decodeDoubleElement(descriptor, 48))
                    double49 = (input.decodeDoubleElement(descriptor, 49))
                    double50 = (input.decodeDoubleElement(descriptor, 50))
                    double51 = (input.decodeDoubleElement(descriptor, 51))
                    double52 = (input.decodeDoubleElement(descriptor, 52))
                    double53 = (input.decodeDoubleElement(descriptor, 53))
                    boolean54 = (input.decodeBooleanElement(descriptor, 54))
                    double55 = (input.decodeDoubleElement(descriptor, 55))
                    string56 = (input.decodeStringElement(descriptor, 56))
                    string57 = (input.decodeStringElement(descriptor, 57))
                    string58 = (input.decodeStringElement(descriptor, 58))
                    string59 = (input.decodeStringElement(descriptor, 59))
                    string60 = (input.decodeStringElement(descriptor, 60))
                    string61 = (input.decodeStringElement(descriptor, 61))
                    string62 = (input.decodeStringElement(descriptor, 62))
                    string63 = (input.decodeStringElement(descriptor, 63))
                    string64 = (input.decodeStringElement(descriptor, 64))
                    string65 = (input.decodeStringElement(descriptor, 65))
                    string66 = (input.decodeStringElement(descriptor, 66))
                    string67 = (input.decodeStringElement(descriptor, 67))
                    string68 = (input.decodeStringElement(descriptor, 68))
                    string69 = (input.decodeStringElement(descriptor, 69))
                    string70 = (input.decodeStringElement(descriptor, 70))
                    string71 = (input.decodeStringElement(descriptor, 71))
                    string72 = (input.decodeStringElement(descriptor, 72))
                    // The last three reads are Booleans, ending at index 75.
                    boolean73 = (input.decodeBooleanElement(descriptor, 73))
                    boolean74 = (input.decodeBooleanElement(descriptor, 74))
                    boolean75 = (input.decodeBooleanElement(descriptor, 75))
                    // Every element was read, so all 32 bits of seen1 are set; -1 is the
                    // two's-complement value with all bits on.
                    seen1 = -1
                    // Likewise all 32 bits for indices 32 to 63.
                    seen2 = -1
                    // 4095 = 2^12 - 1 sets exactly the 12 bits for indices 64 to 75; -1 here would
                    // also mark bits for indices that do not exist.
                    seen3 = 4095
                } else {
                    // Loop path: the decoder reports indices in any order and may skip some. Each
                    // branch decodes its element and ORs its bit into the matching mask.
                    loop@ while (true) {
                        // Any index other than -1 and 0 to 75 falls to the else branch and throws
                        // UnknownFieldException. This includes other negative codes such as
                        // CompositeDecoder.UNKNOWN_NAME.
                        when (val index = input.decodeElementIndex(descriptor)) {
                            -1 -> {
                                // -1 is CompositeDecoder.DECODE_DONE, the end of the structure;
                                // breaking here goes straight to endStructure.
                                break@loop
                            }
                            0 -> {
                                string0 = (input.decodeStringElement(descriptor, 0))
                                // Index 0 maps to bit 0 of seen1, value 1; each later index
                                // doubles the value, up to index 31.
                                seen1 = seen1 or 1
                            }
                            1 -> {
                                string1 = (input.decodeStringElement(descriptor, 1))
                                seen1 = seen1 or 2
                            }
                            2 -> {
                                string2 = (input.decodeStringElement(descriptor, 2))
                                seen1 = seen1 or 4
                            }
                            3 -> {
                                string3 = (input.decodeStringElement(descriptor, 3))
                                seen1 = seen1 or 8
                            }
                            4 -> {
                                string4 = (input.decodeStringElement(descriptor, 4))
                                seen1 = seen1 or 16
                            }
                            5 -> {
                                double5 = (input.decodeDoubleElement(descriptor, 5))
                                seen1 = seen1 or 32
                            }
                            6 -> {
                                double6 = (input.decodeDoubleElement(descriptor, 6))
                                seen1 = seen1 or 64
                            }
                            7 -> {
                                // Passing stringList7 gives the serializer any value already read
                                // for this index if the key occurs twice. For the plain elements,
                                // a repeat simply overwrites the local and the bit stays set.
                                stringList7 = (input.decodeSerializableElement(descriptor, 7, AdSessionFactory.newSession(StringSerializer, "typeSerial0", StringSerializer), stringList7))
                                // 128 = 1 shl 7, the bit for index 7.
                                seen1 = seen1 or 128
                            }
                            8 -> {
                                // The current intList8 goes in as the previous value, null unless
                                // index 8 already occurred.
                                intList8 = (input.decodeSerializableElement(descriptor, 8, CopyOnWriteListSerializer<Int?>(IntSerializer), intList8))
                                seen1 = seen1 or 256
                            }
                            9 -> {
                                int9 = (input.decodeIntElement(descriptor, 9))
                                seen1 = seen1 or 512
                            }
                            10 -> {
                                int10 = (input.decodeIntElement(descriptor, 10))
                                seen1 = seen1 or 1024
                            }
                            11 -> {
                                int11 = (input.decodeIntElement(descriptor, 11))
                                seen1 = seen1 or 2048
                            }
                            12 -> {
                                int12 = (input.decodeIntElement(descriptor, 12))
                                seen1 = seen1 or 4096
                            }
                            13 -> {
                                string13 = (input.decodeStringElement(descriptor, 13))
                                seen1 = seen1 or 8192
                            }
                            14 -> {
                                int14 = (input.decodeIntElement(descriptor, 14))
                                seen1 = seen1 or 16384
                            }
                            15 -> {
                                int15 = (input.decodeIntElement(descriptor, 15))
                                seen1 = seen1 or 32768
                            }
                            16 -> {
                                // The current metadataList16 is passed in, as with the other list
                                // elements.
                                metadataList16 = (input.decodeSerializableElement(descriptor, 16, (CopyOnWriteListSerializer<AdMetadata?>(AdMetadataSerializer)), metadataList16))
                                // 65536 = 1 shl 16, the bit for index 16.
                                seen1 = seen1 or 65536
                            }
                            17 -> {
                                int17 = (input.decodeIntElement(descriptor, 17))
                                seen1 = seen1 or 131072
                            }
                            18 -> {
                                int18 = (input.decodeIntElement(descriptor, 18))
                                seen1 = seen1 or 262144
                            }
                            19 -> {
                                int19 = (input.decodeIntElement(descriptor, 19))
                                seen1 = seen1 or 524288
                            }
                            20 -> {
                                // 1048576 = 1 shl 20, the bit for index 20.
                                boolean20 = (input.decodeBooleanElement(descriptor, 20))
                                seen1 = seen1 or 1048576
                            }
                            21 -> {
                                int21 = (input.decodeIntElement(descriptor, 21))
                                seen1 = seen1 or 2097152
                            }
                            22 -> {
                                boolean22 = (input.decodeBooleanElement(descriptor, 22))
                                seen1 = seen1 or 4194304
                            }
                            23 -> {
                                string23 = (input.decodeStringElement(descriptor, 23))
                                seen1 = seen1 or 8388608
                            }
                            24 -> {
                                int24 = (input.decodeIntElement(descriptor, 24))
                                seen1 = seen1 or 16777216
                            }
                            25 -> {
                                int25 = (input.decodeIntElement(descriptor, 25))
                                // 33554432 = 1 shl 25, the bit for index 25.
                                seen1 = seen1 or 33554432
                            }
                            26 -> {
                                int26 = (input.decodeIntElement(descriptor, 26))
                                seen1 = seen1 or 67108864
                            }
                            27 -> {
                                int27 = (input.decodeIntElement(descriptor, 27))
                                seen1 = seen1 or 134217728
                            }
                            28 -> {
                                int28 = (input.decodeIntElement(descriptor, 28))
                                seen1 = seen1 or 268435456
                            }
                            29 -> {
                                int29 = (input.decodeIntElement(descriptor, 29))
                                seen1 = seen1 or 536870912
                            }
                            30 -> {
                                string30 = (input.decodeStringElement(descriptor, 30))
                                seen1 = seen1 or 1073741824
                            }
                            31 -> {
                                int31 = (input.decodeIntElement(descriptor, 31))
                                // Index 31 owns the sign bit, so seen1 becomes negative once it is
                                // seen; compare masks bitwise, not by sign or size.
                                seen1 = seen1 or Int.MIN_VALUE
                            }
                            32 -> {
                                string32 = (input.decodeStringElement(descriptor, 32))
                                // Index 32 starts seen2 at bit 0: the mask is chosen by index / 32
                                // and the bit by index % 32.
                                seen2 = seen2 or 1
                            }
                            33 -> {
                                int33 = (input.decodeIntElement(descriptor, 33))
                                seen2 = seen2 or 2
                            }
                            34 -> {
                                string34 = (input.decodeStringElement(descriptor, 34))
                                seen2 = seen2 or 4
                            }
                            35 -> {
                                int35 = (input.decodeIntElement(descriptor, 35))
                                seen2 = seen2 or 8
                            }
                            36 -> {
                                // Indices 36 and 37 pass their current list locals as previous
                                // values, like indices 7, 8 and 16.
                                intList36 = (input.decodeSerializableElement(descriptor, 36, CopyOnWriteListSerializer<Int?>(IntSerializer), intList36))
                                seen2 = seen2 or 16
                            }
                            37 -> {
                                doubleList37 = (input.decodeSerializableElement(descriptor, 37, CopyOnWriteListSerializer<Double?>(DoubleSerializer), doubleList37))
                                seen2 = seen2 or 32
                            }
                            38 -> {
                                string38 = (input.decodeStringElement(descriptor, 38))
                                seen2 = seen2 or 64
                            }
                            39 -> {
                                int39 = (input.decodeIntElement(descriptor, 39))
                                seen2 = seen2 or 128
                            }
                            40 -> {
                                long40 = (input.decodeLongElement(descriptor, 40))
                                // Index 40: 40 % 32 = 8, so the bit is 256.
                                seen2 = seen2 or 256
                            }
                            41 -> {
                                int41 = (input.decodeIntElement(descriptor, 41))
                                seen2 = seen2 or 512
                            }
                            42 -> {
                                int42 = (input.decodeIntElement(descriptor, 42))
                                seen2 = seen2 or 1024
                            }
                            43 -> {
                                string43 = (input.decodeStringElement(descriptor, 43))
                                seen2 = seen2 or 2048
                            }
                            44 -> {
                                int44 = (input.decodeIntElement(descriptor, 44))
                                seen2 = seen2 or 4096
                            }
                            45 -> {
                                int45 = (input.decodeIntElement(descriptor, 45))
                                seen2 = seen2 or 8192
                            }
                            46 -> {
                                int46 = (input.decodeIntElement(descriptor, 46))
                                seen2 = seen2 or 16384
                            }
                            47 -> {
                                int47 = (input.decodeIntElement(descriptor, 47))
                                seen2 = seen2 or 32768
                            }
                            48 -> {
                                // 65536 = 1 shl 16 again, now in seen2, because 48 - 32 = 16.
                                double48 = (input.decodeDoubleElement(descriptor, 48))
                                seen2 = seen2 or 65536
                            }
                            49 -> {
                                double49 = (input.decodeDoubleElement(descriptor, 49))
                                seen2 = seen2 or 131072
                            }
                            50 -> {
                                double50 = (input.decodeDoubleElement(descriptor, 50))
                                seen2 = seen2 or 262144
                            }
                            51 -> {
                                double51 = (input.decodeDoubleElement(descriptor, 51))
                                seen2 = seen2 or 524288
                            }
                            52 -> {
                                double52 = (input.decodeDoubleElement(descriptor, 52))
                                seen2 = seen2 or 1048576
                            }
                            53 -> {
                                double53 = (input.decodeDoubleElement(descriptor, 53))
                                seen2 = seen2 or 2097152
                            }
                            54 -> {
                                // Index 54 is a Boolean: 54 - 32 = 22, and 1 shl 22 = 4194304.
                                boolean54 = (input.decodeBooleanElement(descriptor, 54))
                                seen2 = seen2 or 4194304
                            }
                            55 -> {
                                // 8388608 = 1 shl 23 for index 55.
                                double55 = (input.decodeDoubleElement(descriptor, 55))
                                seen2 = seen2 or 8388608
                            }
                            56 -> {
                                string56 = (input.decodeStringElement(descriptor, 56))
                                // Index 56 starts the String run: 1 shl 24 = 16777216.
                                seen2 = seen2 or 16777216
                            }
                            57 -> {
                                string57 = (input.decodeStringElement(descriptor, 57))
                                seen2 = seen2 or 33554432
                            }
                            58 -> {
                                string58 = (input.decodeStringElement(descriptor, 58))
                                seen2 = seen2 or 67108864
                            }
                            59 -> {
                                string59 = (input.decodeStringElement(descriptor, 59))
                                seen2 = seen2 or 134217728
                            }
                            60 -> {
                                string60 = (input.decodeStringElement(descriptor, 60))
                                seen2 = seen2 or 268435456
                            }
                            61 -> {
                                string61 = (input.decodeStringElement(descriptor, 61))
                                seen2 = seen2 or 536870912
                            }
                            62 -> {
                                string62 = (input.decodeStringElement(descriptor, 62))
                                seen2 = seen2 or 1073741824
                            }
                            63 -> {
                                string63 = (input.decodeStringElement(descriptor, 63))
                                // Index 63 sets the sign bit of seen2, mirroring index 31 in
                                // seen1.
                                seen2 = seen2 or Int.MIN_VALUE
                            }
                            64 -> {
                                string64 = (input.decodeStringElement(descriptor, 64))
                                // Index 64 starts seen3 at bit 0.
                                seen3 = seen3 or 1
                            }
                            65 -> {
                                string65 = (input.decodeStringElement(descriptor, 65))
                                seen3 = seen3 or 2
                            }
                            66 -> {
                                string66 = (input.decodeStringElement(descriptor, 66))
                                seen3 = seen3 or 4
                            }
                            67 -> {
                                string67 = (input.decodeStringElement(descriptor, 67))
                                seen3 = seen3 or 8
                            }
                            68 -> {
                                string68 = (input.decodeStringElement(descriptor, 68))
                                // Masks are written in hex from here: 0x10 = 16 = 1 shl 4 for
                                // index 68.
                                seen3 = seen3 or 0x10
                            }
                            69 -> {
                                string69 = (input.decodeStringElement(descriptor, 69))
                                seen3 = seen3 or 0x20
                            }
                            70 -> {
                                string70 = (input.decodeStringElement(descriptor, 70))
                                seen3 = seen3 or 0x40
                            }
                            71 -> {
                                string71 = (input.decodeStringElement(descriptor, 71))
                                seen3 = seen3 or 0x80
                            }
                            72 -> {
                                string72 = (input.decodeStringElement(descriptor, 72))
                                seen3 = seen3 or 0x100
                            }
                            73 -> {
                                // 0x200 = 512 = 1 shl 9 for index 73.
                                boolean73 = (input.decodeBooleanElement(descriptor, 73))
                                seen3 = seen3 or 0x200
                            }
                            74 -> {
                                boolean74 = (input.decodeBooleanElement(descriptor, 74))
                                seen3 = seen3 or 0x400
                            }
                            75 -> {
                                boolean75 = (input.decodeBooleanElement(descriptor, 75))
                                // 0x800 = 2048 = 1 shl 11, the highest bit used. ORing 0x1 through
                                // 0x800 gives the 4095 that the sequential path sets.
                                seen3 = seen3 or 0x800
                            }
                            else -> throw (UnknownFieldException(index))
                        }
                    }
                }
                // Runs on both paths after the last element, so the decoder finishes the structure
                // before AdUnitInfo is built. If any decode call throws, neither this nor the
                // constructor runs.
                input.endStructure(descriptor)
                // The masks go first, then the 76 values in index order, then a trailing null. The
                // five list locals are cast to app.bidding.ThreadSafeList?: null passes through,
                // but a non-null value of another type throws ClassCastException here. Many
                // neighbouring parameters share a type, so a swapped argument would still compile.
                return AdUnitInfo(seen1, seen2, seen3, string0, string1, string2, string3, string4, double5, double6, (stringList7 as app.bidding.ThreadSafeList?), (intList8 as app.bidding.ThreadSafeList?), int9, int10, int11, int12, string13, int14, int15, (metadataList16 as app.bidding.ThreadSafeList?), int17, int18, int19, boolean20, int21, boolean22, string23, int24, int25, int26, int27, int28, int29, string30, int31, string32, int33, string34, int35, (intList36 as app.bidding.ThreadSafeList?), (doubleList37 as app.bidding.ThreadSafeList?), string38, int39, long40, int41, int42, string43, int44, int45, int46, int47, double48, double49, double50, double51, double52, double53, boolean54, double55, string56, string57, string58, string59, string60, string61, string62, string63, string64, string65, string66, string67, string68, string69, string70, string71, string72, boolean73, boolean74, boolean75, null)
            }

            /**
             * Encoding mirrors decoding: open the structure, let AdUnitInfo.`write$Self` emit the
             * elements, then close it.
             */
            override fun serialize(encoder: Encoder, value: AdUnitInfo) {
                val output = encoder.beginStructure(descriptor)
                // Receives this descriptor, so the element indices it writes refer to the 76
                // entries declared above.
                AdUnitInfo.`write$Self`(value, output, descriptor)
                // Comes after write$Self, closing the structure that beginStructure opened.
                output.endStructure(descriptor)
            }
        }
