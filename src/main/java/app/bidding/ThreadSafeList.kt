package app.bidding

import java.util.concurrent.CopyOnWriteArrayList

/**
 * ThreadSafeList is a wrapper class that provides a thread-safe implementation of a dynamic array (MutableList)
 * by internally using a CopyOnWriteArrayList. This ensures that concurrent modifications to the list
 * (such as adds, sets, and deletions) are safely handled across multiple threads.
 *
 * In addition to being thread-safe, it provides all typical MutableList operations like get,
 * set, add, remove, etc., as well as iterators. Note that modifications to this list result in
 * a complete copy of the underlying array, which can be inefficient for large lists or frequent
 * updates due to the time complexity of O(n) for write operations.
 *
 * @param backing Underlying CopyOnWriteArrayList for thread safety. This is used to store the elements.
 */
class
/**
 * Every call delegates to backing, which is public, so writes made directly on it show up here and
 * the reverse. Each single call is atomic, but sequences such as contains-then-add or
 * size-then-get are not: another thread may change the list in between, and get(size - 1) can then
 * throw.
 */
ThreadSafeList<T>(val backing: CopyOnWriteArrayList<T> = CopyOnWriteArrayList()) : MutableList<T> {
    /** The same list under the names the callers read it by. */
    val items: MutableList<T> get() = backing
    val value: MutableList<T> get() = backing

    /**
     * Returns an iterator over the elements in this list.
     *
     * @return An iterator over the elements in this list.
     */
    override fun iterator(): MutableIterator<T> {
        // The iterator walks a snapshot taken at this call. It never throws
        // ConcurrentModificationException, never sees later writes, and its remove throws
        // UnsupportedOperationException.
        return backing.iterator()
    }

    /**
     * Adds the specified element to the end of this list.
     * Note that this list is modified by copying the entire array.
     *
     * @param element The element to be added.
     * @return `true` (as specified by Collection.add).
     */
    override fun add(element: T): Boolean {
        return backing.add(element)
    }

    /**
     * Adds all of the elements from the specified collection to the end of this list.
     * Note that this list is modified by copying the entire array.
     *
     * @param elements The collection containing elements to be added to this list.
     * @return `true` if the list was modified, `false` otherwise.
     */
    override fun addAll(elements: Collection<T>): Boolean {
        // An empty collection returns false and no array copy is made.
        return backing.addAll(elements)
    }

    /**
     * Removes all elements from this list.
     * Note that this list is modified by copying the entire array.
     */
    override fun clear() {
        backing.clear()
    }

    /**
     * Removes the specified element from the list.
     * Note that this list is modified by copying the entire array.
     *
     * @param element The element to be removed.
     * @return `true` if the element was removed, `false` if the element was not found.
     */
    override fun remove(element: T): Boolean {
        // Removes only the first equal element; later duplicates stay.
        return backing.remove(element)
    }

    /**
     * Checks if this list contains the specified element.
     *
     * @param element The element to be checked.
     * @return `true` if the element exists in the list, `false` otherwise.
     */
    override fun contains(element: T): Boolean {
        return backing.contains(element)
    }

    /**
     * Checks if this list contains all the elements of the specified collection.
     *
     * @param elements The collection of elements to check.
     * @return `true` if this list contains all elements of the collection, `false` otherwise.
     */
    override fun containsAll(elements: Collection<T>): Boolean {
        return backing.containsAll(elements)
    }

    /**
     * Retrieves the element at the specified index.
     *
     * @param index The index of the element to retrieve.
     * @return The element at the specified index.
     * @throws IndexOutOfBoundsException If the index is out of range (index < 0 or index >= size).
     */
    override fun get(index: Int): T {
        return backing[index]
    }

    /**
     * Returns the index of the specified element in the list, or -1 if the element is not found.
     *
     * @param element The element to search for.
     * @return The index of the element, or -1 if not found.
     */
    override fun indexOf(element: T): Int {
        return backing.indexOf(element)
    }

    /**
     * Returns the size of this list (the number of elements).
     *
     * @return The number of elements in this list.
     */
    override val size: Int
        get() {
            // The value can be stale as soon as it is read. Loop over an iterator snapshot rather
            // than indices up to size.
            return backing.size
        }

    /**
     * Checks if the list is empty.
     *
     * @return `true` if the list is empty, `false` otherwise.
     */
    override fun isEmpty(): Boolean {
        return backing.isEmpty()
    }

    /**
     * Returns the index of the last occurrence of the specified element in the list, or -1 if the element is not found.
     *
     * @param element The element to search for.
     * @return The index of the last occurrence of the element, or -1 if not found.
     */
    override fun lastIndexOf(element: T): Int {
        return backing.lastIndexOf(element)
    }

    /**
     * Adds all the elements from the specified collection to this list at the specified index.
     * Note that this list is modified by copying the entire array.
     *
     * @param index The index at which to insert the first element.
     * @param elements The collection containing elements to be added to this list.
     * @return `true` if the list was modified, `false` otherwise.
     */
    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        return backing.addAll(index, elements)
    }

    /**
     * Removes all elements from this list that are also present in the specified collection.
     * Note that this list is modified by copying the entire array.
     *
     * @param elements The collection containing the elements to be removed from this list.
     * @return `true` if the list was modified, `false` otherwise.
     */
    override fun removeAll(elements: Collection<T>): Boolean {
        // The whole filter is a single write, so readers see either the old list or the fully
        // filtered one, never a partial result.
        return backing.removeAll(elements)
    }

    /**
     * Retains only the elements in this list that are also contained in the specified collection.
     * Note that this list is modified by copying the entire array.
     *
     * @param elements The collection containing the elements to be retained in this list.
     * @return `true` if the list was modified, `false` otherwise.
     */
    override fun retainAll(elements: Collection<T>): Boolean {
        return backing.retainAll(elements)
    }

    /**
     * Inserts the specified element at the specified position in the list.
     * Note that this list is modified by copying the entire array.
     *
     * @param index The index at which the element should be inserted.
     * @param element The element to be inserted.
     */
    override fun add(index: Int, element: T) {
        // index may equal size, which appends; anything larger or negative throws
        // IndexOutOfBoundsException.
        backing.add(index, element)
    }

    /**
     * Replaces the element at the specified index with the specified element.
     * Note that this list is modified by copying the entire array.
     *
     * @param index The index of the element to replace.
     * @param element The new element to be stored at the specified position.
     * @return The element that was previously at the specified index.
     * @throws IndexOutOfBoundsException If the index is out of range (index < 0 or index >= size).
     */
    override fun set(index: Int, element: T): T {
        return backing.set(index, element)
    }

    /**
     * Removes the element at the specified index from the list.
     * Note that this list is modified by copying the entire array.
     *
     * @param index The index of the element to be removed.
     * @return The element that was removed.
     * @throws IndexOutOfBoundsException If the index is out of range (index < 0 or index >= size).
     */
    override fun removeAt(index: Int): T {
        return backing.removeAt(index)
    }

    /**
     * Returns a list iterator over the elements in this list, starting at the specified index.
     *
     * @param index The index at which to start the iteration.
     * @return A list iterator over the elements in this list, starting at the specified index.
     */
    override fun listIterator(index: Int): MutableListIterator<T> {
        // The same snapshot rule as iterator() applies: add, set and remove on this iterator throw
        // UnsupportedOperationException.
        return backing.listIterator(index)
    }

    /**
     * Returns a list iterator over the elements in this list.
     *
     * @return A list iterator over the elements in this list.
     */
    override fun listIterator(): MutableListIterator<T> {
        return backing.listIterator()
    }

    /**
     * Returns a sub-list view of the specified range in this list.
     * Note that a sublist is backed by the original list, so changes in one will reflect in the other.
     *
     * @param fromIndex The starting index of the sub-list (inclusive).
     * @param toIndex The ending index of the sub-list (exclusive).
     * @return A list of the specified range within this list.
     * @throws IndexOutOfBoundsException If the range is out of bounds.
     */
    override fun subList(fromIndex: Int, toIndex: Int): MutableList<T> {
        // Unlike the iterators, the sub-list is not a snapshot. Once the list is changed other
        // than through the sub-list, later use of the sub-list throws
        // ConcurrentModificationException.
        return backing.subList(fromIndex, toIndex)
    }
}
