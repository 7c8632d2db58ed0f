package app.bundles

import functional.Function2

class ErrorSuppressingFunction : Function2<Any, Any> {

    /**
     * A non-Throwable argument throws ClassCastException. Any error maps to an empty list.
     */
    override fun apply(error: Any?): Any {
        error as Throwable
        return emptyList<Any>()
    }
}
