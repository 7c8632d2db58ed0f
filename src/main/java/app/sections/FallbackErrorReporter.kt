/*
 * Logs the throwable through Timber and forwards it to the crash report service; null throws.
 */
package app.sections

import timber.log.Timber

class FallbackErrorReporter(private val mediaTree: MediaCatalog) : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        Timber.d(error)
        mediaTree.fabricCrashReportService.onError(error!!)
    }
}
