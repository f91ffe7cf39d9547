// Stand-in for androidx.lifecycle:lifecycle-process: ProcessLifecycleOwner. The lifecycle of the
// whole process: created on first use and never destroyed, so work launched in its
// lifecycleScope (lifecycle-common jar) runs for as long as the process does.
package androidx.lifecycle

class ProcessLifecycleOwner private constructor() : LifecycleOwner {

    private val registry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = registry

    companion object {
        private val instance: ProcessLifecycleOwner by lazy {
            ProcessLifecycleOwner().also { it.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE) }
        }

        @JvmStatic
        fun get(): LifecycleOwner = instance
    }
}
