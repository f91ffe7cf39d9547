/*
 * Copies a list into a CopyOnWriteArrayList wrapped as a ThreadSafeList.
 */
package app.bidding

import java.util.concurrent.CopyOnWriteArrayList

internal object SspListFactory {
    fun <T> wrapList(list: List<T>) =
        list.let { items ->
            ThreadSafeList(CopyOnWriteArrayList(items))
        }
}
