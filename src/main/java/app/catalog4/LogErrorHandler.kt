package app.catalog4

import timber.log.Timber

// Error handler that logs throwable
object LogErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // Passes every throwable to the same logger and does not rethrow it.
        Timber.e(e)
    }
}
