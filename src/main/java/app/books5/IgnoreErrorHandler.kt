/*
 * Swallows any error and emits Unit without logging it.
 */
package app.books5

import io.reactivex.Single

object IgnoreErrorHandler : Function1<Throwable, Single<Unit>> {
    override fun invoke(error: Throwable): Single<Unit> = Single.just(Unit)
}
