package app.books5

/**
 * Logs the error and completes with Unit, so the stream continues instead of failing.
 */
object ErrorLogHandler : Function1<Throwable, zt.r_2<Unit>> {
    override fun invoke(err: Throwable): zt.r_2<Unit> {
        n00.a_2.a.d(err)
        return zt.r_2.k(Unit)
    }
}
