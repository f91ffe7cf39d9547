package utils

/** The module's log is the plug-in's one Logger. */
typealias Logger = logging.Logger
