package app.ads

import callbacks.VoidCallback

/** No-op [VoidCallback]. */
internal object NoOpAction : VoidCallback { override fun invoke() {} }
