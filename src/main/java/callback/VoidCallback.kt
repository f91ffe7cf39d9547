package callback

/** The same type as callbacks.VoidCallback, under the name this package's importers use. */
typealias VoidCallback = callbacks.VoidCallback
