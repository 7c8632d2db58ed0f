/*
 * Maps any Throwable to an empty list, so errors become empty results.
 */
package app.bundles

import io.reactivex.functions.Function as Function2

class ErrorSuppressingFunction : Function2<Any, Any> {

    override fun apply(error: Any): Any {
        error as Throwable
        return emptyList<Any>()
    }
}
