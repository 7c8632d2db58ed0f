/*
 * Logs the throwable through Timber and returns AccessResult.Empty in its place.
 */
package app.mylibrary

import app.books2.AccessResult

class ErrorLogFunction : io.reactivex.functions.Function<Throwable, AccessResult> {
    override fun apply(it: Throwable): AccessResult {
        timber.log.Timber.e(it)
        return AccessResult.Empty
    }
}
