package stats

/** The same object as app.tracking.ImpressionTrackerRegistry, under the name this package's importers use. */
typealias ImpressionTrackerRegistry = app.tracking.ImpressionTrackerRegistry
