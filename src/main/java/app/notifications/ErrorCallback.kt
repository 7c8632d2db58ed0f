package app.notifications

import io.reactivex.functions.Consumer

/**
 * The error consumer of a request: hands the Throwable to the function it was made with.
 */
class ErrorCallback(private val kind: Int, private val target: Any) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        (target as (Any?) -> Any?).invoke(error)
    }
}
