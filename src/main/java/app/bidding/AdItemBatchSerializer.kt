/*
 * Converts a SettingsHolder to and from a structure with one element, "a", which is a thread-safe
 * list of TrackingEvent handled by CopyOnWriteListSerializer over TrackingEventSerializer.
 * Decoding takes the sequential path when the decoder promises elements in descriptor order, and
 * otherwise runs an index loop. Encoding hands the element writes to SettingsHolder.write$Self,
 * between beginStructure and endStructure.
 */
package app.bidding

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.SettingsHolder
import tech.jalvalor.core_sdk.core.TrackingEvent

internal object AdItemBatchSerializer : GeneratedSerializer<SettingsHolder> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.b2", this, 1).apply {
        // The true marks "a" as optional. That is why deserialize may finish with nothing decoded
        // and fall back to the no-argument SettingsHolder constructor.
        addElement("a", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        val aSerial = TrackingEventSerializer
        return arrayOf(CopyOnWriteListSerializer(aSerial))
    }

    override fun deserialize(decoder: Decoder): SettingsHolder {
        val composite = decoder.beginStructure(descriptor)
        var aSerial: ThreadSafeList<TrackingEvent>? = null
        var continuing = true
        val inputAv = composite.decodeSequentially()
        if (inputAv) {
            aSerial = composite.decodeSerializableElement(descriptor, 0, CopyOnWriteListSerializer(TrackingEventSerializer))
        } else {
            while (continuing) {
                when (val name = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> continuing = false
                    // If "a" appears more than once, the list decoded so far is passed in as the
                    // previous value for the new read.
                    0 -> aSerial = composite.decodeSerializableElement(descriptor, 0, CopyOnWriteListSerializer(TrackingEventSerializer), aSerial)
                    else -> throw UnknownFieldException(name)
                }
            }
        }
        // endStructure runs after all elements are read and before the object is built, so the
        // decoder consumes the end of the structure.
        composite.endStructure(descriptor)
        // the element is optional, so a missing one keeps the default value
        return if (aSerial != null) SettingsHolder(aSerial) else SettingsHolder()
    }
    override fun serialize(encoder: Encoder, value: SettingsHolder) {
        val composite = encoder.beginStructure(descriptor)
        SettingsHolder.`write$Self`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }
}
