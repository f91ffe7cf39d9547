package utils

/** The text of a throwable an adapter reports: its stack trace. */
object ThrowableUtils {
    fun stackTraceOf(th: Throwable): String = th.stackTraceToString()
}
