package app.books5

import io.reactivex.Single

/**
 * Logs the error and completes with Unit, so the stream continues instead of failing.
 */
object ErrorLogHandler : Function1<Throwable, Single<Unit>> {
    override fun invoke(err: Throwable): Single<Unit> {
        n00.a_2.a.d(err)
        return Single.k(Unit)
    }
}
