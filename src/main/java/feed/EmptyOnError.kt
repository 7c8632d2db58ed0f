/*
 * Turns any error into an empty list, so the stream ends empty.
 */
package feed

import io.reactivex.functions.Function

class EmptyOnError : Function<Throwable, Any> {
    override fun apply(it: Throwable): Any {
        return emptyList<Any>()
    }
}
