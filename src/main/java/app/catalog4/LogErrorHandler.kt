package app.catalog4

// Error handler that logs throwable
object LogErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // Passes every throwable to the same logger and does not rethrow it.
        n00.a_2.a.d(e)
    }
}
