package app.bidding

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Launches [ConfigFetchCoroutine] on the process lifecycle scope with the IO dispatcher. */
internal class LaunchTaskFunction(
    private val context: Context,
    private val variant: Int,
) : () -> Unit {
    /**
     * Each call starts a new fetch. Nothing here prevents two fetches from running at once.
     */
    override fun invoke() {
        val owner = ProcessLifecycleOwner.get()
        // The process lifecycle scope lives longer than any single activity, and the IO dispatcher
        // keeps the fetch off the main thread.
        owner.lifecycleScope.launch(Dispatchers.IO) { ConfigFetchCoroutine(context, variant).run() }
    }
}
