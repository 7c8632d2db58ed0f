package app.catalog3

import app.catalog.CatalogUpdater
import io.reactivex.functions.Consumer

/**
 * Forwards values to a function, or for kind 3 and up clears the updater's fetch flag.
 */
class ErrorFlagConsumer(
    private val kind: Int,
    private val target: Any
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (this.kind) {
            0, 2 -> (target as (Any?) -> Any?).invoke(value)
            1 -> (target as (Any?) -> Any?).invoke(value)
            else -> {
                val updater = target as CatalogUpdater
                val e = value as Throwable
                // Clearing the flag lets a later latest fetch start. The Throwable is cast but not
                // otherwise read.
                updater.latestFetchInProgress = false
            }
        }
    }
}
