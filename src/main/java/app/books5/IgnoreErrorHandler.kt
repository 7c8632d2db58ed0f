package app.books5

/**
 * Swallows the error and completes with Unit, so the failure has no effect on the caller.
 */
object IgnoreErrorHandler : Function1<Throwable, zt.r_2<Unit>> {
    override fun invoke(error: Throwable): zt.r_2<Unit> = zt.r_2.k(Unit)
}
