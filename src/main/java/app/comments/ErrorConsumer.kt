package app.comments

import io.reactivex.functions.Consumer

/**
 * An error handler: hands each error to [target], a function of the throwable (every [kind] does
 * the same).
 */
class ErrorConsumer(private val kind: Int, private val target: Any) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        @Suppress("UNCHECKED_CAST")
        (target as (Throwable) -> Unit).invoke(error)
    }
}
