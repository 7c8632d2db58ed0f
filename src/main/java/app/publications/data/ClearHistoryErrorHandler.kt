package app.publications.data

import io.reactivex.functions.Consumer

/** Clearing the search history failed: logged, and the screen is told all the same. */
class ClearHistoryErrorHandler(private val completion: () -> Unit) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        timber.log.Timber.e(error)
        completion()
    }
}
