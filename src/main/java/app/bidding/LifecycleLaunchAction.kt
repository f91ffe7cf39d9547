/*
 * Builds a lambda that, each time it is called, launches fetchConfig with the given flags and
 * context as a new coroutine on the process lifecycle scope on Dispatchers.Default. Building the
 * lambda starts nothing.
 */
package app.bidding

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Action that launches [fetchConfig] on the process lifecycle scope. */
internal fun LifecycleLaunchAction(appContext: Context, enabled: Boolean, debug: Boolean): () -> Unit = {
    ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Default) {
        fetchConfig(enabled, debug, appContext)
    }
}
