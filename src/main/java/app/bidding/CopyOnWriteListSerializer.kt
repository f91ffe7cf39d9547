/*
 * Encodes a ThreadSafeList exactly like a plain List by reusing ListSerializer's descriptor and
 * element handling. It wraps the list on read and unwraps it on write.
 */
package app.bidding

import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Custom serializer to support [ThreadSafeList]  */
internal class CopyOnWriteListSerializer<T : Any>(elementSerializer: KSerializer<T>) :
    KSerializer<ThreadSafeList<T>> {
    private val listSerializer: KSerializer<List<T>> = ListSerializer(elementSerializer)

    override val descriptor: SerialDescriptor = listSerializer.descriptor

    override fun deserialize(decoder: Decoder): ThreadSafeList<T> {
        val list: List<T> = listSerializer.deserialize(decoder)
        // The constructor of CopyOnWriteArrayList copies the decoded list, so the result does not
        // share storage with it.
        return ThreadSafeList(CopyOnWriteArrayList(list))
    }

    override fun serialize(encoder: Encoder, value: ThreadSafeList<T>) {
        listSerializer.serialize(encoder, value.items)
    }

}
