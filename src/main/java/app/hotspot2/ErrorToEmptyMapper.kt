/*
 * RxJava error mapper that turns any Throwable into an empty list, without logging it.
 */
package app.hotspot2

class ErrorToEmptyMapper<T> : io.reactivex.functions.Function<Throwable, List<T>> {
    override fun apply(throwable: Throwable): List<T> {
        return emptyList()
    }
}
