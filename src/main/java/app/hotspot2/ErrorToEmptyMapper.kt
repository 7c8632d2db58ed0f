package app.hotspot2

/**
 * Replaces any error with an empty list so one failure yields no results instead of ending the
 * stream.
 */
class ErrorToEmptyMapper : io.reactivex.functions.Function<Throwable, List<Any>> {
    override fun apply(throwable: Throwable): List<Any> {
        return emptyList()
    }
}
