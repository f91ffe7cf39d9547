package app.pool

import androidx.core.util.Pools

/** A [Pools.SimplePool] whose acquire and release calls are synchronized. */
open class SynchronizedPool<T : Any>(maxPoolSize: Int) : Pools.SimplePool<T>(maxPoolSize) {
    /**
     * A private lock means no outside code can hold this pool's monitor and stall acquire or
     * release.
     */
    private val lock = Object()
    override fun acquire(): T? {
        synchronized(lock) { return super.acquire() }
    }

    override fun release(instance: T): Boolean {
        synchronized(lock) { return super.release(instance) }
    }
}
