/*
 * Turns any error into a single Unit, so the failing step still succeeds.
 */
package app.books5

import io.reactivex.Single

object ErrorToEmptyMapper : (Throwable) -> Single<Unit> {
    override fun invoke(error: Throwable): Single<Unit> = Single.just(Unit)
}
