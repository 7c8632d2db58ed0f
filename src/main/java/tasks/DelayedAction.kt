package tasks

import app.catalog.CatalogUpdater

/**
 * A retry posted to the main thread: it schedules the catalog load of the updater again (the
 * catalog's error consumer posts it a minute after a failed load).
 */
class DelayedAction(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        (target as CatalogUpdater).scheduleRefresh()
    }
}
