package app.books5

/**
 * Turns any error into a Unit result so the chain continues.
 */
object ErrorToEmptyMapper : (Throwable) -> zt.r_2<Unit> {
    override fun invoke(error: Throwable): zt.r_2<Unit> = zt.r_2.k(Unit)
}
