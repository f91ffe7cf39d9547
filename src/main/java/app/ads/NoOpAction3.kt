package app.ads

import callbacks.VoidCallback

/** No-op [VoidCallback]. */
internal object NoOpAction3 : VoidCallback { override fun invoke() {} }
