package app.impression

/** The same object as app.rtb.RtbErrorCodes, under the name this package's importers use. */
typealias RtbErrorCodes = app.rtb.RtbErrorCodes
