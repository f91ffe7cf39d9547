/*
 * Serializes a TimestampQueue as a plain list, reusing the list descriptor. Encoding takes a List
 * snapshot of value.backing, and decoding wraps the decoded list in a new ConcurrentLinkedQueue.
 */
package app.bidding

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.util.concurrent.ConcurrentLinkedQueue

class ConcurrentQueueSerializer<E>(elementSerializer: KSerializer<E>) : KSerializer<TimestampQueue<E>> {

    private val listSerializer = ListSerializer(elementSerializer)
    override val descriptor: SerialDescriptor = listSerializer.descriptor

    override fun deserialize(decoder: Decoder): TimestampQueue<E> {
        val list = listSerializer.deserialize(decoder)
        return TimestampQueue(ConcurrentLinkedQueue(list))
    }

    override fun serialize(encoder: Encoder, value: TimestampQueue<E>) {
        // toList copies the current contents, so encoding walks a fixed list even if the queue
        // changes meanwhile.
        listSerializer.serialize(encoder, value.backing.toList())
    }

}
