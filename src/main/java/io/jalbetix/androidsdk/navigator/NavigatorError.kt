package io.jalbetix.androidsdk.navigator

/** A failed call of the page's navigator, with a message that names it as such for the log. */
class NavigatorError(message: String?, cause: Throwable? = null) : Exception(message, cause) {
    companion object {
        fun errorDescription(error: Exception): NavigatorError =
            NavigatorError("Navigator call failed: ${error.message}", error)
    }
}
