package app.ads

import callbacks.VoidCallback

/** No-op [VoidCallback]. */
internal object NoOpAction2 : VoidCallback { override fun invoke() {} }
