/*
 * Converts CoreConfig to and from any kotlinx.serialization format by hand, as a
 * GeneratedSerializer. The descriptor lists 66 required elements by index, childSerializers gives
 * each index its serializer, and deserialize reads the same indices, so all three must stay
 * aligned when an element is added, removed or moved. Reading fills one local per element plus
 * three bit masks of the indices seen, then passes masks and values to a CoreConfig constructor in
 * index order. Writing is handed to CoreConfig's own write$Self between beginStructure and
 * endStructure, and the file-level suppressions let the code reach members that are not otherwise
 * visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.bidding

import tech.jalvalor.core_sdk.core.CoreConfig

/**
 * A single instance serves every call and keeps no per-call state: everything read lives in the
 * locals of deserialize, and the only field is the descriptor.
 */
internal object CoreConfigSerializer : kotlinx.serialization.internal.GeneratedSerializer<CoreConfig> {
    /**
     * Built once, when the object is initialized. Formats that record type names see the string
     * passed here, not CoreConfig's Kotlin name. The 66 must equal both the number of addElement
     * calls and the size of the childSerializers array. Passing this lets the descriptor ask
     * childSerializers for the descriptor of each element.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.o2", this, 66).apply {
            // Element names do not follow the indices: index 0 is named "1" and index 1 is named
            // "3", and every skipped name widens the gap for all later indices. Formats that key
            // by name, such as JSON, use these strings, while positional formats use only the
            // index. The false marks each element as not optional.
            addElement("1", false)
            addElement("3", false)
            addElement("4", false)
            addElement("5", false)
            addElement("6", false)
            addElement("7", false)
            addElement("8", false)
            addElement("9", false)
            addElement("10", false)
            addElement("11", false)
            // Index 10, named "12", is the only element that is not a string; childSerializers and
            // deserialize both treat it as a list.
            addElement("12", false)
            addElement("13", false)
            addElement("14", false)
            addElement("15", false)
            addElement("16", false)
            addElement("17", false)
            addElement("18", false)
            addElement("19", false)
            addElement("20", false)
            addElement("21", false)
            addElement("22", false)
            addElement("23", false)
            // Name "24" is skipped, so from here the name runs three ahead of the index: index 22
            // is named "25".
            addElement("25", false)
            addElement("26", false)
            addElement("27", false)
            addElement("28", false)
            addElement("29", false)
            addElement("30", false)
            addElement("31", false)
            addElement("32", false)
            addElement("33", false)
            addElement("34", false)
            addElement("35", false)
            addElement("36", false)
            addElement("37", false)
            addElement("38", false)
            addElement("39", false)
            addElement("40", false)
            addElement("41", false)
            addElement("42", false)
            addElement("43", false)
            addElement("44", false)
            addElement("45", false)
            addElement("46", false)
            addElement("47", false)
            addElement("48", false)
            addElement("49", false)
            addElement("50", false)
            addElement("51", false)
            addElement("52", false)
            addElement("53", false)
            addElement("54", false)
            addElement("55", false)
            addElement("56", false)
            addElement("57", false)
            addElement("58", false)
            addElement("59", false)
            addElement("60", false)
            addElement("61", false)
            addElement("62", false)
            addElement("63", false)
            // Names "64" and, two lines down, "67" are skipped, so index 61 is named "65" and the
            // last index, 65, is named "70". Indices 64 and 65 are past the 64 bits of the first
            // two masks and use the third mask in deserialize.
            addElement("65", false)
            addElement("66", false)
            addElement("68", false)
            addElement("69", false)
            addElement("70", false)
        }

    /**
     * Returns one serializer per index, in descriptor order, and the descriptor uses this array to
     * describe each element. It starts with 66 string serializers and replaces only index 10.
     */
    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        // Built anew on each call; the list at index 10 holds values written by
        // ConfigEntrySerializer.
        val listSerializer = kotlinx.serialization.builtins.ListSerializer(ConfigEntrySerializer)
        // Size 66 matches the descriptor's element count, and the initializer fills every slot
        // with the string serializer.
        val c_s = Array<kotlinx.serialization.KSerializer<*>>(66) {
            kotlinx.serialization.internal.StringSerializer
        }

