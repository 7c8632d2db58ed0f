package app.feed

/** The one-argument function that this package's listeners and handlers implement and invoke. */
typealias LambdaFunction = (Any?) -> Any?
