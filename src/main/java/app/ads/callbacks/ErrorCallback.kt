package app.ads.callbacks

/** The same type as callback.ErrorCallback, under the name this package's importers use. */
typealias ErrorCallback = callback.ErrorCallback
