package app.functions

import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * The error branch of a Single (onErrorResumeNext): hands the error to [handler], which answers
 * with the Single to go on with. [kind] tells the callers' lambdas apart; each is handled the same.
 */
class ErrorResumeFunction<T>(
    private val kind: Int,
    private val handler: (Throwable) -> SingleSource<out T>
) : Function<Throwable, SingleSource<out T>> {

    override fun apply(error: Throwable): SingleSource<out T> = handler(error)
}