        // Index 10 gets the same list serializer that deserialize passes for index 10, so the
        // described type and the decoded type agree.
        c_s[10] = listSerializer
        return c_s
    }

    /**
     * Reads one CoreConfig in whichever of two modes the decoder picks: all 66 elements in index
     * order, or elements by index in any order until the decoder reports the end. Each value goes
     * into its own local, and each index seen sets one bit, so the constructor call at the end
     * gets values and presence masks together. Nothing here catches exceptions, so any failure
     * from the decoder leaves this method as that exception.
     */
    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): CoreConfig {
        // Read once into a local so that every decode call below passes the same instance.
        val descriptor = descriptor
        // Paired with endStructure further down; every element read between the two goes through
        // compositeDecoder rather than decoder.
        val compositeDecoder = decoder.beginStructure(descriptor)

        // Bitmasks of the elements read so far: indices 0-31, 32-63 and 64-65
        var localFields1: Int
        // Bit i of localFields2 stands for index 32 + i; for example, index 45 sets bit 13, which
        // is 0x2000.
        var localFields2: Int
        // Only bits 0 and 1 are used, for indices 64 and 65, so when both are set the value is 3.
        var localFields3: Int


        // One nullable local per index, named for that index. A local stays null only when its
        // index never arrives in the loop below.
        var localVar0: String? = null
        var localVar1: String? = null
        var localVar2: String? = null
        var localVar3: String? = null
        var localVar4: String? = null
        var localVar5: String? = null
        var localVar6: String? = null
        var localVar7: String? = null
        var localVar8: String? = null
        var localVar9: String? = null
        // Typed as List<*> rather than List<ConfigEntry>; the cast near the end restores the
        // element type before the constructor call.
        var localVar10: List<*>? = null
        var localVar11: String? = null
        var localVar12: String? = null
        var localVar13: String? = null
        var localVar14: String? = null
        var localVar15: String? = null
        var localVar16: String? = null
        var localVar17: String? = null
        var localVar18: String? = null
        var localVar19: String? = null
        var localVar20: String? = null
        var localVar21: String? = null
        var localVar22: String? = null
        var localVar23: String? = null
        var localVar24: String? = null
        var localVar25: String? = null
        var localVar26: String? = null
        var localVar27: String? = null
        var localVar28: String? = null
        var localVar29: String? = null
        var localVar30: String? = null
        var localVar31: String? = null
        var localVar32: String? = null
        var localVar33: String? = null
        var localVar34: String? = null
        var localVar35: String? = null
        var localVar36: String? = null
        var localVar37: String? = null
        var localVar38: String? = null
        var localVar39: String? = null
        var localVar40: String? = null
        var localVar41: String? = null
        var localVar42: String? = null
        var localVar43: String? = null
        var localVar44: String? = null
        var localVar45: String? = null
        var localVar46: String? = null
        var localVar47: String? = null
        var localVar48: String? = null
        var localVar49: String? = null
        var localVar50: String? = null
        var localVar51: String? = null
        var localVar52: String? = null
        var localVar53: String? = null
        var localVar54: String? = null
        var localVar55: String? = null
        var localVar56: String? = null
        var localVar57: String? = null
        var localVar58: String? = null
        var localVar59: String? = null
        var localVar60: String? = null
        var localVar61: String? = null
        var localVar62: String? = null
        var localVar63: String? = null
        var localVar64: String? = null
        var localVar65: String? = null

        // A decoder returns true here only when it promises to deliver every element in index
        // order, so each index is read exactly once, with no index lookup and no loop.
        if (compositeDecoder.decodeSequentially()) {
            // Each element uses the decode call that matches its entry in childSerializers: a
            // string read for every index except 10.
            localVar0 = compositeDecoder.decodeStringElement(descriptor, 0)
            localVar1 = compositeDecoder.decodeStringElement(descriptor, 1)
            localVar2 = compositeDecoder.decodeStringElement(descriptor, 2)
            localVar3 = compositeDecoder.decodeStringElement(descriptor, 3)
            localVar4 = compositeDecoder.decodeStringElement(descriptor, 4)
            localVar5 = compositeDecoder.decodeStringElement(descriptor, 5)
            localVar6 = compositeDecoder.decodeStringElement(descriptor, 6)
            localVar7 = compositeDecoder.decodeStringElement(descriptor, 7)
            localVar8 = compositeDecoder.decodeStringElement(descriptor, 8)
            localVar9 = compositeDecoder.decodeStringElement(descriptor, 9)
            // In this mode the list is read once, so there is no earlier value to build on and
            // null is passed as the previous value.
            localVar10 = compositeDecoder.decodeSerializableElement(descriptor, 10,
                kotlinx.serialization.builtins.ListSerializer(ConfigEntrySerializer), null)
            localVar11 = compositeDecoder.decodeStringElement(descriptor, 11)
            localVar12 = compositeDecoder.decodeStringElement(descriptor, 12)
            localVar13 = compositeDecoder.decodeStringElement(descriptor, 13)
            localVar14 = compositeDecoder.decodeStringElement(descriptor, 14)
            localVar15 = compositeDecoder.decodeStringElement(descriptor, 15)
            localVar16 = compositeDecoder.decodeStringElement(descriptor, 16)
            localVar17 = compositeDecoder.decodeStringElement(descriptor, 17)
            localVar18 = compositeDecoder.decodeStringElement(descriptor, 18)
            localVar19 = compositeDecoder.decodeStringElement(descriptor, 19)
            localVar20 = compositeDecoder.decodeStringElement(descriptor, 20)
            localVar21 = compositeDecoder.decodeStringElement(descriptor, 21)
            localVar22 = compositeDecoder.decodeStringElement(descriptor, 22)
            localVar23 = compositeDecoder.decodeStringElement(descriptor, 23)
            localVar24 = compositeDecoder.decodeStringElement(descriptor, 24)
            localVar25 = compositeDecoder.decodeStringElement(descriptor, 25)
            localVar26 = compositeDecoder.decodeStringElement(descriptor, 26)
            localVar27 = compositeDecoder.decodeStringElement(descriptor, 27)
            localVar28 = compositeDecoder.decodeStringElement(descriptor, 28)
            localVar29 = compositeDecoder.decodeStringElement(descriptor, 29)
            localVar30 = compositeDecoder.decodeStringElement(descriptor, 30)
            localVar31 = compositeDecoder.decodeStringElement(descriptor, 31)
            localVar32 = compositeDecoder.decodeStringElement(descriptor, 32)
            localVar33 = compositeDecoder.decodeStringElement(descriptor, 33)
            localVar34 = compositeDecoder.decodeStringElement(descriptor, 34)
            localVar35 = compositeDecoder.decodeStringElement(descriptor, 35)
            localVar36 = compositeDecoder.decodeStringElement(descriptor, 36)
            localVar37 = compositeDecoder.decodeStringElement(descriptor, 37)
            localVar38 = compositeDecoder.decodeStringElement(descriptor, 38)
            localVar39 = compositeDecoder.decodeStringElement(descriptor, 39)
            localVar40 = compositeDecoder.decodeStringElement(descriptor, 40)
            localVar41 = compositeDecoder.decodeStringElement(descriptor, 41)
            localVar42 = compositeDecoder.decodeStringElement(descriptor, 42)
            localVar43 = compositeDecoder.decodeStringElement(descriptor, 43)
            localVar44 = compositeDecoder.decodeStringElement(descriptor, 44)
            localVar45 = compositeDecoder.decodeStringElement(descriptor, 45)
            localVar46 = compositeDecoder.decodeStringElement(descriptor, 46)
            localVar47 = compositeDecoder.decodeStringElement(descriptor, 47)
            localVar48 = compositeDecoder.decodeStringElement(descriptor, 48)
            localVar49 = compositeDecoder.decodeStringElement(descriptor, 49)
            localVar50 = compositeDecoder.decodeStringElement(descriptor, 50)
            localVar51 = compositeDecoder.decodeStringElement(descriptor, 51)
            localVar52 = compositeDecoder.decodeStringElement(descriptor, 52)
            localVar53 = compositeDecoder.decodeStringElement(descriptor, 53)
            localVar54 = compositeDecoder.decodeStringElement(descriptor, 54)
            localVar55 = compositeDecoder.decodeStringElement(descriptor, 55)
            localVar56 = compositeDecoder.decodeStringElement(descriptor, 56)
            localVar57 = compositeDecoder.decodeStringElement(descriptor, 57)
            localVar58 = compositeDecoder.decodeStringElement(descriptor, 58)
            localVar59 = compositeDecoder.decodeStringElement(descriptor, 59)
            localVar60 = compositeDecoder.decodeStringElement(descriptor, 60)
            localVar61 = compositeDecoder.decodeStringElement(descriptor, 61)
            localVar62 = compositeDecoder.decodeStringElement(descriptor, 62)
            localVar63 = compositeDecoder.decodeStringElement(descriptor, 63)
            localVar64 = compositeDecoder.decodeStringElement(descriptor, 64)
            localVar65 = compositeDecoder.decodeStringElement(descriptor, 65)
            // Every element has been read, so every bit is set: -1 has all 32 bits set, once for
            // indices 0-31 and again for 32-63.
            localFields1 = -1
            localFields2 = -1
            // 3 is binary 11, the bits for indices 64 and 65.
            localFields3 = 3
        } else {
            // The masks start empty, and each case below sets only the bit for its own index.
            localFields1 = 0
            localFields2 = 0
            localFields3 = 0

            // Only index -1 sets this to false; until then the loop keeps asking for the next
            // index.
            var localShouldContinue = true
            var decodeElementIndex: Int

            while (localShouldContinue) {
                // Indices arrive in input order, so they can come in any order and, with some
                // inputs, more than once. A repeated string element overwrites the earlier value,
                // and its bit stays set.
                decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)
                when (decodeElementIndex) {
                    -1 -> localShouldContinue = false

                    // Index 0 sets bit 0 (0x1) of localFields1; each index i below 32 sets 1 shl
                    // i.
                    0 -> {
                        localVar0 = compositeDecoder.decodeStringElement(descriptor, 0)
                        localFields1 = localFields1 or 0x1
                    }
                    1 -> {
                        localVar1 = compositeDecoder.decodeStringElement(descriptor, 1)
                        localFields1 = localFields1 or 0x2
                    }
                    2 -> {
                        localVar2 = compositeDecoder.decodeStringElement(descriptor, 2)
                        localFields1 = localFields1 or 0x4
                    }
                    3 -> {
                        localVar3 = compositeDecoder.decodeStringElement(descriptor, 3)
                        localFields1 = localFields1 or 0x8
                    }
                    4 -> {
                        localVar4 = compositeDecoder.decodeStringElement(descriptor, 4)
                        localFields1 = localFields1 or 0x10
                    }
                    5 -> {
                        localVar5 = compositeDecoder.decodeStringElement(descriptor, 5)
                        localFields1 = localFields1 or 0x20
                    }
                    6 -> {
                        localVar6 = compositeDecoder.decodeStringElement(descriptor, 6)
                        localFields1 = localFields1 or 0x40
                    }
                    7 -> {
                        localVar7 = compositeDecoder.decodeStringElement(descriptor, 7)
                        localFields1 = localFields1 or 0x80
                    }
                    8 -> {
                        localVar8 = compositeDecoder.decodeStringElement(descriptor, 8)
                        localFields1 = localFields1 or 0x100
                    }
                    9 -> {
                        localVar9 = compositeDecoder.decodeStringElement(descriptor, 9)
                        localFields1 = localFields1 or 0x200
                    }
                    10 -> {
                        // Any list read earlier is passed as the previous value, so a decoder that
                        // meets index 10 twice can build on it instead of starting over. On the
                        // first read it is still null.
                        localVar10 = compositeDecoder.decodeSerializableElement(descriptor, 10,
                            kotlinx.serialization.builtins.ListSerializer(ConfigEntrySerializer), localVar10)
                        // Index 10 sets 1 shl 10, which is 0x400.
                        localFields1 = localFields1 or 0x400
                    }
                    11 -> {
                        localVar11 = compositeDecoder.decodeStringElement(descriptor, 11)
                        localFields1 = localFields1 or 0x800
                    }
                    12 -> {
                        localVar12 = compositeDecoder.decodeStringElement(descriptor, 12)
                        localFields1 = localFields1 or 0x1000
                    }
                    13 -> {
                        localVar13 = compositeDecoder.decodeStringElement(descriptor, 13)
                        localFields1 = localFields1 or 0x2000
                    }
                    14 -> {
                        localVar14 = compositeDecoder.decodeStringElement(descriptor, 14)
                        localFields1 = localFields1 or 0x4000
                    }
                    15 -> {
                        localVar15 = compositeDecoder.decodeStringElement(descriptor, 15)
                        localFields1 = localFields1 or 0x8000
                    }
                    16 -> {
                        localVar16 = compositeDecoder.decodeStringElement(descriptor, 16)
                        localFields1 = localFields1 or 0x10000
                    }
                    // Index 17 sets 0x20000, which is 1 shl 17.
                    17 -> {
                        localVar17 = compositeDecoder.decodeStringElement(descriptor, 17)
                        localFields1 = localFields1 or 0x20000
                    }
                    18 -> {
                        localVar18 = compositeDecoder.decodeStringElement(descriptor, 18)
                        localFields1 = localFields1 or 0x40000
                    }
                    19 -> {
                        localVar19 = compositeDecoder.decodeStringElement(descriptor, 19)
                        localFields1 = localFields1 or 0x80000
                    }
                    20 -> {
                        localVar20 = compositeDecoder.decodeStringElement(descriptor, 20)
                        localFields1 = localFields1 or 0x100000
                    }
                    21 -> {
                        localVar21 = compositeDecoder.decodeStringElement(descriptor, 21)
                        localFields1 = localFields1 or 0x200000
                    }
                    22 -> {
                        localVar22 = compositeDecoder.decodeStringElement(descriptor, 22)
                        localFields1 = localFields1 or 0x400000
                    }
                    23 -> {
                        localVar23 = compositeDecoder.decodeStringElement(descriptor, 23)
                        localFields1 = localFields1 or 0x800000
                    }
                    24 -> {
                        localVar24 = compositeDecoder.decodeStringElement(descriptor, 24)
                        localFields1 = localFields1 or 0x1000000
                    }
                    25 -> {
                        localVar25 = compositeDecoder.decodeStringElement(descriptor, 25)
                        localFields1 = localFields1 or 0x2000000
                    }
                    26 -> {
                        localVar26 = compositeDecoder.decodeStringElement(descriptor, 26)
                        localFields1 = localFields1 or 0x4000000
                    }
                    27 -> {
                        localVar27 = compositeDecoder.decodeStringElement(descriptor, 27)
                        localFields1 = localFields1 or 0x8000000
                    }
                    28 -> {
                        localVar28 = compositeDecoder.decodeStringElement(descriptor, 28)
                        localFields1 = localFields1 or 0x10000000
                    }
                    29 -> {
                        localVar29 = compositeDecoder.decodeStringElement(descriptor, 29)
                        localFields1 = localFields1 or 0x20000000
                    }
                    30 -> {
                        localVar30 = compositeDecoder.decodeStringElement(descriptor, 30)
                        localFields1 = localFields1 or 0x40000000
                    }
                    31 -> {
                        localVar31 = compositeDecoder.decodeStringElement(descriptor, 31)
                        // 0x80000000 does not fit in an Int, so the literal is a Long, and toInt()
                        // turns it into Int.MIN_VALUE: the sign bit, bit 31, for index 31.
                        localFields1 = localFields1 or 0x80000000.toInt()
                    }
                    // From index 32 the bits move to localFields2 and start again at 0x1.
                    32 -> {
                        localVar32 = compositeDecoder.decodeStringElement(descriptor, 32)
                        localFields2 = localFields2 or 0x1
                    }
                    33 -> {
                        localVar33 = compositeDecoder.decodeStringElement(descriptor, 33)
                        localFields2 = localFields2 or 0x2
                    }
                    34 -> {
                        localVar34 = compositeDecoder.decodeStringElement(descriptor, 34)
                        localFields2 = localFields2 or 0x4
                    }
                    35 -> {
                        localVar35 = compositeDecoder.decodeStringElement(descriptor, 35)
                        localFields2 = localFields2 or 0x8
                    }
                    36 -> {
                        localVar36 = compositeDecoder.decodeStringElement(descriptor, 36)
                        localFields2 = localFields2 or 0x10
                    }
                    37 -> {
                        localVar37 = compositeDecoder.decodeStringElement(descriptor, 37)
                        localFields2 = localFields2 or 0x20
                    }
                    38 -> {
                        localVar38 = compositeDecoder.decodeStringElement(descriptor, 38)
                        localFields2 = localFields2 or 0x40
                    }
                    39 -> {
                        localVar39 = compositeDecoder.decodeStringElement(descriptor, 39)
                        localFields2 = localFields2 or 0x80
                    }
                    40 -> {
                        localVar40 = compositeDecoder.decodeStringElement(descriptor, 40)
                        localFields2 = localFields2 or 0x100
                    }
                    41 -> {
                        localVar41 = compositeDecoder.decodeStringElement(descriptor, 41)
                        localFields2 = localFields2 or 0x200
                    }
                    42 -> {
                        localVar42 = compositeDecoder.decodeStringElement(descriptor, 42)
                        localFields2 = localFields2 or 0x400
                    }
                    43 -> {
                        localVar43 = compositeDecoder.decodeStringElement(descriptor, 43)
                        localFields2 = localFields2 or 0x800
                    }
                    44 -> {
                        localVar44 = compositeDecoder.decodeStringElement(descriptor, 44)
                        localFields2 = localFields2 or 0x1000
                    }
                    45 -> {
                        localVar45 = compositeDecoder.decodeStringElement(descriptor, 45)
                        localFields2 = localFields2 or 0x2000
                    }
                    46 -> {
                        localVar46 = compositeDecoder.decodeStringElement(descriptor, 46)
                        localFields2 = localFields2 or 0x4000
                    }
                    47 -> {
                        localVar47 = compositeDecoder.decodeStringElement(descriptor, 47)
                        localFields2 = localFields2 or 0x8000
                    }
                    48 -> {
                        localVar48 = compositeDecoder.decodeStringElement(descriptor, 48)
                        localFields2 = localFields2 or 0x10000
                    }
                    49 -> {
                        localVar49 = compositeDecoder.decodeStringElement(descriptor, 49)
                        localFields2 = localFields2 or 0x20000
                    }
                    50 -> {
                        localVar50 = compositeDecoder.decodeStringElement(descriptor, 50)
                        localFields2 = localFields2 or 0x40000
                    }
                    51 -> {
                        localVar51 = compositeDecoder.decodeStringElement(descriptor, 51)
                        localFields2 = localFields2 or 0x80000
                    }
                    52 -> {
                        localVar52 = compositeDecoder.decodeStringElement(descriptor, 52)
                        localFields2 = localFields2 or 0x100000
                    }
                    // Index 53 sets bit 53 - 32 = 21, which is 0x200000.
                    53 -> {
                        localVar53 = compositeDecoder.decodeStringElement(descriptor, 53)
                        localFields2 = localFields2 or 0x200000
                    }
                    54 -> {
                        localVar54 = compositeDecoder.decodeStringElement(descriptor, 54)
                        localFields2 = localFields2 or 0x400000
                    }
                    55 -> {
                        localVar55 = compositeDecoder.decodeStringElement(descriptor, 55)
                        localFields2 = localFields2 or 0x800000
                    }
                    56 -> {
                        localVar56 = compositeDecoder.decodeStringElement(descriptor, 56)
                        localFields2 = localFields2 or 0x1000000
                    }
                    57 -> {
                        localVar57 = compositeDecoder.decodeStringElement(descriptor, 57)
                        localFields2 = localFields2 or 0x2000000
                    }
                    58 -> {
                        localVar58 = compositeDecoder.decodeStringElement(descriptor, 58)
                        localFields2 = localFields2 or 0x4000000
                    }
                    59 -> {
                        localVar59 = compositeDecoder.decodeStringElement(descriptor, 59)
                        localFields2 = localFields2 or 0x8000000
                    }
                    60 -> {
                        localVar60 = compositeDecoder.decodeStringElement(descriptor, 60)
                        localFields2 = localFields2 or 0x10000000
                    }
                    61 -> {
                        localVar61 = compositeDecoder.decodeStringElement(descriptor, 61)
                        localFields2 = localFields2 or 0x20000000
                    }
                    62 -> {
                        localVar62 = compositeDecoder.decodeStringElement(descriptor, 62)
                        localFields2 = localFields2 or 0x40000000
                    }
                    63 -> {
                        localVar63 = compositeDecoder.decodeStringElement(descriptor, 63)
                        // Same sign-bit conversion as for index 31, here marking index 63 in
                        // localFields2.
                        localFields2 = localFields2 or 0x80000000.toInt()
                    }
                    // Indices 64 and 65 use localFields3, as bits 0 and 1.
                    64 -> {
                        localVar64 = compositeDecoder.decodeStringElement(descriptor, 64)
                        localFields3 = localFields3 or 0x1
                    }
                    // Index 65 is the last element. Any other index not listed here is not in the
                    // descriptor and reaches the else branch, which throws UnknownFieldException
                    // with that index.
                    65 -> {
                        localVar65 = compositeDecoder.decodeStringElement(descriptor, 65)
                        localFields3 = localFields3 or 0x2
                    }

                    else -> throw kotlinx.serialization.UnknownFieldException(decodeElementIndex)
                }
            }
        }
        // Both modes reach this point after their last element. It closes the structure opened
        // above before the result is built, and an exception thrown earlier skips it.
        compositeDecoder.endStructure(descriptor)

        // decodeSerializableElement was given ListSerializer(ConfigEntrySerializer), so localVar10
        // holds that serializer's result or null, and the cast only restores the static type. The
        // call below passes the three masks first, then the 66 values in index order with
        // typedList in slot 10, and then a trailing null.
        @Suppress("UNCHECKED_CAST") val typedList = localVar10 as List<ConfigEntry>?
        return CoreConfig(localFields1, localFields2, localFields3, localVar0, localVar1, localVar2, localVar3, localVar4, localVar5, localVar6, localVar7,
            localVar8, localVar9, typedList, localVar11, localVar12, localVar13, localVar14, localVar15, localVar16, localVar17,
            localVar18, localVar19, localVar20, localVar21, localVar22, localVar23, localVar24, localVar25, localVar26, localVar27,
            localVar28, localVar29, localVar30, localVar31, localVar32, localVar33, localVar34, localVar35, localVar36, localVar37,
            localVar38, localVar39, localVar40, localVar41, localVar42, localVar43, localVar44, localVar45, localVar46, localVar47,
            localVar48, localVar49, localVar50, localVar51, localVar52, localVar53, localVar54, localVar55, localVar56, localVar57,
            localVar58, localVar59, localVar60, localVar61, localVar62, localVar63, localVar64, localVar65, null)
    }

    /**
     * The values are written by CoreConfig's own write$Self, which gets the composite encoder and
     * this descriptor; this method only opens and closes the structure.
     */
    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: CoreConfig) {
        val descriptor = descriptor
        // beginStructure and endStructure wrap the write, so the format can open and close its
        // container around the elements.
        val compositeEncoder = encoder.beginStructure(descriptor)
        CoreConfig.`write$Self`(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
