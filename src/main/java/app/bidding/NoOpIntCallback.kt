package app.bidding

/** No-op Function1 instance as an Int callback. */
internal val NoOpIntCallback: (Int) -> Unit = { _ -> }
