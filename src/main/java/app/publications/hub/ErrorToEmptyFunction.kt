/*
 * Recovery function that turns any throwable into an empty list.
 */
package app.publications.hub

class ErrorToEmptyFunction : io.reactivex.functions.Function<Throwable, Any> {
    override fun apply(it: Throwable): Any {
        return emptyList<Any?>()
    }
}
