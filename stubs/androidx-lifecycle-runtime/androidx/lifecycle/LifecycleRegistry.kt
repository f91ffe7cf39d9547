// Stand-in for androidx.lifecycle:lifecycle-runtime: LifecycleRegistry. Holds a lifecycle's
// state and moves each observer through the events between its state and the registry's.
// Lifecycle, its events and lifecycleScope come from the lifecycle-common jar.
package androidx.lifecycle

import java.util.concurrent.CopyOnWriteArrayList

open class LifecycleRegistry(provider: LifecycleOwner) : Lifecycle() {

    private class ObserverWithState(val observer: LifecycleObserver, var state: State) {
        val eventObserver: LifecycleEventObserver = Lifecycling.lifecycleEventObserver(observer)
    }

    private val owner = java.lang.ref.WeakReference(provider)
    private val observers = CopyOnWriteArrayList<ObserverWithState>()
    private var state: State = State.INITIALIZED

    override var currentState: State
        get() = state
        set(value) = moveTo(value)

    fun handleLifecycleEvent(event: Event) = moveTo(event.targetState)

    override fun addObserver(observer: LifecycleObserver) {
        if (observers.any { it.observer === observer }) return
        val initial = if (state == State.DESTROYED) State.DESTROYED else State.INITIALIZED
        val entry = ObserverWithState(observer, initial)
        observers.add(entry)
        sync(entry)
    }

    override fun removeObserver(observer: LifecycleObserver) {
        observers.removeAll { it.observer === observer }
    }

    private fun moveTo(next: State) {
        if (state == next) return
        check(!(state == State.INITIALIZED && next == State.DESTROYED)) {
            "no event down from INITIALIZED"
        }
        state = next
        observers.forEach { sync(it) }
        if (state == State.DESTROYED) observers.clear()
    }

    /** Sends the observer the events that take it from its own state to the registry's. */
    private fun sync(entry: ObserverWithState) {
        val lifecycleOwner = owner.get() ?: return
        while (entry.state != state && observers.contains(entry)) {
            val event = if (entry.state < state) Event.upFrom(entry.state) else Event.downFrom(entry.state)
            event ?: return
            entry.state = event.targetState
            entry.eventObserver.onStateChanged(lifecycleOwner, event)
        }
    }
}
