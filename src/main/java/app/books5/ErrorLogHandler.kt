/*
 * Logs the error through Timber, then recovers by emitting Unit.
 */
package app.books5

import io.reactivex.Single
import timber.log.Timber

object ErrorLogHandler : Function1<Throwable, Single<Unit>> {
    override fun invoke(err: Throwable): Single<Unit> {
        Timber.e(err)
        return Single.just(Unit)
    }
}
